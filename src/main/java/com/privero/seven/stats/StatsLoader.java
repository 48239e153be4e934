/*
 * Worker thread that fetches the site summary off the UI thread and delivers it to a
 * StatsLoadHandler, which then calls fillRows to build the rows. The handler binds to the Looper
 * of the thread running the constructor, so create the loader on the UI thread and start it with
 * start(). Only type 1 fetches anything.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

import java.util.List;

public final class StatsLoader extends Thread {

	private String siteId = "";
	private String lookPass = "";
	private int type = 1;
	private ProgressBar progressBar = null;
	private View resultView = null;
	private StatsLoadHandler handler;
	private Message message = null;
	private Context context;

	public StatsLoader(String siteId, String lookPass, int type,
			ProgressBar progressBar, View resultView, Context context) {
		this.siteId = siteId;
		this.lookPass = lookPass;

		this.type = type;
		this.progressBar = progressBar;
		this.resultView = resultView;
		this.context = context;

		handler = new StatsLoadHandler(this, this.progressBar, this.resultView,
				this.type);
	}

	// 添加一行及其下方的分隔线
	private void addRow(LinearLayout layout, TextView tv) {
		// The separator is a full-width TextView one pixel high, painted normal_light.
		layout.addView(tv);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView hr = new TextView(context);
		hr.setBackgroundColor(context.getResources().getColor(
				R.color.normal_light));
		layout.addView(hr, layoutParams);
	}

	/**
	 * Builds label and value rows in the layout from the split fields r, with field i-1 going into
	 * row i. Each value has its unit suffix removed, is HTML-escaped and is wrapped in a red font
	 * tag, and every row but the last gets a separator. When rw is 5, only four rows are built and
	 * each field holds a count, a suffix and a trailing part: "12IPxyz" splits at the index of
	 * "IP" into "12" and "xyz", shown as two red values.
	 */
	public final void fillRows(LinearLayout layout, String[] r, int rw) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 1; i < 6; i++) {
			TextView tv = new TextView(context);
			tv.setPadding(10, 20, 0, 20);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.normal_text));

			// rw 5 is the sixth group; in this branch the loop's i of 5 matches no case and adds
			// nothing.
			if (rw != 5) {
				switch (i) {
				case 1:
					tv.setText(Html.fromHtml("IP访问量(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(r[0]
									.trim()
									.replace(
											"IP",
											""))
							+ "</font>"));
				
					addRow(layout, tv);
					break;
				case 2:
					tv.setText(Html.fromHtml("页面浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(r[1]
									.trim()
									.replace(
											"PV",
											"")) + "</font>"));
					addRow(layout, tv);
					break;
				case 3:
					tv.setText(Html.fromHtml("独立客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(r[2]
									.trim()
									.replace(
											"UV",
											"")) + "</font>"));
					addRow(layout, tv);
					break;
				case 4:
					tv.setText(Html.fromHtml("新客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(r[3]
									.trim()
									.replace(
											"UV",
											"")) + "</font>"));
					addRow(layout, tv);
					break;
				case 5:
					tv.setText(Html.fromHtml("人均浏览量&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">" + TextUtils.htmlEncode(r[4].trim()) + "</font>"));
					// The last row gets no separator, so the group doesn't end on a line.
					layout.addView(tv);
					break;
				}
			} else {

				switch (i) {
				case 1:
					String v1 = r[0].trim();
					// If the suffix is missing, indexOf gives -1 and substring throws
					// StringIndexOutOfBoundsException on the handler's thread.
					int idx1 = v1.indexOf("IP");
					tv.setText(Html.fromHtml("IP访问量(ip)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(v1.substring(0, idx1))
							+ "</font>发生在<font color=\"red\">"
							+ TextUtils.htmlEncode(v1.substring(idx1 + 2)) + "</font>"));
					addRow(layout, tv);
					break;
				case 2:
					String v2 = r[1].trim();
					int idx2 = v2.indexOf("PV");
					tv.setText(Html.fromHtml("页面浏览量(pv)&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(v2.substring(0, idx2))
							+ "</font>发生在<font color=\"red\">"
							+ TextUtils.htmlEncode(v2.substring(idx2 + 2)) + "</font>"));
					addRow(layout, tv);
					break;
				case 3:
					String v3 = r[2].trim();
					int idx3 = v3.indexOf("UV");
					tv.setText(Html.fromHtml("独立客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(v3.substring(0, idx3))
							+ "</font>发生在<font color=\"red\">"
							+ TextUtils.htmlEncode(v3.substring(idx3 + 2)) + "</font>"));
					addRow(layout, tv);
					break;
				case 4:
					String v4 = r[3].trim();
					int idx4 = v4.indexOf("UV");
					tv.setText(Html.fromHtml("新客户端(uv)&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "<font color=\"red\">"
							+ TextUtils.htmlEncode(v4.substring(0, idx4))
							+ "</font>发生在<font color=\"red\">"
							+ TextUtils.htmlEncode(v4.substring(idx4 + 2)) + "</font>"));
					layout.addView(tv);
					break;
				}
			}
		}
	}

	@Override
	public final void run() {

		// The show request is posted to the same queue before the result message, so the bar
		// becomes visible before the handler hides it.
		handler.post(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		try {
			message = new Message();

			// Any type other than 1 sends a message with arg1 0 and no data, and the handler then
			// only hides the progress bar.
			switch (this.type) {
			case 1:
				message.arg1 = this.type;

				List chart = StatsFetcher.fetchSummary(
						this.siteId, this.lookPass);

				// obj is null when the fetch failed, and the handler checks for that.
				message.obj = chart;
				break;

			}

			handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
