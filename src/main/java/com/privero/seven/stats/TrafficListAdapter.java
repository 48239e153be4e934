/*
 * Binds traffic account rows to the list item layout through SimpleAdapter and changes only how
 * the provider type column is shown.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the traffic account list. getItem stays SimpleAdapter's row map; the provider type is
 * shown by its name.
 */
public final class TrafficListAdapter extends SimpleAdapter {

	public TrafficListAdapter(Context context, List<? extends Map<String, ?>> items, String[] from, int[] to) {
		super(context, items, R.layout.traffic_site_list_item, from, to);
	}

	@Override
	public void setViewText(TextView v, String text) {
		if (v.getId() == R.id.trafficsitetype) {
			String[] names = v.getResources().getStringArray(R.array.traffic_providers);
			// The type column holds a 1-based index into traffic_providers, so type 3 shows
			// names[2]; values outside the array show the number itself, and text that is not a
			// number makes parseInt throw.
			int type = Integer.parseInt(text);
			text = type >= 1 && type <= names.length ? names[type - 1] : text;
		}
		super.setViewText(v, text);
	}
}
