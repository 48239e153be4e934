/*
 * Binds each source-visit row, a map of string fields, to its own list item layout. Item views are
 * reused when given. The entry and exit URLs are HTML-escaped and shown as clickable links, and
 * the other fields are set as plain text.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SourceListAdapter extends SimpleAdapter {
	/**
	 * Keyed by Integer position and set to false once, at construction. Rows added to items later
	 * get no entry.
	 */
	Map checked = new HashMap();
	private List items;
	LayoutInflater inflater;

	public SourceListAdapter(final Context context,
			final ArrayList items, String[] name,
			int[] id) {

		super(context, items, R.layout.stats_source_list_item, name, id);
		inflater = LayoutInflater.from(context);
		this.items = items;

		// 初始化 都是没选中
		for (int i = 0; i < items.size(); i++) {
			checked.put(i, false);
		}
	}

	@Override
	public int getCount() {
		// The count is read live from the shared list, so rows a loader appends appear after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.stats_source_list_item, null);
		}
		TextView area = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_area1);
		area.setText((String) ((Map) items.get(position)).get("area"));
		TextView time = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_time1);
		time.setText((String) ((Map) items.get(position)).get("time"));
		TextView fromurl = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_fromurl);
		fromurl.setText((String) ((Map) items.get(position)).get("fromurl"));
		TextView inurl = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_inurl);
		// String.valueOf turns a missing value into the text "null". htmlEncode escapes characters
		// such as & and " before the value goes into the href, so "a&b" becomes "a&amp;b".
		String inUrl = TextUtils.htmlEncode(String.valueOf((String) ((Map) items
				.get(position)).get("inurl")));
		inurl.setText(Html.fromHtml("<a href=\""+inUrl+"\">"+inUrl+"</a>"));
		// The movement method is needed for taps on the anchor to open the link. Without it the
		// link only renders.
		inurl.setMovementMethod(LinkMovementMethod.getInstance());
		TextView outurl = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_outurl);
		String outUrl = TextUtils.htmlEncode(String.valueOf((String) ((Map) items
				.get(position)).get("outurl")));
		outurl.setText(Html.fromHtml("<a href=\""+outUrl+"\">"+outUrl+"</a>"));
		outurl.setMovementMethod(LinkMovementMethod.getInstance());
		TextView timlong = (TextView) convertView
				.findViewById(R.id.stats_page_source_item_timelong);
		timlong.setText(((String) ((Map) items.get(position)).get("timelong")));
		TextView pages = (TextView) convertView
		.findViewById(R.id.stats_page_source_item_pages);
		pages.setText(((String) ((Map) items.get(position)).get("pages")));

		return convertView;
	}
}
