/*
 * Opens IndexActivity from FirstActivity, then finishes FirstActivity so it is removed from the
 * back stack.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class FirstStartIndexListener implements View.OnClickListener {
	final FirstActivity activity;

	FirstStartIndexListener(final FirstActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, IndexActivity.class));
		activity.finish();
    }
}
