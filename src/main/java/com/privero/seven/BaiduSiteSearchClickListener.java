/*
 * Opens the search engine's listing of the pages it holds for the current site.
 */
package com.privero.seven;

import android.view.View;

final class BaiduSiteSearchClickListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	BaiduSiteSearchClickListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** The site's pages in Baidu, as the other search entries open theirs. */
	public final void onClick(View view) {
		// siteUrl is read at each click and appended unencoded.
		SiteAllInfoActivity.openSiteWeb(activity, "http://www.baidu.com/s?wd=site%3A" + activity.siteUrl);
	}
}
