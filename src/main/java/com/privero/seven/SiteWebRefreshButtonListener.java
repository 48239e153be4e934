package com.privero.seven;

import android.view.View;

/**
 * Reloads whatever page the activity's WebView shows when the refresh button is clicked.
 */
final class SiteWebRefreshButtonListener implements View.OnClickListener {
	final SiteWebActivity activity;

	SiteWebRefreshButtonListener(SiteWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.webView.reload();
	}
}
