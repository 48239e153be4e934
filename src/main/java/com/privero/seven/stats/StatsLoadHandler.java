/*
 * Runs on the Looper that was current when the owning StatsLoader was constructed. It turns the
 * six-entry summary list into rows inside six LinearLayout groups of the scrolled result view by
 * calling back StatsLoader.fillRows.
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

final class StatsLoadHandler extends Handler {
	final StatsLoader owner;

	private ProgressBar progressBar;

	private View resultView;

	private int type;

	public StatsLoadHandler(StatsLoader owner, ProgressBar progressBar,
			View resultView, int type) {
		this.owner = owner;
		this.progressBar = progressBar;

		this.resultView = resultView;
		this.type = type;

	}

	@Override
	public final void handleMessage(Message msg) {

		// Only arg1 1 carries data; any other value just hides the progress bar.
		switch (msg.arg1) {
		case 1:
			ScrollView sv = (ScrollView)this.resultView;
			LinearLayout ll = (LinearLayout)sv.findViewById(R.id.summary_group1);
			LinearLayout ll2 = (LinearLayout)sv.findViewById(R.id.group_yesterday);
			LinearLayout ll3 = (LinearLayout)sv.findViewById(R.id.group_day_before);
			LinearLayout ll4 = (LinearLayout)sv.findViewById(R.id.group_qianri);
			LinearLayout ll5 = (LinearLayout)sv.findViewById(R.id.group_bianri);
			LinearLayout ll6 = (LinearLayout)sv.findViewById(R.id.group_last_day);
			ArrayList<String> data = (ArrayList<String>) msg.obj;
			// A null list, from a failed fetch, leaves the groups empty, and the progress bar is
			// still hidden.
			if(data != null)
			{
				// List index i goes to the i-th group and is passed as rw, so index 5 takes the
				// alternate layout in fillRows.
				String[] items = data.get(0).split(";");
				owner.fillRows(ll, items,0);
				items = data.get(1).split(";");
				owner.fillRows(ll2, items,1);
				items = data.get(2).split(";");
				owner.fillRows(ll3, items,2);		
				items = data.get(3).split(";");
				owner.fillRows(ll4, items,3);	
				items = data.get(4).split(";");
				owner.fillRows(ll5, items,4);
				items = data.get(5).split(";");
				owner.fillRows(ll6, items,5);
			}
			break;

		}

		progressBar.setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
