/*
 * Starts SiteListActivity from the check screen, which stays in the back stack.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

/**
 * 查询按钮：打开站点综合查询
 */
final class QueryClickListener implements View.OnClickListener {
	final SeocheckActivity activity;

	QueryClickListener(SeocheckActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SiteListActivity.class));
	}
}
