/*
 * Sets the activity's zoomLevel to a fixed 1.25, applies it through applyZoom and shows the zoom
 * controls, so repeated clicks do not zoom further.
 */
package cn.com.ec.gfa_remote;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {

    final RemoteActivity activity;

    ZoomInClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.zoomLevel = 1.25f;
        activity.applyZoom(activity.zoomLevel);
        activity.zoomControls.setVisibility(View.VISIBLE);
    }
}
