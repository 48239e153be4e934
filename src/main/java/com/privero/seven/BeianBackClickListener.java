/*
 * Ends the ToolbeianActivity passed to the constructor by calling its finish() on every click,
 * with no checks.
 */
package com.privero.seven;

import android.view.View;

final class BeianBackClickListener implements View.OnClickListener {
    final ToolbeianActivity activity;

    BeianBackClickListener(ToolbeianActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
