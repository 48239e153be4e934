/*
 * Worker thread that fetches daily statistics with a cookie built from siteId and lookPass. It
 * turns each day row into a map for the SimpleAdapter and sends the totals row to
 * StatsTableHandler. The shared rows list is only changed inside runnables posted to the handler,
 * so it is mutated on the handler's thread, where the adapter is later notified. Construct it on
 * the UI thread and start it with start().
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StatsTableLoader extends Thread {
	private String siteId = "";

	private String lookPass = "";

	private View rootView = null;

	private StatsTableHandler handler;

	private Message message = null;

	private Context context;

	SimpleAdapter adapter;

	private ArrayList rows;

	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	public StatsTableLoader(String siteId, String lookPass, View rootView,
			Context context, ArrayList rows, SimpleAdapter adapter) {
		this.siteId = siteId;
		this.lookPass = lookPass;
		this.rootView = rootView;
		this.context = context;
		this.adapter = adapter;
		this.rows = rows;
		handler = new StatsTableHandler(this, this.rootView);
	}

	// 添加一行及其下方的分隔线
	private void addRow(LinearLayout ll, TextView tv) {
		ll.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView hr = new TextView(context);
		hr.setBackgroundColor(context.getResources().getColor(
				R.color.normal_light));
		ll.addView(hr, layoutParams);
	}

	/**
	 * Shows the four fields of the totals string "ip;uv;uvNew;pv" that fetchDailyStats appends, in
	 * that order. Each is HTML-escaped in red, with a separator under every row but the last.
	 */
	public final void fillSummary(LinearLayout ll, String[] items) {

		for (int i = 1; i < 5; i++) {
			TextView tv = new TextView(context);
			tv.setPadding(10, 20, 0, 20);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(
					R.color.normal_text));

			switch (i) {
			case 1:
				tv.setText(Html.fromHtml("独立IP(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color=\"red\">"
						+ TextUtils.htmlEncode(items[0].trim())
						+ "</font>"));
				addRow(ll, tv);
				break;
			case 2:
				tv.setText(Html.fromHtml("客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color=\"red\">"
						+ TextUtils.htmlEncode(items[1].trim().replace("PV", "")) + "</font>"));
				addRow(ll, tv);
				break;
			case 3:
				tv.setText(Html.fromHtml("新客户(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color=\"red\">"
						+ TextUtils.htmlEncode(items[2].trim().replace("UV", "")) + "</font>"));
				addRow(ll, tv);
				break;
			default:
				tv.setText(Html.fromHtml("浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<font color=\"red\">"
						+ TextUtils.htmlEncode(items[3].trim().replace("UV", "")) + "</font>"));
				ll.addView(tv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			}
		}

	}

	@Override
	public final void run() {

		try {
			// Only the visibility change is posted; the lookup itself only reads the view tree.
			ProgressBar progressBar = (ProgressBar) this.rootView
					.findViewById(R.id.pb_progress);
			handler.post(new Runnable() {
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
				}
			});
			message = new Message();

			// Passed verbatim as the Cookie header of the daily-stats request.
			String cookie = "ajid=lookpass%5F" + this.siteId + "=" + this.lookPass;
			List list = StatsFetcher.fetchDailyStats(this.siteId, cookie);
			// A null list, from a failed fetch, throws here, and the catch below reports it as
			// arg1 3.
			int cnt = list.size();
			if (cnt != 0) {
				// Stops before the last element, which is the totals string: eight elements give
				// seven day rows and one totals line.
				for (int i = 0; i < cnt - 1; i++) {
					String[] items = ((String) list.get(i)).split(";");
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("date", items[0].toString());
					// Each value pairs a field with the next one in parentheses, so the fields
					// "120" and "x" become "120(x)".
					String ip = items[1].toString() + "(" + items[2].toString()
							+ ")";
					item.put("ip", ip);
					String uv = items[3].toString() + "(" + items[4].toString()
							+ ")";
					item.put("uv", uv);
					String uv_new = items[5].toString() + "("
							+ items[6].toString() + ")";
					item.put("uv_new", uv_new);
					String pv = items[7].toString() + "(" + items[8].toString()
							+ ")";
					item.put("pv", pv);

					// These posts are queued before the result message, so every row is in the
					// list when the handler calls notifyDataSetChanged.
					handler.post(new Runnable() {
						public void run() {
							rows.add(item);
						}
					});
				}
				// 最后一项为合计
				String[] items = ((String) list.get(cnt - 1)).split(";");
				message.obj = items;
				message.arg1 = 1;
				handler.sendMessage(message);

			} else {
				message.arg1 = 3;
				handler.sendMessage(message);
			}
			// This second message is sent after either outcome. The handler runs once more,
			// refreshing the adapter, setting the description text and hiding the progress bar
			// again.
			Message done = new Message();
			done.arg1 = 2;
			handler.sendMessage(done);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Rows posted before the failure stay in the list.
			Message failed = new Message();
			failed.arg1 = 3;
			handler.sendMessage(failed);
		}

	}

}
