package com.privero.seven;

import android.view.View;

/**
 * Finishes the web screen, unlike the history button that only steps the WebView back.
 */
final class SiteWebBackListener implements View.OnClickListener {
	final SiteWebActivity activity;

	SiteWebBackListener(SiteWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
