/*
 * Fetches one report list on its own thread, turns each ';'-separated row into a map, and passes
 * the whole list in one message to a handler made in the constructor, which must therefore run on
 * the UI thread. That handler appends the rows, refreshes the adapter and hides the progress bar,
 * or shows the failure text when no list arrived. kind picks the fetcher: CNZZ_REFERRERS uses a
 * cached CNZZ session and the date range, and the other two use a cookie built from site and pass.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loader of the report lists that have a fetcher but no loader of their own: the referrer
 * domains of CNZZ, the referrers and the last visits of 51.la. Each fetched row becomes a map
 * under keys, the last key taking the rest of the fields; the rows join the list on the UI
 * thread, so this is built there.
 */
public final class ReportRowsLoader extends Thread {
	public static final int CNZZ_REFERRERS = 1;
	public static final int LA_REFERRERS = 2;
	public static final int LA_VISITS = 3;
	private int kind;
	private Integer accountId;
	private String site;
	private String pass;
	private String start;
	private String end;
	private String[] keys;
	private ArrayList rows;
	private Context context;
	private Handler handler;

	public ReportRowsLoader(int kind, Integer accountId, String site, String pass, String start, String end,
			final ProgressBar progressBar, final TextView hint, Context context, ArrayList rows,
			final SimpleAdapter adapter, String[] keys) {
		this.kind = kind;
		this.accountId = accountId;
		this.site = site;
		this.pass = pass;
		this.start = start;
		this.end = end;
		this.keys = keys;
		this.rows = rows;
		this.context = context;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// obj is null when the fetch threw, returned nothing, or gave no rows, so all
				// three cases show the same failure text.
				if (msg.obj != null) {
					ReportRowsLoader.this.rows.addAll((List) msg.obj);
				} else {
					hint.setText("获取失败请稍后再试");
				}
				adapter.notifyDataSetChanged();
				progressBar.setVisibility(View.GONE);
			}
		};
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			List list = null;
			if (kind == CNZZ_REFERRERS) {
				String session = CnzzStats.getSessionIdCached(context, accountId, site, pass);
				// A session of five characters or fewer leaves list null, list.size() below then
				// throws, and the run ends in the failure text.
				if (session.length() > 5)
					list = CnzzStats.fetchReferrerDomains(site, session, start, end);
			} else {
				String cookie = "ajid=lookpass%5F" + site + "=" + pass;
				list = kind == LA_REFERRERS ? StatsFetcher.fetchReferrers(site, cookie)
						: StatsFetcher.fetchLastVisits(site, cookie);
			}
			ArrayList maps = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				// The -1 limit keeps trailing empty fields, so a row ending in ';' still has a
				// field for every position.
				String[] fields = ((String) list.get(i)).split(";", -1);
				HashMap<String, String> map = new HashMap<String, String>();
				for (int k = 0; k < keys.length && k < fields.length; k++) {
					String value = fields[k];
					// Only the last key gathers the rest: with keys {a, b}, "x;y;z" gives a "x"
					// and b "y;z"; a row shorter than keys leaves the later keys out of its map.
					for (int j = k + 1; k == keys.length - 1 && j < fields.length; j++)
						value += ";" + fields[j];
					map.put(keys[k], value);
				}
				maps.add(map);
			}
			message.obj = maps.isEmpty() ? null : maps;
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}
}
