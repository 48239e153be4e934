package com.privero.seven;

import android.view.View;

/**
 * Passes the site's full report page, built from siteUrl at click time, to
 * SiteAllInfoActivity.openSiteWeb.
 */
final class SiteReportOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteReportOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The site's whole report on aizhan, the source of the summary. */
	public final void onClick(View view) {
		SiteAllInfoActivity.openSiteWeb(activity, "http://www.aizhan.com/siteall/" + activity.siteUrl);
	}
}
