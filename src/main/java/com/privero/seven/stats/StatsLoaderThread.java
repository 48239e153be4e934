/*
 * Loads the main statistics page in the background and draws it. The constructor builds a
 * StatsResultHandler on the calling thread, which must have a Looper and, since the handler
 * touches views, must be the main thread. run shows the progress bar through that handler, gets a
 * session id from CnzzStats.getSessionIdCached, fetches the main stats and sends them in a
 * Message. The handler then calls renderStats for each entry, which adds rows through
 * addRowWithDivider.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

public final class StatsLoaderThread extends Thread {
	private String site_id = "";
	private String passwd = "";
	/**
	 * Sent as message.arg1; the handler picks the drawing mode for each entry, not this field.
	 */
	private int mode = 1;
	private StatsResultHandler handler;
	private ProgressBar progressBar = null;
	private View mroot = null;
	private Message message = null;
	private Integer accountid;
	private Context context;

	public StatsLoaderThread(Integer accountId, String site_id, String passwd,
			int mode, ProgressBar progressBar, View mroot, Context context) {
		accountid = accountId;
		this.site_id = site_id;
		this.passwd = passwd;
		this.mode = mode;
		this.progressBar = progressBar;
		this.mroot = mroot;
		this.context = context;
		handler = new StatsResultHandler(this, progressBar, this.mroot, mode);
	}

	/**
	 * Called on the main thread with one entry split on ';'. It needs five items unless mode is 5,
	 * when three suffice. A fourth item of k adds the uv row without a divider and skips the
	 * new-uv row. A fifth item of k skips the average row, which otherwise ends the block without
	 * a divider.
	 */
	public void renderStats(LinearLayout layout, String[] items, int mode) {
		LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each pass makes a fresh TextView, and one that no case adds is dropped.
		for (int i = 1; i < 6; i++) {
			TextView text = new TextView(context);
			text.setPadding(10, 20, 0, 20);
			text.setTextSize(16);
			text.setTextColor(context.getResources().getColor(
					R.color.tab_select));
			if (mode != 5) {
				switch (i) {
				case 1:
					text.setText(Html
							.fromHtml("IP访问量(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ items[0].trim() + "</font>"));
					addRowWithDivider(layout, text);
					break;
				case 2:
					text.setText(Html
							.fromHtml("页面浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ items[1].trim() + "</font>"));					
					addRowWithDivider(layout, text);
					break;
				case 3:
					text.setText(Html
							.fromHtml("独立客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ items[2].trim() + "</font>"));
					String newuv = items[3].trim();
					if (newuv.equals("k")) {
						layout.addView(text);
					} else {
						addRowWithDivider(layout, text);
					}
					break;
				case 4:
					String newuv1 = items[3].trim();
					if (!newuv1.equals("k")) {
						text.setText(Html
								.fromHtml("新客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
										+ items[3].trim() + "</font>"));
						addRowWithDivider(layout, text);
					}
					break;
				case 5:
					String avg = items[4].trim();
					if (!avg.equals("k")) {
						text.setText(Html
								.fromHtml("人均浏览量&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
										+ items[4].trim() + "</font>"));
						layout.addView(text);
					}
					break;
				}

			} else {
				// 数值与发生时间之间以 kzb 分隔
				String column;
				switch (i) {
				case 1:
					// Text before kzb is the value and text after it is the time, so 35kzb10:15
					// shows 35 and then 10:15; only three rows are drawn in this mode.
					column = items[0].trim();
					
					text.setText(Html
							.fromHtml("IP访问量(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ column.substring(0, column.indexOf("kzb"))
									+ "</font>发生在<font color=\"red\">"
									+ column.substring(
											column.indexOf("kzb") + 3,
											column.length()) + "</font>"));

					addRowWithDivider(layout, text);
					break;
				case 2:
					column = items[1].trim();
					text.setText(Html
							.fromHtml("页面浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ column.substring(0, column.indexOf("kzb"))
									+ "</font>发生在<font color=\"red\">"
									+ column.substring(
											column.indexOf("kzb") + 3,
											column.length()) + "</font>"));
					addRowWithDivider(layout, text);
					break;
				case 3:
					column = items[2].trim();
					text.setText(Html
							.fromHtml("独立客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">"
									+ column.substring(0, column.indexOf("kzb"))
									+ "</font>发生在<font color=\"red\">"
									+ column.substring(
											column.indexOf("kzb") + 3,
											column.length()) + "</font>"));
					layout.addView(text);
					break;
				}
			}
		}
	}

	public void run() {
		handler.post(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		try {
			message = new Message();
			message.arg1 = mode;
			String phpsessid = CnzzStats.getSessionIdCached(context, accountid,
					site_id, passwd);
			// Shorter ids mean the login failed, and the handler treats the non-list 123 as no
			// data.
			if (phpsessid.length() > 5) {
				message.obj = CnzzStats
						.fetchMainStats(site_id, phpsessid);
			} else {
				message.obj = 123;// 登录失败时返回此值
			}
			// obj is null when the fetch failed, and the handler then only hides the progress bar.
			handler.sendMessage(message);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Adds the row followed by a full-width view, one pixel high in the background colour, as its
	 * separator.
	 */
	private void addRowWithDivider(LinearLayout layout, TextView text) {
		layout.addView(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		TextView divider = new TextView(context);
		divider.setBackgroundColor(context.getResources().getColor(R.color.background));
		layout.addView(divider, params);
	}
}
