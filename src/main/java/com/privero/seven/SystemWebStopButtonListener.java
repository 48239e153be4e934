/*
 * Calls stopLoading on the activity's web view at every tap, whether or not a page is loading.
 */
package com.privero.seven;

import android.view.View;

/**
 * 停止加载
 */
final class SystemWebStopButtonListener implements View.OnClickListener {
	final SystemWebActivity activity;

	SystemWebStopButtonListener(SystemWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.webView.stopLoading();
	}
}
