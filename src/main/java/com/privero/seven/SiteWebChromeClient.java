/*
 * Feeds the WebView's load progress into the activity's progressBar.
 */
package com.privero.seven;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress in the screen's bar, hidden once the page is loaded. */
final class SiteWebChromeClient extends WebChromeClient {
	final SiteWebActivity activity;

	SiteWebChromeClient(SiteWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// A value of 100 means the page is done, so the bar hides; SiteWebViewClient.onPageStarted
		// shows it again for the next page.
		activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}
}
