/*
 * Applies the result codes from CnzzVisitLoader to the views on the thread that built the loader,
 * since the no-argument Handler constructor binds to that thread's looper.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privero.seven.R;

/**
 * Handler of CnzzVisitLoader, which sends empty messages: what 1 shows the rows, 2 and 3 put the
 * retry text into the list's empty view. The progress bar hides on each.
 */
final class CnzzVisitHandler extends Handler {
	final CnzzVisitLoader loader;
	private View rootView;

	public CnzzVisitHandler(CnzzVisitLoader loader, View rootView) {
		this.loader = loader;
		this.rootView = rootView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Each row's add was posted to this handler before code 1 was sent, and the queue
			// keeps that order, so all rows are already in the list when this refresh runs.
			loader.adapter.notifyDataSetChanged();
		}
		if (msg.what == 2 || msg.what == 3) {
			TextView tView = (TextView) rootView.findViewById(R.id.stats_page_reload);
			tView.setText("获取失败请稍后再试");
		}
		rootView.findViewById(R.id.raw_06006d).setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
