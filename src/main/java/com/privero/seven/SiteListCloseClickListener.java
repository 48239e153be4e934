/*
 * Click listener that closes its SiteListActivity by calling finish on it each time the bound view
 * is clicked.
 */
package com.privero.seven;

import android.view.View;

final class SiteListCloseClickListener implements View.OnClickListener {

	final SiteListActivity activity;

	SiteListCloseClickListener(final SiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
