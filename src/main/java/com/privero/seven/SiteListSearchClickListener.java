/*
 * Click listener for the search button that runs SiteListActivity's static site search against its
 * own activity.
 */
package com.privero.seven;

import android.view.View;

final class SiteListSearchClickListener implements View.OnClickListener {

	final SiteListActivity activity;

	SiteListSearchClickListener(SiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SiteListActivity.searchSite(activity);
	}

}
