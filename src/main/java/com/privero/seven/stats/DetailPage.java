/*
 * Collects one day's figures for a StatsApi site on a worker thread and hands them to
 * DetailFillHandler as a list of six strings, or as a message with no object when the summary is
 * empty or a request fails. The four periods are fetched one after another with fetchDetails, each
 * as a "start,end" range built by shift(), and only the last row of each reply is kept. fillStats
 * lays out one metric's four values as text rows, each followed by a one-pixel divider.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Overview of a StatsApi site (type 3) for a chosen day: the totals of the day, the day before,
 * the last 7 and the last 30 days up to it, one block per metric. Built on the UI thread.
 */
public final class DetailPage extends Thread {
	private static final String[] PERIODS = { "当日", "前一日", "最近7日", "最近30日" };
	private Integer siteId;
	private String date;
	private Context context;
	private DetailFillHandler handler;

	public DetailPage(Integer siteId, String date, ProgressBar progressBar, View container, Context context) {
		this.siteId = siteId;
		this.date = date;
		this.context = context;
		handler = new DetailFillHandler(this, progressBar, container, 0);
	}

	/** One row per period; metric 0 depth, 1 pv, 2 uv, 3 ip, 4 bounce, 5 duration. */
	void fillStats(LinearLayout layout, String[] fields, int metric) {
		// Stops at the shorter array, so a metric string with fewer than four fields gives fewer
		// rows, and extra fields are not shown.
		for (int i = 0; i < fields.length && i < PERIODS.length; i++) {
			TextView tv = new TextView(context);
			tv.setPadding(10, 20, 0, 20);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.normal_text));
			tv.setText(PERIODS[i] + "    " + fields[i] + (metric == 4 ? "%" : ""));
			layout.addView(tv);
			TextView hr = new TextView(context);
			hr.setBackgroundColor(context.getResources().getColor(R.color.normal_light));
			layout.addView(hr, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			String[] summary = StatsApi.fetchSummary(context, siteId, date, date);
			if (summary[0].length() > 0) {
				// the totals pv;uv;ip;bounce;duration;depth of each period, turned into one
				// string per metric in the order pv, uv, bounce, depth, ip, duration
				int[] back = { 0, 1, 6, 29 };
				int[] days = { 1, 1, 7, 30 };
				String[][] totals = new String[4][];
				for (int i = 0; i < 4; i++) {
					// Start is back[i] days before the chosen day and end is days[i] - 1 days
					// after the start: for the 7-day period, back 6 and days 7 give shift(-6) to
					// shift(0), ending on the chosen day.
					List rows = StatsApi.fetchDetails(summary[0], summary[1],
							shift(-back[i]) + "," + shift(-back[i] + days[i] - 1));
					totals[i] = rows == null ? "-;-;-;-;-;-".split(";") : ((String) rows.get(rows.size() - 1)).split(";");
				}
				ArrayList<String> metrics = new ArrayList<String>();
				for (int m : new int[] { 0, 1, 3, 5, 2, 4 }) {
					// Each metric string lists day, day before, 7 days and 30 days, for example
					// "12;10;80;300"; a period with no rows puts "-" in its slot.
					metrics.add(totals[0][m] + ";" + totals[1][m] + ";" + totals[2][m] + ";" + totals[3][m]);
				}
				message.obj = metrics;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent on every path, so the handler runs once for each run, with obj null after a
		// failure.
		handler.sendMessage(message);
	}

	/** The chosen day moved by days. */
	private String shift(int days) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(date));
		c.add(Calendar.DAY_OF_MONTH, days);
		return format.format(c.getTime());
	}
}
