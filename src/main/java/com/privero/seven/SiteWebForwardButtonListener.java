package com.privero.seven;

import android.view.View;

/**
 * Moves the WebView forward one page, and does nothing when there is no later history entry.
 */
final class SiteWebForwardButtonListener implements View.OnClickListener {
	final SiteWebActivity activity;

	SiteWebForwardButtonListener(SiteWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
