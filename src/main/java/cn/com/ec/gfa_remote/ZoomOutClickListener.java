/*
 * Sets the activity's zoomLevel to a fixed 0.8, applies it through applyZoom and shows the zoom
 * controls, so repeated clicks do not shrink further.
 */
package cn.com.ec.gfa_remote;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {

    final RemoteActivity activity;

    ZoomOutClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.zoomLevel = 0.8f;
        activity.applyZoom(activity.zoomLevel);
        activity.zoomControls.setVisibility(View.VISIBLE);
    }
}
