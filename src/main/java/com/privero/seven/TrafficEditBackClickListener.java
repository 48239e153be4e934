/*
 * Closes TooltraficListEditActivity on click through finish(), setting no result and saving
 * nothing from its fields.
 */
package com.privero.seven;

import android.view.View;

final class TrafficEditBackClickListener implements android.view.View.OnClickListener {
    final TooltraficListEditActivity activity;

    TrafficEditBackClickListener(TooltraficListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
