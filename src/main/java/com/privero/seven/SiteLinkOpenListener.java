package com.privero.seven;

import android.view.View;

/**
 * Opens SiteAllInfoSiteLinkActivity for the stored site id with mode "9999", without the
 * stored-data check that the index and weight listeners make.
 */
final class SiteLinkOpenListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteLinkOpenListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The friend links, always checked anew. */
	public final void onClick(View view) {
		SiteAllInfoActivity.openSiteTool(activity, SiteAllInfoSiteLinkActivity.class,
				SiteAllInfoActivity.storedSiteId(activity), "9999");
	}
}
