/*
 * Opens a search-engine query for pages that link to the current site, through
 * SiteAllInfoActivity.openSiteWeb.
 */
package com.privero.seven;

import android.view.View;

final class GoogleLinkSearchClickListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	GoogleLinkSearchClickListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same as the site: listener but with a link: query; siteUrl is read at click time.
	 */
	public final void onClick(View view) {
		// The URL is built by concatenation, so siteUrl enters the query unencoded.
		SiteAllInfoActivity.openSiteWeb(this.activity,
				"http://www.google.com.hk/search?hl=zh-CN&q=link:"
						+ this.activity.siteUrl + "&nomo=1");
	}
}
