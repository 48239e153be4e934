/*
 * Fixes the row layout to beian_list_item; the data, the from keys and the to view ids pass
 * straight to SimpleAdapter.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.privero.seven.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the IP reverse lookup, in the same row layout as the filing lookup's.
 */
public final class DomainAdapter extends SimpleAdapter {

	public DomainAdapter(Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.beian_list_item, from, to);
	}
}
