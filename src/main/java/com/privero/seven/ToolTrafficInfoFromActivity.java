/*
 * Lists the referrers of one site for the date range in the start and end fields. load clears the
 * rows and the hint, then starts TrafficLoader for siteType 3 or ReportRowsLoader for the other
 * types. Both fill the same rows through the same seven keys.
 */
package com.privero.seven;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.stats.ReportRowsLoader;
import com.privero.seven.stats.TrafficLoader;

import java.util.ArrayList;

/** Where the visitors came from: one row per referrer (CNZZ: the total first). */
public class ToolTrafficInfoFromActivity extends TrafficInfoActivity {
	/**
	 * Map keys bound to the row views by setupList; the same array goes to ReportRowsLoader, so
	 * its rows use the same names.
	 */
	private static final String[] KEYS = { "from", "pv", "uv", "ip", "newuv", "newcount", "totalcount" };
	private ArrayList rows = new ArrayList();
	private SimpleAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.traffic_info_from, "来路统计");
		setupMenu(new TrafficInfoFromCloseListener(this), new TrafficInfoFromOpenIndexListener(this),
				new TrafficInfoFromOpen31dayListener(this), null, new TrafficInfoFromOpenDetailListener(this));
		setupDates(30, siteType != 2, new TrafficInfoFromPickerListener(this, startView),
				new TrafficInfoFromPickerListener(this, endView));
		adapter = setupList(rows, R.layout.traffic_row7, R.array.traffic_from_heads, KEYS,
				findViewById(R.id.stats_page_reload));
		load();
	}

	void showDatePicker(ToolTrafficInfoFromActivity activity, TextView textView) {
		activity.pickDate(textView);
	}

	void load() {
		rows.clear();
		adapter.notifyDataSetChanged();
		ProgressBar bar = (ProgressBar) findViewById(R.id.stats_page_Traffic_progressBar);
		TextView hint = (TextView) findViewById(R.id.stats_page_reload);
		hint.setText("");
		// The dates are read from the fields at each load, so a changed date takes effect on the
		// next call.
		String from = startView.getText().toString();
		String to = endView.getText().toString();
		if (siteType == 3) {
			startLoader(bar, new TrafficLoader(siteId, from, to, findViewById(android.R.id.content), this, rows, adapter));
		} else {
			// siteType 1 picks CNZZ_REFERRERS, and every other type that reaches this branch picks
			// LA_REFERRERS.
			startLoader(bar, new ReportRowsLoader(siteType == 1 ? ReportRowsLoader.CNZZ_REFERRERS : ReportRowsLoader.LA_REFERRERS,
					siteId, siteKey, sitePass, from, to, bar, hint, this, rows, adapter, KEYS));
		}
	}
}
