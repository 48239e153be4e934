/*
 * Shows a one-day overview of a site by inflating the provider's page into a scroll view and
 * starting that provider's loader. The date fields start from today's year, month and day.
 * showDatePicker opens a dialog at those values, and updateDisplayedDate writes them into the
 * chosen field and reloads.
 */
package com.privero.seven;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privero.seven.stats.DetailPage;
import com.privero.seven.stats.StatsLoader;
import com.privero.seven.stats.StatsLoaderThread;

import java.util.Calendar;

/**
 * Overview of a traffic account: CNZZ's and 51.la's summary blocks, or StatsApi's metrics for the
 * chosen day.
 */
public class ToolTrafficInfoIndexActivity extends TrafficInfoActivity {
	int year;
	int month;
	/**
	 * month is Calendar's zero-based month, the same form DatePickerDialog takes and reports.
	 */
	int day;
	/** The date field the picker writes into. */
	private TextView dateView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.traffic_info_index, "网站概况");
		setupMenu(new TrafficInfoIndexCloseListener(this), null, new TrafficInfoIndexOpen31dayListener(this),
				new TrafficInfoIndexOpenFromListener(this), new TrafficInfoIndexOpenDetailListener(this));
		setupDates(0, siteType == 3, new TrafficInfoIndexPickerListener(this, startView), null);
		// Only one date is used here, so the end field and its label are hidden.
		endView.setVisibility(View.GONE);
		findViewById(R.id.traffic_info_to).setVisibility(View.GONE);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateView = startView;
		load();
	}

	void showDatePicker(ToolTrafficInfoIndexActivity activity, TextView textView) {
		dateView = textView;
		new DatePickerDialog(activity, new TrafficInfoIndexDateSetListener(activity), year, month, day).show();
	}

	static void updateDisplayedDate(ToolTrafficInfoIndexActivity activity) {
		activity.dateView.setText(format(activity.year, activity.month, activity.day));
		activity.load();
	}

	void load() {
		ScrollView scroll = (ScrollView) findViewById(R.id.traffic_info_scroll);
		// A ScrollView takes a single child, so the old page is removed before the new one is
		// inflated into it.
		scroll.removeAllViews();
		int[] pages = { R.layout.traffic_index_cnzz, R.layout.traffic_index_51la, R.layout.traffic_index_api };
		// siteType 1 to 3 picks the page at index 0 to 2.
		LayoutInflater.from(this).inflate(pages[siteType - 1], scroll);
		ProgressBar bar = (ProgressBar) findViewById(R.id.traffic_info_progress);
		if (siteType == 1) {
			startLoader(bar, new StatsLoaderThread(siteId, siteKey, sitePass, 1, bar, scroll, this));
		} else if (siteType == 2) {
			startLoader(bar, new StatsLoader(siteKey, sitePass, 1, bar, scroll, this));
		} else {
			// Only this provider gets a date, taken from the text of the date field.
			startLoader(bar, new DetailPage(siteId, dateView.getText().toString(), bar, scroll, this));
		}
	}
}
