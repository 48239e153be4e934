/*
 * Fills the context menu for TooltrafficListActivity's list with a header and three items, all in
 * group 0 with order 0.
 */
package com.privero.seven;

import android.view.ContextMenu;
import android.view.View;

/**
 * TooltrafficListActivity 的 listView OnCreateContextMenuListener —— 创建操作菜单。
 */
final class TrafficListContextMenuListener implements View.OnCreateContextMenuListener {
    final TooltrafficListActivity activity;

    TrafficListContextMenuListener(TooltrafficListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("\u64CD\u4F5C");
        // Item ids 0, 1 and 2 come back through MenuItem.getItemId() when an item is chosen.
        menu.add(0, 0, 0, "\u7F16\u8F91\u8BE5\u9879");
        menu.add(0, 1, 0, "\u5220\u9664\u8BE5\u9879");
        menu.add(0, 2, 0, "\u53D6\u6D88");
    }
}
