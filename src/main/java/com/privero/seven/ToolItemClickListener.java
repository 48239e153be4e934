/*
 * Opens a tool screen for a tapped grid cell by adding 5 to the position, so cell 2 asks
 * toolIntent for tool 7.
 */
package com.privero.seven;

import android.view.View;
import android.widget.AdapterView;

/**
 * 实用工具格子：0 Ping、1 Html源码、2 Whois、3 备案查询、4 IP反查域名，即首页工具编号 5-9
 */
final class ToolItemClickListener implements AdapterView.OnItemClickListener {
	final ToolActivity activity;

	ToolItemClickListener(ToolActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(IndexActivity.toolIntent(activity, position + 5));
	}
}
