/*
 * Home button listener for the site link screen that opens IndexActivity with a plain intent,
 * leaving this activity in place.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class SiteListSiteLinkHomeClickListener implements View.OnClickListener {

	final SiteListSiteLinkActivity activity;

	SiteListSiteLinkHomeClickListener(final SiteListSiteLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(activity, IndexActivity.class);
		activity.startActivity(intent);
	}

}
