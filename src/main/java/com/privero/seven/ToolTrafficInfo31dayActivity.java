/*
 * Shows daily traffic rows for one site in a list, with their totals on a second tab, for any of
 * three providers chosen by siteType 1 to 3. onCreate builds the screen through
 * TrafficInfoActivity's setup methods and renames the shared views to the ids the chosen
 * provider's loader looks for, then calls load. load clears the old rows and totals and starts
 * that provider's loader on the same list and adapter.
 */
package com.privero.seven;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.stats.CnzzDailyLoader;
import com.privero.seven.stats.DetailLoader;
import com.privero.seven.stats.StatsTableLoader;

import java.util.ArrayList;

/**
 * Daily figures of the last 30 days (StatsApi: of the dates chosen) on the first tab, their
 * totals on the second.
 */
public class ToolTrafficInfo31dayActivity extends TrafficInfoActivity {
	TextView firstTabView;
	TextView secondTabView;
	Drawable selectedBackground;
	View firstPage;
	View secondPage;
	private ArrayList rows = new ArrayList();
	private SimpleAdapter adapter;
	private ProgressBar bar;
	private LinearLayout totals;
	private TextView empty;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.traffic_info_31day, "最近30天");
		// The third listener slot, which the other traffic screens fill with an Open31day
		// listener, is null here.
		setupMenu(new TrafficInfo31dayCloseListener(this), new TrafficInfo31dayOpenIndexListener(this), null,
				new TrafficInfo31dayOpenFromListener(this), new TrafficInfo31dayOpenDetailListener(this));
		setupDates(30, siteType == 3, new TrafficInfo31dayPickerListener(this, startView),
				new TrafficInfo31dayPickerListener(this, endView));
		firstTabView = (TextView) findViewById(R.id.traffic_tab_first);
		secondTabView = (TextView) findViewById(R.id.traffic_tab_second);
		selectedBackground = getResources().getDrawable(R.drawable.traffic_tab_selected);
		firstPage = findViewById(R.id.traffic_page_first);
		secondPage = findViewById(R.id.traffic_page_second);
		firstTabView.setOnClickListener(new TrafficInfo31dayFirstTabListener(this));
		secondTabView.setOnClickListener(new TrafficInfo31daySecondTabListener(this));
		// Clicking the first tab at start runs its listener, so the screen opens on that tab.
		firstTabView.performClick();

		// each provider's loader looks its views up under its own ids
		int t = siteType - 1;
		bar = (ProgressBar) findViewById(R.id.traffic_info_progress);
		bar.setId(new int[] { R.id.bar_vistview, R.id.pb_progress, R.id.stats_page_detail_progressBar }[t]);
		totals = (LinearLayout) findViewById(R.id.traffic_info_totals);
		totals.setId(new int[] { R.id.stats_list, R.id.summary_group, R.id.stats_page_detail }[t]);
		empty = (TextView) findViewById(R.id.traffic_info_empty);
		empty.setId(new int[] { R.id.empty_vistview, R.id.tv_description, R.id.stats_page_reload }[t]);
		// The column heads follow the provider, while the six row keys stay the same for all of
		// them.
		adapter = setupList(rows, R.layout.traffic_row6, new int[] { R.array.traffic_31day_heads_cnzz,
				R.array.traffic_31day_heads_51la, R.array.traffic_31day_heads_api }[t],
				new String[] { "date", "ip", "uv", "uv_new", "pv", "count" }, empty);
		load();
	}

	void showDatePicker(ToolTrafficInfo31dayActivity activity, TextView textView) {
		activity.pickDate(textView);
	}

	void load() {
		rows.clear();
		// The adapter is notified right after clearing so the old rows vanish before the loader
		// refills the list.
		adapter.notifyDataSetChanged();
		totals.removeAllViews();
		empty.setText("");
		View root = findViewById(android.R.id.content);
		if (siteType == 1) {
			startLoader(bar, new CnzzDailyLoader(siteId, siteKey, sitePass, root, this, rows, adapter));
		} else if (siteType == 2) {
			startLoader(bar, new StatsTableLoader(siteKey, sitePass, root, this, rows, adapter));
		} else {
			// Only this provider gets the date range, read from the two fields at each load.
			startLoader(bar, new DetailLoader(siteId, startView.getText().toString(), endView.getText().toString(),
					root, this, rows, adapter));
		}
	}
}
