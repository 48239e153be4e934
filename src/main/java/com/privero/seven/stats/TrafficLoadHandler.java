/*
 * Handles TrafficLoader's result on the thread that built it. arg1 1 refreshes the adapter, arg1 2
 * or 3 sets the reload text to a failure message, and any code hides the progress bar.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class TrafficLoadHandler extends Handler {
	final TrafficLoader loader;
	private View rootView;

	public TrafficLoadHandler(TrafficLoader loader, View rootView) {
		super();
		this.loader = loader;
		this.rootView = rootView;
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.stats_page_Traffic_progressBar);
		// The adapter is refreshed only on success, unlike the detail and source handlers, which
		// refresh on every message.
		if (msg.arg1 == 1) {
			loader.adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		} else if (msg.arg1 == 2||msg.arg1 == 3) {
			TextView tView = (TextView) rootView
					.findViewById(R.id.stats_page_reload);
			tView.setText("获取失败请稍后再试");
		}
		// Hidden for every code, so a code other than 1, 2 or 3 still stops the spinner.
		progressBar.setVisibility(View.GONE);
		super.handleMessage(msg);
	}

}
