/*
 * Starts SystemSetActivity without finishing the home screen, so back returns to it.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * 首页“更多”：打开系统设置
 */
final class MoreButtonClickListener implements View.OnClickListener {
	final IndexActivity activity;

	MoreButtonClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SystemSetActivity.class));
	}
}
