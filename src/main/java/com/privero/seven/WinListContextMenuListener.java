/*
 * Fills the Windows host list's context menu with a header and three items. Their ids 0, 1 and 2
 * stand for edit, delete and cancel.
 */
package com.privero.seven;

import android.view.ContextMenu;
import android.view.View;

final class WinListContextMenuListener implements View.OnCreateContextMenuListener {
	final ToolWinListActivity activity;
	
	WinListContextMenuListener(final ToolWinListActivity act) {
		activity=act;
	}


	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
        menu.add(0, 0, 0, "编辑该项");
        menu.add(0, 1, 0, "删除该项");
        menu.add(0, 2, 0, "取消");
	}
}
