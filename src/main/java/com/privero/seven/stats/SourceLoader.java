/*
 * Fetches the visitor source list for a site and date range on a background thread, like
 * DetailLoader but with no totals entry. Each entry becomes one map row, posted to the shared rows
 * list. SourceLoadHandler then gets code 1 on data or code 3 on empty, followed by code 2 on both
 * paths.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SourceLoader extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private Integer siteId;
	private String startDate = "";
	private String endDate = "";
	private View rootView = null;
	private Context context = null;
	private Message message = null;
	private ArrayList rows;
	private SourceLoadHandler handler;
	SourceListAdapter adapter;

	public SourceLoader(Integer siteId, String start, String end, View view,
			Context context, ArrayList rows, SourceListAdapter adapter) {
		super();
		this.siteId = siteId;
		this.startDate = start;
		this.endDate = end;
		this.rootView = view;
		this.context = context;
		this.adapter = adapter;
		this.rows = rows;
		// Created in the constructor, so it uses the Looper of the thread that constructs the
		// loader.
		handler = new SourceLoadHandler(this, rootView);
	}

	@Override
	public void run() {
		try {
			// show progress bar
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.stats_page_source_progressBar);
			handler.post(new Runnable() {
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
				}
			});
		
			message = new Message();

			String[] summary = StatsApi.fetchSummary(context, siteId, startDate,
					endDate);

			List list = null;
			if (summary[0].toString().length() > 0) {
				list = StatsApi.fetchSources(summary[0].toString(),
						summary[1].toString(), summary[2].toString());
			}
			int size = list.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					// Each entry needs at least eight ';'-separated fields. Column 3 is never
					// read.
					String[] day = ((String) list.get(i)).split(";");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("area", day[0].toString());
					map.put("time", day[1].toString());
					map.put("fromurl", day[2].toString());
					map.put("inurl", day[4].toString());
					map.put("outurl", day[5].toString());
					map.put("timelong", day[6].toString());
					map.put("pages", day[7].toString());
					// Rows are added on the handler thread, queued ahead of the codes sent below,
					// so the adapter refresh sees them.
					handler.post(new Runnable() {
						public void run() {
							rows.add(map);
						}
					});
				}
				handler.sendEmptyMessage(1);
			} else
				handler.sendEmptyMessage(3);
			// On a normal run this is the message that hides the bar, and it also sets the reload
			// text.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures send only code 2, which sets the failure text and hides the bar.
			handler.sendEmptyMessage(2);
		}
	}
}
