package com.privero.seven;

import android.view.View;

/**
 * Finishes the settings screen on a click, returning to the screen that opened it.
 */
final class SystemSetBackListener implements View.OnClickListener {
	final SystemSetActivity activity;

	SystemSetBackListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
