/*
 * Builds the context menu for the site index list: a header title and two items in group 0, both
 * at order 0, told apart only by item ids 0 and 1.
 */
package com.privero.seven;

import android.view.ContextMenu;
import android.view.View;

final class SiteListSiteIndexContextMenuListener implements View.OnCreateContextMenuListener {

	final SiteListSiteIndexActivity activity;

	SiteListSiteIndexContextMenuListener(final SiteListSiteIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		menu.add(0, 0, 0, "删除该项");
		menu.add(0, 1, 0, "取消");
	}

}
