/*
 * Fetches a site's daily statistics for a date range on a background thread and hands them to the
 * UI thread. run() gets a summary from StatsApi, and when its first field is non-empty it uses the
 * three fields to fetch the detail list. Every entry but the last becomes a map row, posted to the
 * shared rows list, and the last entry holds the totals, which go to DetailLoadHandler as arg1 1.
 * Row posts and messages share one handler queue, so the rows are added before the handler
 * refreshes the adapter.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DetailLoader extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private Integer siteId;
	private String startDate = "";
	private String endDate = "";
	private View rootView = null;
	private Context context = null;
	private Message message = null;
	/**
	 * Owned by the adapter's caller. It is only changed through handler.post, so every add runs on
	 * the handler's thread and not on this one.
	 */
	private ArrayList rows;
	private DetailLoadHandler handler;
	SimpleAdapter adapter;

	public DetailLoader(Integer siteId, String start, String end, View view,
			Context context, ArrayList rows, SimpleAdapter adapter) {
		super();
		this.siteId = siteId;
		this.startDate = start;
		this.endDate = end;
		this.rootView = view;
		this.context = context;
		this.adapter = adapter;
		this.rows = rows;
		// Built in the constructor, not in run(), so the handler binds to the thread that creates
		// the loader. That should be the UI thread.
		handler = new DetailLoadHandler(this, rootView);
	}

	/**
	 * Each row is followed by a separator one pixel high, full width, drawn with the separator
	 * colour as its background.
	 */
	private void addStatRow(LinearLayout linearLayout, TextView textView) {
		linearLayout.addView(
				textView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		TextView splitLine = new TextView(context);
		splitLine.setBackgroundColor(context.getResources().getColor(
				R.color.tabhost_background));
		linearLayout.addView(splitLine, linearParams);
	}

	/**
	 * Adds five label/value rows from text[0..4], so text needs at least five elements. For
	 * example "100;80;60;45;30".split(";") gives PV 100, UV 80, IP 60, bounce 45% and duration 30.
	 * The values are spliced into HTML unescaped, and the non-breaking spaces pad each label to
	 * line up the values.
	 */
	public void fillStats(LinearLayout linearLayout, String[] text) {
		for (int i = 1; i < 6; i++) {
			TextView textView = new TextView(context);
			textView.setPadding(10, 20, 0, 20);
			textView.setTextSize(16);
			textView.setTextColor(context.getResources().getColor(
					R.color.largedata_normal));
			String intermediate = null;
			switch (i) {
			case 1:
				intermediate = "浏览量(PV)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ text[0].trim() + "</font>";
				textView.setText(Html.fromHtml(intermediate));
				addStatRow(linearLayout, textView);
				break;
			case 2:
				intermediate = "访客数(UV)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ text[1].trim() + "</font>";
				textView.setText(Html.fromHtml(intermediate));
				addStatRow(linearLayout, textView);
				break;
			case 3:
				intermediate = "IP数&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ text[2].trim() + "</font>";
				textView.setText(Html.fromHtml(intermediate));
				addStatRow(linearLayout, textView);
				break;
			case 4:
				intermediate = "跳出率&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ text[3].trim() + "%</font>";
				textView.setText(Html.fromHtml(intermediate));
				addStatRow(linearLayout, textView);
				break;
			case 5:
				intermediate = "平均访问时长&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ text[4].trim() + "</font>";
				textView.setText(Html.fromHtml(intermediate));
				// last row gets no split line
				linearLayout.addView(
						textView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void run() {
		try {
			// show progress bar
		
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.stats_page_detail_progressBar);
			// Posted rather than set directly, because this method runs off the UI thread.
			handler.post(new Runnable() {
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
				}
			});
		
			message = new Message();

			// The summary's first three fields are passed to fetchDetails, and an empty first
			// field skips that fetch.
			String[] summary = StatsApi.fetchSummary(context, siteId, startDate,
					endDate);

			List list = null;
			if (summary[0].toString().length() > 0) {
				list = StatsApi.fetchDetails(summary[0].toString(),
						summary[1].toString(), summary[2].toString());
			}
			int size = list.size();
			if (size != 0) {
				// every entry but the last is a daily row; the last holds the totals
				for (int i = 0; i < size - 1; i++) {
					// Each daily entry must split into at least six fields, or indexing throws and
					// the catch reports code 3.
					String[] day = ((String) list.get(i)).split(";");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("date", day[0].toString());
					map.put("ip", day[1].toString());
					map.put("uv", day[2].toString());
					map.put("uv_new", day[3].toString());
					// The value stored under "pv" comes from column 4 with "%" appended.
					map.put("pv", day[4].toString() + "%");
					map.put("count", day[5].toString());
					// The map goes into the shared list on the handler thread. Each iteration
					// makes its own map, so every posted Runnable holds a different row.
					handler.post(new Runnable() {
						public void run() {
							rows.add(map);
						}
					});
				}
				// The last entry (index size - 1) is the totals line handed to fillStats.
				String[] detail = ((String) list.get(size - 1)).split(";");
				message.obj = detail;
				message.arg1 = 1;
				handler.sendMessage(message);
			} else {
				message.arg1 = 3;
				handler.sendMessage(message);
			}
			// Code 2 is sent after both the success and empty paths, so the handler gets two
			// messages per run.
			Message done = new Message();
			done.arg1 = 2;
			handler.sendMessage(done);
		} catch (Exception e) {
			e.printStackTrace();
			Message failed = new Message();
			failed.arg1 = 3;
			handler.sendMessage(failed);
		}
	}
}
