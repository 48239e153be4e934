/*
 * Applies a loader's results to the stats view on the handler's thread: each message refreshes the
 * owner's adapter, fills the stats list from a String array when arg1 is 1, or sets an error text
 * when arg1 is 2 or 3.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class StatsHandler extends Handler {
	final CnzzDailyLoader owner;
	private View rootView;

	public StatsHandler(CnzzDailyLoader owner, View rootView) {
		this.owner = owner;
		this.rootView = rootView;
	}

	@Override
	public final void handleMessage(Message msg) {
		ProgressBar bar = (ProgressBar) rootView.findViewById(R.id.bar_vistview);
		owner.adapter.notifyDataSetChanged();
		if (msg.arg1 == 1) {
			LinearLayout mListViewLayout = (LinearLayout) rootView.findViewById(R.id.stats_list);
			String[] value = (String[]) msg.obj;
			owner.fillStats(mListViewLayout, value);
		}
		if (msg.arg1 == 2 || msg.arg1 == 3) {
			TextView emptyView = (TextView) rootView.findViewById(R.id.empty_vistview);
			emptyView.setText("获取失败请稍后再试");
		}
		// The bar is hidden for every arg1 value, including unrecognised codes.
		bar.setVisibility(ProgressBar.GONE);
		super.handleMessage(msg);
	}
}
