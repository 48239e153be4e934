/*
 * Ends pingViewActivity with result code 1 and an intent naming pingViewListActivity, the screen
 * that starts it with startActivityForResult.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * pingViewActivity 的点击监听 —— 返回列表。
 */
final class PingViewBackClickListener implements View.OnClickListener {
    final pingViewActivity activity;

    PingViewBackClickListener(pingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, pingViewListActivity.class);
        activity.setResult(1, intent);
        activity.finish();
    }
}
