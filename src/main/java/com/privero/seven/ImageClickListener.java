/*
 * Opens SystemWebActivity when a network is up; otherwise it shows a short toast instead.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 首页提示图片（去广告模式下隐藏）：打开去广告申请网页，与系统设置中的“去广告”一样需要网络
 */
final class ImageClickListener implements View.OnClickListener {
	final IndexActivity activity;

	ImageClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The network is checked at click time, so the toast appears whenever the device is
		// offline at that moment.
		if (activity.isNetworkAvailable()) {
			activity.startActivity(new Intent(activity, SystemWebActivity.class));
		} else {
			Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
