/*
 * Applies StatsTableLoader's messages on the handler's thread. Each message refreshes the adapter;
 * arg1 1 fills the totals summary, and arg1 2 or 3 sets the description text. Every message hides
 * the progress bar.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class StatsTableHandler extends Handler {
	final StatsTableLoader owner;

	private View rootView;

	public StatsTableHandler(StatsTableLoader owner, View rootView) {
		this.owner = owner;
		this.rootView = rootView;
	}

	@Override
	public final void handleMessage(Message msg) {

		ProgressBar progressBar = (ProgressBar) this.rootView
				.findViewById(R.id.pb_progress);

		// Refreshing here shows rows added by runnables posted before this message, since those
		// ran first.
		owner.adapter.notifyDataSetChanged();

		LinearLayout ll = null;
		if (msg.arg1 == 1) {
			ll = (LinearLayout) this.rootView.findViewById(R.id.summary_group);
			String[] items = (String[]) msg.obj;
			owner.fillSummary(ll, items);
		}

		if (msg.arg1 == 2 || msg.arg1 == 3) {
			TextView tv = (TextView) this.rootView
					.findViewById(R.id.tv_description);
			tv.setText("获取失败请稍后再试");
		}

		progressBar.setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
