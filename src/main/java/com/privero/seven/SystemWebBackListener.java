package com.privero.seven;

import android.view.View;

/**
 * Closes the system web screen itself, rather than stepping back through its page history.
 */
final class SystemWebBackListener implements View.OnClickListener {
	final SystemWebActivity activity;

	SystemWebBackListener(SystemWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
