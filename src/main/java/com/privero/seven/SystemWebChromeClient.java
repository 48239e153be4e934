/*
 * Mirrors the WebView's load progress in the system web screen's progress bar.
 */
package com.privero.seven;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度显示在进度条上，加载完成后隐藏进度条
 */
final class SystemWebChromeClient extends WebChromeClient {
	final SystemWebActivity activity;

	SystemWebChromeClient(SystemWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Any value below 100 keeps the bar shown, so a page that stops at 99 leaves it visible.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
