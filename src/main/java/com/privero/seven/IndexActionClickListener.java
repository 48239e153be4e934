/*
 * Forwards every click on the attached view straight to IndexActivity.performAction, whichever
 * view fired it.
 */
package com.privero.seven;

import android.view.View;

/**
 * IndexActivity 的点击监听 —— 交给 performAction() 处理。
 */
final class IndexActionClickListener implements View.OnClickListener {
    final IndexActivity activity;

    IndexActionClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.performAction();
    }
}
