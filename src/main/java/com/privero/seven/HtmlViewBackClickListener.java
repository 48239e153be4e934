/*
 * Ends the htmlViewActivity given to the constructor by calling its finish() on every click, with
 * no checks or saved state.
 */
package com.privero.seven;

import android.view.View;

/**
 * htmlViewActivity 中返回的点击监听。
 */
final class HtmlViewBackClickListener implements View.OnClickListener {
    final htmlViewActivity activity;

    HtmlViewBackClickListener(htmlViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
