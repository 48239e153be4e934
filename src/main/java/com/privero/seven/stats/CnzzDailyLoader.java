/*
 * Fetches about 30 days of traffic figures for one account and feeds them to the screen. run()
 * shows the progress bar, gets a cached session, calls CnzzStats.fetchTimeFlux and splits each
 * record on ';'. Daily rows are appended to results on the handler's thread, and the summary
 * fields travel in a message. fillStats builds the five summary lines into a LinearLayout from
 * such a summary array. All UI work goes through handler, so the loader must be constructed on the
 * UI thread.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Background thread that loads 30 days of statistics. Daily rows go into results and messages go
 * to StatsHandler: arg1 1 carries the summary row, arg1 3 means no rows, and arg1 2 follows
 * either one; a failed fetch sends arg1 3 alone.
 */
public final class CnzzDailyLoader extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private Integer accountId;
	private String site = "";
	private String pass = "";
	private View rootView = null;
	private Context context;
	private StatsHandler handler;
	/**
	 * Used for the first result message only; code 2 and failures each get a fresh Message.
	 */
	private Message message = null;
	/**
	 * The list the adapter shows; this class only changes it from Runnables posted to the
	 * handler's thread.
	 */
	private ArrayList results;
	SimpleAdapter adapter;

	public CnzzDailyLoader(Integer accountId, String site, String pass,
			View rootView, Context context, ArrayList results,
			SimpleAdapter adapter) {
		this.accountId = accountId;
		this.site = site;
		this.pass = pass;
		this.rootView = rootView;
		this.context = context;
		this.adapter = adapter;
		this.results = results;

		// The handler is built in the constructor, so it binds to the looper of the constructing
		// thread, and handleMessage runs there rather than in run().
		handler = new StatsHandler(this, rootView);

	}

	/**
	 * Adds the view at full width, then a 1-pixel line in the border colour, so the layout
	 * alternates row and line.
	 */
	private void addRow(LinearLayout l, TextView v) {
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		l.addView(v, lp);

		// one pixel high separator line below the row
		LinearLayout.LayoutParams mylp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		TextView tvv = new TextView(context);
		tvv.setBackgroundColor(context.getResources().getColor(
				R.color.main_border));
		l.addView(tvv, mylp);
	}

	/**
	 * value must hold at least five entries. Rows 1 to 5 read value[i-1]: ip, uv, new uv, pv and
	 * views per visitor, in that order.
	 */
	public final void fillStats(LinearLayout l, String[] value) {
		for (int i = 1; i < 6; i++) {
			TextView v = new TextView(context);
			// Padding is in pixels (10 left, 20 top and bottom) and the text size 16 is in scaled
			// points, the platform defaults for these calls.
			v.setPadding(10, 20, 0, 20);
			v.setTextSize(16);
			v.setTextColor(context.getResources()
					.getColor(R.color.main_words));
			switch (i) {
			case 1:
				v.setText(Html
						.fromHtml("独立IP(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
								+ value[0].trim() + "</font>"));
				addRow(l, v);
				break;
			case 2:
				v.setText(Html
						.fromHtml("独立访客(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
								+ value[1].trim() + "</font>"));
				addRow(l, v);
				break;
			case 3:
				v.setText(Html
						.fromHtml("新独立访客(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
								+ value[2].trim() + "</font>"));
				addRow(l, v);
				break;
			case 4:
				v.setText(Html
						.fromHtml("浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
								+ value[3].trim() + "</font>"));
				addRow(l, v);
				break;
			case 5:
				v.setText(Html
						.fromHtml("人均浏览次数&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
								+ value[4].trim() + "</font>"));
				// The last row is added without addRow, so no separator line follows it.
				l.addView(v, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				break;

			}

		}

	}

	@Override
	public void run() {
		try {
			// Looked up on this thread, but changed only inside the posted Runnable, since views
			// may be touched only from the UI thread.
			ProgressBar bar = (ProgressBar) rootView
					.findViewById(R.id.bar_vistview);
			handler.post(new Runnable() {
				public void run() {
					bar.setVisibility(ProgressBar.VISIBLE);
				}
			});
			message = new Message();

			String session = CnzzStats.getSessionIdCached(context, accountId, site,
					pass);
			List<String> records = null;
			// Only a session string longer than five characters triggers a fetch. Otherwise
			// records stays null, size() throws, and the catch below sends code 3.
			if (session.length() > 5) {
				// statistics of the last 30 days up to today
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Only the date part matters, because the yyyy-MM-dd formatter below drops the
				// time of day.
				java.sql.Date curDate = new java.sql.Date(
						System.currentTimeMillis());
				Calendar c = Calendar.getInstance();
				c.setTime(curDate);
				// A lenient Calendar accepts a day below 1. For example, the 5th minus 30 gives
				// day -25, which rolls back into the previous month to a date 30 days earlier.
				c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 30);

				String datefrom = formatter.format(c.getTime());
				String dateend = CommonUtils.getDateString();
				records = CnzzStats.fetchTimeFlux(site, session, datefrom,
						dateend);
			}
			int size = records.size();
			// An empty list from the fetch takes the else branch and sends code 3 with no summary.
			if (size != 0) {
				// all rows except the last are daily values, the last one is the summary
				for (int i = 0; i < (size - 1); i++) {
					String str = records.get(i);
					// Daily rows need at least six ';' fields: date, ip, uv, uv_new, pv, count.
					String[] value = str.split(";");

					// A new map for each record, so each posted Runnable adds its own row rather
					// than a shared one.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("date", value[0].toString());
					map.put("ip", value[1].toString());
					map.put("uv", value[2].toString());
					map.put("uv_new", value[3].toString());
					map.put("pv", value[4].toString());
					map.put("count", value[5].toString());
					// Posting keeps changes to results on the handler's thread. These posts sit in
					// the same queue ahead of the code 1 message, so every daily row is added
					// before that message is handled.
					handler.post(new Runnable() {
						public void run() {
							results.add(map);
						}
					});
				}
				// The summary row has no date field, so its first five fields line up with
				// fillStats' indexes 0 to 4.
				String str = records.get(size - 1);
				String[] value = str.split(";");
				// The summary fields go as a String[], in the order fillStats reads them.
				message.obj = value;
				message.arg1 = 1;
				handler.sendMessage(message);
			} else {
				message.arg1 = 3;

				handler.sendMessage(message);
			}

			// A separate Message is used because a sent Message can't be queued again. Both sends
			// have no delay, so code 2 arrives after code 1 or 3.
			Message done = new Message();
			done.arg1 = 2;

			handler.sendMessage(done);

		} catch (Exception e) {

			// Any failure ends here, such as a null records list, a record with too few fields, or
			// a fetch error; rows already posted stay in results.
			e.printStackTrace();
			// A fresh Message, because message may already have been sent and can't be queued
			// again.
			Message failed = new Message();
			failed.arg1 = 3;
			handler.sendMessage(failed);
		}

	}
}
