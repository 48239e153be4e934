/*
 * Starts TooltrafficActivity from TooltrafficListActivity on click, using a plain intent with no
 * request code, so no result comes back to the list.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * TooltrafficListActivity 的点击监听 —— 跳转到选择站点页面。
 */
final class TrafficListAddClickListener implements View.OnClickListener {
    final TooltrafficListActivity activity;

    TrafficListAddClickListener(TooltrafficListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TooltrafficActivity.class);
        activity.startActivity(intent);
    }
}
