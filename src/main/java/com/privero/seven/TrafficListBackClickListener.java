/*
 * Finishes TooltrafficListActivity whenever the view this listener is attached to gets clicked.
 */
package com.privero.seven;

import android.view.View;

final class TrafficListBackClickListener implements View.OnClickListener {
    final TooltrafficListActivity activity;

    TrafficListBackClickListener(TooltrafficListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
