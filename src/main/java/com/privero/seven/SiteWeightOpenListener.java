package com.privero.seven;

import android.view.View;

import com.privero.seven.data.SiteWeightStore;
import com.privero.seven.util.CommonUtils;

/**
 * Opens the weight tool for the stored site. It passes mode "1" when SiteWeightStore counts
 * records for that site dated today, and "9999" when there are none. Integer.parseInt throws
 * NumberFormatException if the stored id is not numeric.
 */
final class SiteWeightOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteWeightOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The weights: today's stored ones ("1") or a new search ("9999"). */
	public final void onClick(View view) {
		String siteId = SiteAllInfoActivity.storedSiteId(activity);
		boolean stored = new SiteWeightStore(activity).countByDay(Integer.parseInt(siteId), CommonUtils.getDateInt()) > 0;
		SiteAllInfoActivity.openSiteTool(activity, SiteAllInfoSiteWeightActivity.class, siteId, stored ? "1" : "9999");
	}
}
