/*
 * Opens SiteAllInfoSiteWordAddActivity from the keyword list for a result, so the list can react
 * once the add screen closes.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class KeywordAddListener implements View.OnClickListener {
	final SiteListSiteWordActivity activity;

	KeywordAddListener(SiteListSiteWordActivity activity) {
		this.activity = activity;
	}

	/** Request code 1: the list reloads when the add screen returns. */
	public final void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, SiteAllInfoSiteWordAddActivity.class), 1);
	}
}
