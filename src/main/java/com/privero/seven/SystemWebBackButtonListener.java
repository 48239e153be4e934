/*
 * Steps the system web screen's WebView back one page when its history allows it; otherwise the
 * click does nothing.
 */
package com.privero.seven;

import android.view.View;

/**
 * 网页后退
 */
final class SystemWebBackButtonListener implements View.OnClickListener {
	final SystemWebActivity activity;

	SystemWebBackButtonListener(SystemWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
