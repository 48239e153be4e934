/*
 * Lists the latest visits of one site, with the loader and the list adapter chosen by siteType.
 * onCreate sets up the screen, the dates and the adapter, then calls load. load clears the rows
 * and the hint and starts the provider's loader on the same rows and adapter.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.stats.CnzzVisitLoader;
import com.privero.seven.stats.ReportRowsLoader;
import com.privero.seven.stats.SourceListAdapter;
import com.privero.seven.stats.SourceLoader;

import java.util.ArrayList;

/** The latest visits, one row each: area, time, referrer, entry page, IP. */
public class ToolTrafficInfoDetailActivity extends TrafficInfoActivity {
	/** The fields of a 51.la visit: time, IP, area, referrer, then the entry page's href and text. */
	private static final String[] LA_KEYS = { "word", "ip", "id", "url", "ishave" };
	private ArrayList rows = new ArrayList();
	private SimpleAdapter adapter;
	private ProgressBar bar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.traffic_info_detail, "访客明细");
		setupMenu(new TrafficInfoDetailCloseListener(this), new TrafficInfoDetailOpenIndexListener(this),
				new TrafficInfoDetailOpen31dayListener(this), new TrafficInfoDetailOpenFromListener(this), null);
		setupDates(0, siteType == 3, new TrafficInfoDetailPickerListener(this, startView),
				new TrafficInfoDetailPickerListener(this, endView));
		bar = (ProgressBar) findViewById(R.id.stats_page_source_progressBar);
		if (siteType == 1) {
			// CnzzVisitLoader finds its bar by this id
			bar.setId(R.id.raw_06006d);
		}
		if (siteType == 3) {
			// siteType 3 gets a SourceListAdapter with empty key and id arrays; load casts the
			// adapter back for SourceLoader, which holds because both branches test the same
			// siteType.
			adapter = new SourceListAdapter(this, rows, new String[] {}, new int[] {});
			showList(adapter, findViewById(R.id.stats_page_reload));
		} else {
			adapter = setupList(rows, R.layout.traffic_row5, R.array.traffic_detail_heads,
					new String[] { "id", "word", "url", "ishave", "ip" }, findViewById(R.id.stats_page_reload));
		}
		load();
	}

	void showDatePicker(ToolTrafficInfoDetailActivity activity, TextView textView) {
		activity.pickDate(textView);
	}

	void load() {
		rows.clear();
		adapter.notifyDataSetChanged();
		// The hint is cleared before each load so an old message doesn't stay over new rows.
		TextView hint = (TextView) findViewById(R.id.stats_page_reload);
		hint.setText("");
		View root = findViewById(android.R.id.content);
		if (siteType == 1) {
			startLoader(bar, new CnzzVisitLoader(siteId, siteKey, sitePass, root, this, rows, adapter));
		} else if (siteType == 2) {
			// The two null arguments fill the places where the referrer screen passes its date
			// range, so this report gets none.
			startLoader(bar, new ReportRowsLoader(ReportRowsLoader.LA_VISITS, siteId, siteKey, sitePass, null, null,
					bar, hint, this, rows, adapter, LA_KEYS));
		} else {
			startLoader(bar, new SourceLoader(siteId, startView.getText().toString(), endView.getText().toString(),
					root, this, rows, (SourceListAdapter) adapter));
		}
	}
}
