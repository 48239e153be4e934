/*
 * Runs on its own thread and tries three sources in turn, stopping at the first whose text passes
 * isReport, then sends whatever text it ends with to the handler. A report from fetchSiteAllCount
 * is never posted back; one from either fallback is posted only when it passes isReport.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privero.seven.R;
import com.privero.seven.util.ServerInfoFiller;

/**
 * The overall check of a site: the report the app's server keeps for it, else one built from
 * the site's aizhan page or, failing that, from the engines and the site itself, which is then
 * given to the server. Its handler fills the summary views under the given view.
 */
public final class SiteCheckTask extends Thread {
	private String url;
	private Context context;
	private Handler handler;

	public SiteCheckTask(String url, final View view, Context context) {
		this.url = url;
		this.context = context;
		// Built here, so it runs on the UI thread that builds the task.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				ServerInfoFiller.fillServerInfo(msg.obj.toString(), view);
				view.findViewById(R.id.loading).setVisibility(View.GONE);
			}
		};
	}

	/** A whole report: when a lookup fails, fetchSiteAllCount gives "123", buildSiteReport no text, buildSiteInfoJson what it had. */
	private static boolean isReport(String report) {
		// A complete text from buildSiteInfoJson ends with "]}}" and passes; one cut short by an
		// exception lacks that ending and fails.
		return report.startsWith("{") && report.endsWith("}}");
	}

	@Override
	public void run() {
		String report = SiteInfoFetcher.fetchSiteAllCount(url, context);
		if (!isReport(report)) {
			report = SiteInfoFetcher.buildSiteReport(url, "utf-8", context);
			if (!isReport(report)) {
				report = SiteLookups.buildSiteInfoJson(url, context);
			}
			if (isReport(report)) {
				SiteInfoFetcher.postSiteAllData(report, url, context);
			}
		}
		// The last text is sent even when it fails isReport, so the filler may receive a partial
		// or empty report.
		Message message = new Message();
		message.obj = report;
		handler.sendMessage(message);
	}
}
