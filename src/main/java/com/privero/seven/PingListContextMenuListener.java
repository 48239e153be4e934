/*
 * Builds the context menu for pingViewListActivity's list: a header and two items with ids 0 and
 * 1, both in group 0 with order 0.
 */
package com.privero.seven;

import android.view.ContextMenu;
import android.view.View;

/**
 * pingViewListActivity 的 listView OnCreateContextMenuListener —— 创建操作菜单。
 */
final class PingListContextMenuListener implements View.OnCreateContextMenuListener {
    final pingViewListActivity activity;

    PingListContextMenuListener(pingViewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("\u64CD\u4F5C");
        // These items come back to the selection side as ids 0 and 1 through MenuItem.getItemId().
        menu.add(0, 0, 0, "\u5220\u9664\u8BE5\u9879");
        menu.add(0, 1, 0, "\u53D6\u6D88");
    }
}
