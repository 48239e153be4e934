/*
 * Draws the row maps that BacklinkChecker.run builds into the listview_backlink layout, reading
 * their id, word, url and ishave values. getCount reads the shared list's live size, so rows
 * appended later show after notifyDataSetChanged.
 */
package com.privero.seven.backlink;

import android.content.Context;
import android.graphics.Color;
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

public final class ResultAdapter extends SimpleAdapter {
	LayoutInflater inflater;
	private List items;

	Map checked = new HashMap();

	public ResultAdapter(Context context, ArrayList items, String[] from,
			int[] to) {
		super(context, items, R.layout.listview_backlink, from, to);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
			checked.put(i, false);
		}
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup parent) {
		TextView ishave; // 反链
		TextView wordview;// 关键词
		TextView urlview;// 链接
		TextView idview;// id

		// A recycled row is reused as is; only an absent one is inflated.
		if (view == null)
			view = this.inflater.inflate(R.layout.listview_backlink, null);
		idview = (TextView) view.findViewById(R.id.txt_id);
		ishave = (TextView) view.findViewById(R.id.txt_ishave);
		urlview = (TextView) view.findViewById(R.id.txt_url);
		wordview = (TextView) view.findViewById(R.id.txt_anchor);

		String strIshave;

		// 是否有反链。
		strIshave = (String) ((Map) this.items.get(position)).get("ishave");

		// Only the has-backlink label is blue; the no-backlink and failure labels both fall to
		// red.
		if (strIshave.equals("有反链")) {
			ishave.setTextColor(Color.BLUE);
			ishave.setText(strIshave);
		} else {
			ishave.setTextColor(Color.RED);
			ishave.setText(strIshave);
		}

		// id
		String strId = ((Map) this.items.get(position)).get("id").toString();
		idview.setText(strId);

		// 链接文字
		String strWord = ((Map) this.items.get(position)).get("word")
				.toString();
		// A word holding "1kkk" is an image link and shows a placeholder. Otherwise "2kkk" is
		// removed, e.g. "2kkkNews" shows as "News".
		if (strWord.indexOf("1kkk") >= 0) {
			wordview.setText("[图片链接]");
		} else {
			strWord = strWord.replace("2kkk", "");
			wordview.setText(strWord);
		}

		// url
		String strUrl = (String) ((Map) this.items.get(position)).get("url");
		urlview.setText(strUrl);
		return view;
	}

}
