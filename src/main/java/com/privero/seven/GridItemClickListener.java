/*
 * Starts the tool that matches the tapped home-grid cell, using the Intent built by
 * IndexActivity.toolIntent.
 */
package com.privero.seven;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页工具格子：第 p 格打开工具编号 p+1（与首页图片的工具编号相同）
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	GridItemClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The third cell, position 2, opens tool 3.
		activity.startActivity(IndexActivity.toolIntent(activity, position + 1));
	}
}
