/*
 * Live search for the site list. On each text change it searches SiteStore by url with the trimmed
 * input and rebuilds the list view's adapter from the results. Each record becomes a map keyed
 * siteurl, siteid, sitecount and sitetitle, the same keys the row click listener reads back.
 * afterTextChanged and beforeTextChanged are left empty because all work happens in onTextChanged.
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

final class SiteListSearchTextWatcher implements TextWatcher {

	final SiteListActivity activity;

	SiteListSearchTextWatcher(SiteListActivity activity) {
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
		// The check is on the untrimmed text, so input made only of spaces still searches with an
		// empty key, while clearing the field leaves the last results on screen.
		if (s.length() > 0) {
			// The list view is looked up again and stored on the activity, where the item click
			// listener reads rows from it.
			activity.listView = (ListView) activity.findViewById(R.id.sites_list);

			final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

			final SiteStore site_dao = new SiteStore(activity);
			final List<SiteRecord> site_search_list = site_dao.searchByUrl(key);
			for (SiteRecord site_search : site_search_list) {
				final HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("siteurl", site_search.getUrl());
				item.put("siteid", site_search.getId());
				item.put("sitecount", site_search.getCount());
				item.put("sitetitle", site_search.getTitle());
				items.add(item);
			}

			// The key array and the view id array are paired by position, so siteurl goes to
			// R.id.siteurl and so on; reordering one without the other puts values in the wrong
			// views.
			final SimpleAdapter adapter = new SimpleAdapter(activity, items, R.layout.list,
					new String[] { "siteurl", "siteid", "sitecount", "sitetitle" },
					new int[] { R.id.siteurl, R.id.siteid, R.id.sitecount, R.id.sitetitle });
			activity.listView.setAdapter(adapter);
		}
	}

}
