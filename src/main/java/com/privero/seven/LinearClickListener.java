/*
 * Sends a click on the home info bar to IndexActivity.performAction, so both routes share one code
 * path.
 */
package com.privero.seven;

import android.view.View;

/**
 * 首页信息栏：打开网站综合查询（与 performAction 相同）
 */
final class LinearClickListener implements View.OnClickListener {
	final IndexActivity activity;

	LinearClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.performAction();
	}
}
