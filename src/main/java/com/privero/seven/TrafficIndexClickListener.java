/*
 * Opens IndexActivity from TooltrafficActivity on click. The current screen is not finished and
 * stays underneath in the back stack.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * TooltrafficActivity 中返回首页的点击监听。
 */
final class TrafficIndexClickListener implements View.OnClickListener {
    final TooltrafficActivity activity;

    TrafficIndexClickListener(TooltrafficActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, IndexActivity.class);
        activity.startActivity(intent);
    }
}
