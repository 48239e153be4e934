/*
 * Fetches the IP search records of a CNZZ site on its own thread and moves them into the screen's
 * list through CnzzVisitHandler. The handler is made in the constructor, so the loader must be
 * built on the thread that owns rootView and the adapter; start() then runs run() apart from it.
 * Every change to the views or to results is posted to that handler, so the list only changes on
 * the handler's thread.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads visit rows into results and signals CnzzVisitHandler: 1 when there are rows, 3 when there
 * are none, then always 2. After an exception, only 2 is sent.
 */
public final class CnzzVisitLoader extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private Integer accountId;
	private String site = "";
	private String pass = "";
	private View rootView = null;
	private Context context;
	private Message message = null;
	private ArrayList results;
	private CnzzVisitHandler handler;
	SimpleAdapter adapter;

	public CnzzVisitLoader(Integer accountId, String site, String pass,
			View rootView, Context context, ArrayList results,
			SimpleAdapter adapter) {
		this.accountId = accountId;
		this.site = site;
		this.pass = pass;
		this.rootView = rootView;
		this.context = context;
		this.adapter = adapter;
		this.results = results;
		handler = new CnzzVisitHandler(this, rootView);
	}

	@Override
	public void run() {
		try {
			// progress bar of the visit view
			ProgressBar bar = (ProgressBar) rootView
					.findViewById(2131099757);
			// Views may only be changed on the thread that created them, so even showing the bar
			// goes through the handler.
			handler.post(new Runnable() {
				public void run() {
					bar.setVisibility(ProgressBar.VISIBLE);
				}
			});
			message = new Message();
			String session = CnzzStats.getSessionIdCached(context, accountId, site, pass);
			List<String> records = null;
			// When the session string is five characters or shorter, records stays null and size()
			// throws into the catch.
			if (session.length() > 5) {
				records = CnzzStats.fetchIpSearch(site, session);

			}
			int size = records.size();
			if (size != 0){
				// Every row here is data, with no trailing summary row as in CnzzDailyLoader.
				for (int i = 0; i < size; i++) {
					String str = records.get(i);
					// split(";") drops trailing empty fields, so a record like "1;w;u;x;" has four
					// parts, value[4] throws, and the catch sends only code 2; rows posted before
					// it are still added.
					String[] value = str.split(";");

					// A new map per record, since the posted Runnable adds it later and must not
					// see the next record's values.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", value[0].toString());
					map.put("word", value[1].toString());
					map.put("url", value[2].toString());
					// Fields 3 and 4 are rejoined with ';'. For example, "1;w;u;x;y" gives ishave
					// "x;y". Each row needs at least five fields.
					map.put("ishave", value[3].toString() + ";"
							+ value[4].toString());
					handler.post(new Runnable() {
						public void run() {
							results.add(map);
						}
					});
				}
				handler.sendEmptyMessage(1);
			}else {
				handler.sendEmptyMessage(3);
			}

			handler.sendEmptyMessage(2);

		} catch (Exception e) {

			e.printStackTrace();
			// The completion code is still sent after a failure, so the handler hears the end of
			// every run.
			handler.sendEmptyMessage(2);
		}

	}
}
