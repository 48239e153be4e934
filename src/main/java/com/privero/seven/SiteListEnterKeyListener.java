/*
 * Key listener for the site list input that runs the same static site search as the search button
 * when Enter is pressed.
 */
package com.privero.seven;

import android.view.KeyEvent;
import android.view.View;

final class SiteListEnterKeyListener implements View.OnKeyListener {

	final SiteListActivity activity;

	SiteListEnterKeyListener(final SiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Acting only on ACTION_DOWN keeps one Enter press, which sends a down and an up event,
		// from searching twice; all other events return false and pass on to normal key handling.
		if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			SiteListActivity.searchSite(activity);
			return true;
		}
		return false;
	}

}
