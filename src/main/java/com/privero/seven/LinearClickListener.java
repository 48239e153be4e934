package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * 首页最新信息：打开更新日志
 */
final class LinearClickListener implements View.OnClickListener {
	final IndexActivity activity;

	LinearClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SystemVerInfoActivity.class));
	}
}
