/*
 * Turns the loader's Message into views on the thread that created this handler. It looks up six
 * LinearLayouts in the root ScrollView, splits each list entry on ';' and passes it to
 * StatsLoaderThread.renderStats with its mode. The progress bar is hidden in every case.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.List;

final class StatsResultHandler extends Handler {
	final StatsLoaderThread owner;
	private ProgressBar progressBar = null;
	private View mroot = null;
	private int mode = 1;

	public StatsResultHandler(StatsLoaderThread owner,
			ProgressBar progressBar, View mroot, int mode) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.mroot = mroot;
		this.mode = mode;
	}

	@Override
	public void handleMessage(Message message) {
		
		// mroot must be a ScrollView holding all six ids; a missing id leaves null, and addView
		// then throws.
		LinearLayout comheader = (LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.maincomprehensiveheader);
		LinearLayout hourlyheader = (LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.mainhourlyheader);
		LinearLayout yesterdayheader = (LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.mainyesterdayheader);
		LinearLayout hourlyReferrer = (LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.mainhourlyreferrer);
		LinearLayout yesterdayReferrer =(LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.mainyesterdayreferrer);
		LinearLayout comReferrer=(LinearLayout) ((ScrollView) mroot)
				.findViewById(R.id.maincomprehensivereferrer);

		String[] columns = null;
		// 登录失败时 obj 不是列表，按无数据处理
		List allrows = message.obj instanceof ArrayList ? (ArrayList) message.obj : null;
		if (allrows != null) {			
			// The list must hold six entries. Entry 4 goes to the hourly referrer block and entry
			// 3 to the yesterday block. Only entry 5 uses mode 5, because it alone carries kzb.
			columns = ((String) allrows.get(0)).split(";");
			owner.renderStats(comheader, columns, 0);
			columns = ((String) allrows.get(1)).split(";");
			owner.renderStats(hourlyheader, columns, 1);
			columns = ((String) allrows.get(2)).split(";");
			owner.renderStats(yesterdayheader, columns, 2);		
			columns = ((String) allrows.get(4)).split(";");
			owner.renderStats(hourlyReferrer, columns, 3);
			columns = ((String) allrows.get(3)).split(";");
			owner.renderStats(yesterdayReferrer, columns, 4);			
			columns = ((String) allrows.get(5)).split(";");
			owner.renderStats(comReferrer, columns, 5);
		}
		progressBar.setVisibility(View.GONE);
		super.handleMessage(message);
	}
}
