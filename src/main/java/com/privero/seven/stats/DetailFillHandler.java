/*
 * Puts the six detail blocks on the detail page once a background fetch delivers its values, then
 * hides the progress bar. The message carries an ArrayList of six ';'-separated strings, and each
 * string goes to one block of the scroll view passed in. The filling itself is left to
 * DetailPage.fillStats.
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

final class DetailFillHandler extends Handler {

	final DetailPage page;
	
	private ProgressBar progressBar;
	private View container;
	
	private int index;

	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so
	 * handleMessage runs there and must be a thread that may touch these views.
	 */
	public DetailFillHandler(DetailPage page,
			ProgressBar progressBar, View container, int index) {
		super();
		this.page = page;
		this.progressBar = progressBar;
		this.container = container;
		this.index = index;
	}

	@Override
	public void handleMessage(Message msg) {
		ScrollView tempView = (ScrollView) container;
		LinearLayout pvBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_pv);
		LinearLayout uvBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_uv);
		LinearLayout ipBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_ip);
		LinearLayout bounceBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_bounce);
		LinearLayout durationBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_duration);
		LinearLayout depthBlock = (LinearLayout) tempView
				.findViewById(R.id.stats_deatail_right_depth);
		// A null list skips all filling. A non-null list must hold at least six strings, or get(5)
		// throws.
		ArrayList list = (ArrayList) msg.obj;
		if (list != null) {
			// List positions do not follow block order: position 2 feeds the bounce block and
			// position 3 the depth block. The last argument differs per block, so keep each
			// pairing if the list order changes.
			page.fillStats(pvBlock, ((String) list.get(0)).split(";"), 1);
			page.fillStats(uvBlock, ((String) list.get(1)).split(";"), 2);
			page.fillStats(bounceBlock, ((String) list.get(2)).split(";"), 4);
			page.fillStats(depthBlock, ((String) list.get(3)).split(";"), 0);
			page.fillStats(ipBlock, ((String) list.get(4)).split(";"), 3);
			page.fillStats(durationBlock, ((String) list.get(5)).split(";"), 5);
		}

		// The bar is hidden even when the list is null, so a request with no data still stops the
		// spinner.
		progressBar.setVisibility(View.GONE);

		super.handleMessage(msg);
	}

}
