/*
 * Moves the activity's web view one page forward on a tap, and does nothing when its history has
 * no forward entry.
 */
package com.privero.seven;

import android.view.View;

/**
 * 网页前进
 */
final class SystemWebForwardButtonListener implements View.OnClickListener {
	final SystemWebActivity activity;

	SystemWebForwardButtonListener(SystemWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
