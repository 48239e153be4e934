/*
 * Live search for the site index screen. Every text change searches SiteStore by url with the
 * trimmed input and rebuilds the list from the results. Unlike the plain site list watcher, it
 * replaces the activity's listView, items and adapter fields, so the activity and its item click
 * listener always see the latest result set. Each row map uses the keys siteurl, siteid, sitecount
 * and sitetitle.
 */
package com.privero.seven;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SiteListSiteIndexSearchTextWatcher implements TextWatcher {

	final SiteListSiteIndexActivity activity;

	SiteListSiteIndexSearchTextWatcher(SiteListSiteIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		final String key = activity.searchInput.getText().toString().trim();
		// The test uses the untrimmed text, so only spaces still search with an empty key; an
		// empty field leaves the previous list and fields untouched.
		if (s.length() > 0) {
			activity.listView = (ListView) activity.findViewById(R.id.sites_list);

			// A new list is made on each change rather than clearing the old one, so the old
			// adapter keeps its own data until it is replaced.
			activity.items = new ArrayList<HashMap<String, Object>>();

			final SiteStore site_dao = new SiteStore(activity);
			final List<SiteRecord> site_search_list = site_dao.searchByUrl(key);
			for (SiteRecord site_search : site_search_list) {
				final HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("siteurl", site_search.getUrl());
				item.put("siteid", site_search.getId());
				item.put("sitecount", site_search.getCount());
				item.put("sitetitle", site_search.getTitle());
				activity.items.add(item);
			}

			// Keys and view ids are matched by array position; both arrays must keep the same
			// order.
			activity.adapter = new SimpleAdapter(activity, activity.items, R.layout.list,
					new String[] { "siteurl", "siteid", "sitecount", "sitetitle" },
					new int[] { R.id.siteurl, R.id.siteid, R.id.sitecount, R.id.sitetitle });
			activity.listView.setAdapter(activity.adapter);
		}
	}

}
