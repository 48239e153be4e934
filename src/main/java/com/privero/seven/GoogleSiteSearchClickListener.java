/*
 * Turns a click into a site: query for the current site and passes it to
 * SiteAllInfoActivity.openSiteWeb.
 */
package com.privero.seven;

import android.view.View;

final class GoogleSiteSearchClickListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	GoogleSiteSearchClickListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a site: query from the activity's siteUrl, read at click time rather than when the
	 * listener is created, and opens it in the browser.
	 */
	public final void onClick(View view) {
		// Only the site part varies; the language and nomo parameters are fixed for every site.
		SiteAllInfoActivity.openSiteWeb(
				this.activity,
				"http://www.google.com.hk/search?hl=zh-CN&q=site:"
						+ this.activity.siteUrl + "&nomo=1");
	}
}
