package com.privero.seven;

import android.view.View;

/**
 * Stops whatever the activity's WebView is loading when the stop button is clicked.
 */
final class SiteWebStopButtonListener implements View.OnClickListener {
	final SiteWebActivity activity;

	SiteWebStopButtonListener(SiteWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.webView.stopLoading();
	}
}
