/*
 * Closes TooltraficListAddActivity on click by calling finish(), without setting a result for the
 * screen that opened it.
 */
package com.privero.seven;

import android.view.View;

final class TrafficAddBackClickListener implements android.view.View.OnClickListener {
    final TooltraficListAddActivity activity;

    TrafficAddBackClickListener(TooltraficListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
