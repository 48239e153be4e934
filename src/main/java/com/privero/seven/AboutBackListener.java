package com.privero.seven;

import android.view.View;

/**
 * Finishes the about screen when its back control is clicked, returning to the screen below it.
 */
final class AboutBackListener implements View.OnClickListener {
	final SystemAboutViewActivity activity;

	AboutBackListener(SystemAboutViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
