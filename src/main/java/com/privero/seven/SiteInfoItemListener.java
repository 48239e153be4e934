package com.privero.seven;

import android.view.View;

/**
 * Each click flips runinfo_detail: a visible view becomes GONE and gives up its layout space, and
 * any other state becomes VISIBLE.
 */
final class SiteInfoItemListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteInfoItemListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** Shows or hides the server details under the header. */
	public final void onClick(View view) {
		View detail = activity.findViewById(R.id.runinfo_detail);
		detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
