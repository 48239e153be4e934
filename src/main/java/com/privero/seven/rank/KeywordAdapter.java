/*
 * Binds keyword rows, each a Map with order, word, count and title entries, to keyword_item views.
 * getCount, getItem and getView all read the list given to the constructor, so rows appended to
 * that list later appear once notifyDataSetChanged is called.
 */
package com.privero.seven.rank;

import android.content.Context;
import android.text.Html;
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

public final class KeywordAdapter extends SimpleAdapter {
	LayoutInflater inflater;
	Map checkedStates = new HashMap();
	private List items;
	/**
	 * 适配器构造函数
	 * 
	 * @param context
	 * @param mData
	 * @param from
	 * @param to
	 */
	public KeywordAdapter(Context context, ArrayList mData, String[] from,
			int[] to) {
		super(context, mData, R.layout.keyword_item, from, to);
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself rather than a copy, which is what lets appended rows
		// show.
		this.items = mData;
		for (int i = 0; i < items.size(); i++) {
			checkedStates.put(i, false);

		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Recycled views are reused, so every field below is set on each call to replace the
		// previous row's text.
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.keyword_item, null);
		} else {
			view = convertView;
		}

		TextView order = (TextView) view.findViewById(R.id.order);
		// Each row must hold non-null order, word, count and title values, or toString throws.
		order.setText(((Map) this.items.get(position)).get("order")
				.toString());

		TextView word = (TextView) view.findViewById(R.id.word);
		word.setText(((Map) this.items.get(position)).get("word").toString());

		TextView count = (TextView) view.findViewById(R.id.count);
		count.setText(((Map) this.items.get(position)).get("count")
				.toString());

		TextView title = (TextView) view.findViewById(R.id.title);
		// temp[0] becomes the link text and temp[1] the content line; an empty link still gives
		// the second part.
		String[] temp = ((String) ((Map) this.items.get(position)).get("title"))
				.split(";", -1);
		title.setText(Html.fromHtml("<a href=\"###\">"
				+ temp[0].toString() + "</a>"));

		TextView content = (TextView) view.findViewById(R.id.content);
		// In rows built by KeywordQueryThread the title is link text + ";" + href, so this line
		// shows the href. An href that contains ";" shows only its part up to that ";".
		content.setText(temp[1].toString());
		return view;
	}
}
