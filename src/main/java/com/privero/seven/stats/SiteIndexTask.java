/*
 * Runs on its own thread, fetches the page at url with Jsoup and passes its trimmed title to
 * SiteStore.updateTitle; any failure is dropped and nothing is stored.
 */
package com.privero.seven.stats;

import android.content.Context;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;

import org.jsoup.Jsoup;

/**
 * Collects a site's information after it was stored without it (a keyword's new site): fetches
 * its home page and stores the page title.
 */
public final class SiteIndexTask extends Thread {
	private String url;
	private Context context;
	private String siteId;

	public SiteIndexTask(String url, Context context, String siteId) {
		this.url = url;
		this.context = context;
		this.siteId = siteId;
	}

	@Override
	public void run() {
		try {
			String title = Jsoup.connect("http://" + url).userAgent(SiteInfoFetcher.userAgent).timeout(8000).get()
					.title().trim();
			if (title.length() > 0) {
				// siteId must be numeric; otherwise Integer.valueOf throws and the empty catch
				// swallows it.
				new SiteStore(context).updateTitle(new SiteRecord(Integer.valueOf(siteId), "", 0, title));
			}
		} catch (Exception e) {
		}
	}
}
