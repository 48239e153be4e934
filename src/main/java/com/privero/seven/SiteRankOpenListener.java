package com.privero.seven;

import android.view.View;

/**
 * Opens the rank page for the current siteUrl through openSiteWeb, with the URL read at the moment
 * of the click.
 */
final class SiteRankOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteRankOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The site's Alexa rank page. */
	public final void onClick(View view) {
		SiteAllInfoActivity.openSiteWeb(activity, "http://www.alexa.com/siteinfo/" + activity.siteUrl);
	}
}
