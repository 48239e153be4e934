package com.privero.seven;

import android.view.View;

/**
 * Opens SiteAllInfoSiteWeightBaiduActivity for the stored site through openSiteTool, always with
 * mode "9999", so it never uses stored results.
 */
final class SiteAllInfoWeightBaiduOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteAllInfoWeightBaiduOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The Baidu keywords that bring the site its visits. */
	public final void onClick(View view) {
		SiteAllInfoActivity.openSiteTool(activity, SiteAllInfoSiteWeightBaiduActivity.class,
				SiteAllInfoActivity.storedSiteId(activity), "9999");
	}
}
