/*
 * Keeps followed links inside the activity's web view and ties the activity's progress bar to page
 * loads: shown at each page start, hidden at each finish.
 */
package com.privero.seven;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接仍在本界面打开；加载时显示进度条
 */
final class SystemWebViewClient extends WebViewClient {
	final SystemWebActivity activity;

	SystemWebViewClient(SystemWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The url is loaded in this same view, and returning true tells the WebView the load is
		// already handled.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
