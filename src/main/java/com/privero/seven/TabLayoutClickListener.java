/*
 * Starts MainTabActivity from the index activity on a tap, using a plain intent with no extras.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * 首页分类浏览：打开选项卡界面（SEO查询、实用工具、系统设置）
 */
final class TabLayoutClickListener implements View.OnClickListener {
	final IndexActivity activity;

	TabLayoutClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, MainTabActivity.class));
	}
}
