/*
 * Reloads the current page of the activity's web view on every tap, without checking its state
 * first.
 */
package com.privero.seven;

import android.view.View;

/**
 * 网页刷新
 */
final class SystemWebRefreshButtonListener implements View.OnClickListener {
	final SystemWebActivity activity;

	SystemWebRefreshButtonListener(SystemWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.webView.reload();
	}
}
