package com.privero.seven;

import android.view.ContextMenu;
import android.view.View;

/**
 * Builds the keyword list's long-press menu: a header and two items in group 0 that share order 0,
 * so they appear in the order they are added.
 */
final class SiteWordContextMenuListener implements View.OnCreateContextMenuListener {
	final SiteListSiteWordActivity activity;

	SiteWordContextMenuListener(SiteListSiteWordActivity activity) {
		this.activity = activity;
	}

	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		// Item 0 deletes the keyword in onContextItemSelected; 1 only closes the menu.
		menu.add(0, 0, 0, "删除该项");
		menu.add(0, 1, 0, "取消");
	}
}
