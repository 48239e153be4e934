/*
 * Opens IndexActivity on click with a plain explicit intent. pingViewListActivity is not finished,
 * so it stays in the back stack underneath.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * pingViewListActivity 的点击监听 —— 返回首页。
 */
final class PingListIndexClickListener implements View.OnClickListener {
    final pingViewListActivity activity;

    PingListIndexClickListener(pingViewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, IndexActivity.class);
        activity.startActivity(intent);
    }
}
