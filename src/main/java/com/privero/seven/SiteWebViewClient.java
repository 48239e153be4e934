/*
 * Handles the web screen's navigation and page-start events.
 */
package com.privero.seven;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links the user follows inside this screen's WebView. */
final class SiteWebViewClient extends WebViewClient {
	final SiteWebActivity activity;

	SiteWebViewClient(SiteWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps followed links in this screen
		// instead of handing them to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The bar is shown at every page start, and SiteWebChromeClient hides it again at 100.
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
