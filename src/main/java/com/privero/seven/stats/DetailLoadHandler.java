/*
 * Handles the result codes that DetailLoader sends to the UI thread. Every message refreshes the
 * shared adapter and hides the progress bar. arg1 1 also adds the totals rows, and arg1 2 or 3
 * sets the reload text to a failure message.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class DetailLoadHandler extends Handler {
	final DetailLoader loader;
	private View rootView;

	public DetailLoadHandler(DetailLoader loader, View rootView) {
		super();
		this.loader = loader;
		this.rootView = rootView;
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.stats_page_detail_progressBar);
		// The refresh runs before the branches, so daily rows posted earlier by the loader show up
		// whatever the code.
		loader.adapter.notifyDataSetChanged();
		if (msg.arg1 == 1) {
			LinearLayout mLinearLayout = (LinearLayout) rootView
					.findViewById(R.id.stats_page_detail);
			// Here msg.obj is the String[] of totals, which needs at least five entries for
			// fillStats.
			loader.fillStats(mLinearLayout, (String[]) msg.obj);
		}
		if (msg.arg1 == 2 || msg.arg1 == 3) {
			TextView tView = (TextView) rootView
					.findViewById(R.id.stats_page_reload);
			tView.setText("获取失败请稍后再试");
		}
		progressBar.setVisibility(View.GONE);
		super.handleMessage(msg);
	}

}
