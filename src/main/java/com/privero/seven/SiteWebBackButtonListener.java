package com.privero.seven;

import android.view.View;

/**
 * Steps the WebView back one page, and does nothing when its history has no earlier entry.
 */
final class SiteWebBackButtonListener implements View.OnClickListener {
	final SiteWebActivity activity;

	SiteWebBackButtonListener(SiteWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
