package com.privero.seven;

import android.view.View;

/**
 * Finishes the site summary screen when its back control is clicked, returning to the screen
 * below.
 */
final class SiteAllInfoBackListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteAllInfoBackListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
