package com.privero.seven;

import android.view.View;

import com.privero.seven.data.SiteIndexDao;
import com.privero.seven.util.CommonUtils;

/**
 * Opens the index tool for the stored site id. It passes mode "1" when SiteIndexDao counts rows
 * for that site dated today, and "9999" otherwise. The id is parsed with Integer.parseInt, so a
 * non-numeric id throws NumberFormatException.
 */
final class SiteIndexOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteIndexOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The index counts: today's stored ones ("1") or a new search ("9999"). */
	public final void onClick(View view) {
		String siteId = SiteAllInfoActivity.storedSiteId(activity);
		boolean stored = new SiteIndexDao(activity).countByDay(Integer.parseInt(siteId), CommonUtils.getDateInt()) > 0;
		SiteAllInfoActivity.openSiteTool(activity, SiteAllInfoSiteIndexActivity.class, siteId, stored ? "1" : "9999");
	}
}
