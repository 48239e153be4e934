package com.privero.seven;

import android.view.View;

/**
 * Flips searchfrom_detail on each click: from VISIBLE to GONE, freeing its space, or from any
 * other state to VISIBLE.
 */
final class SiteInfoSearchItemListener implements View.OnClickListener {
	final SiteAllInfoActivity activity;

	SiteInfoSearchItemListener(SiteAllInfoActivity activity) {
		this.activity = activity;
	}

	/** Shows or hides the search engine counts under the header. */
	public final void onClick(View view) {
		View detail = activity.findViewById(R.id.searchfrom_detail);
		detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
