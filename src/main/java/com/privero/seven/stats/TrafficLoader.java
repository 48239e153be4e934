/*
 * Loads per-source traffic rows for a site and date range on a background thread. Every fetched
 * entry becomes a map row added to the shared list through the handler. Then one message is sent:
 * arg1 1 when there was data, 3 when it was empty or an exception occurred. Unlike the other
 * loaders there is no follow-up code 2.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TrafficLoader extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private Integer siteId;
	private String startDate = "";
	private String endDate = "";
	private View rootView = null;
	private Context context = null;
	private Message message = null;
	private ArrayList rows;
	private TrafficLoadHandler handler;
	SimpleAdapter adapter;

	public TrafficLoader(Integer siteId, String start, String end, View view,
			Context context, ArrayList rows, SimpleAdapter adapter) {
		super();
		this.siteId = siteId;
		this.startDate = start;
		this.endDate = end;
		this.rootView = view;
		this.context = context;
		this.adapter = adapter;
		this.rows = rows;
		// Bound to the Looper of the thread that constructs this loader, which is where rows are
		// added and views changed.
		handler = new TrafficLoadHandler(this, rootView);
	}

	@Override
	public void run() {
		try {
			// show progress bar
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.stats_page_Traffic_progressBar);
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
				list = StatsApi.fetchTraffic(summary[0].toString(),
						summary[1].toString(), summary[2].toString());
			}
			int size = list.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					// Each entry needs at least seven ';'-separated fields.
					String[] day = ((String) list.get(i)).split(";");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", day[0].toString());
					map.put("pv", day[1].toString());
					map.put("uv", day[2].toString());
					map.put("ip", day[3].toString());
					// The value stored under "newuv" is column 4 with "%" appended.
					map.put("newuv", day[4].toString() + "%");
					map.put("newcount", day[5].toString());
					map.put("totalcount", day[6].toString());
					// Posted ahead of the result message on the same queue, so every row is in the
					// list before the refresh.
					handler.post(new Runnable() {
						public void run() {
							rows.add(map);
						}
					});
				}
				message.arg1 = 1;
				handler.sendMessage(message);
			}else {
				message.arg1 = 3;
				handler.sendMessage(message);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// The catch reuses the message field with arg1 3 and sends it as the only result of
			// the failed run.
			message.arg1 = 3;
			handler.sendMessage(message);
		}
	}
}
