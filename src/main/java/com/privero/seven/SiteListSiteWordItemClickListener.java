/*
 * Handles a tap on a keyword row. It copies the row's keyword_key and keyword_url into the extras
 * of SiteAllInfoSiteWordActivity and starts it, without touching any click count or per-day
 * record. Without a network connection it only shows a toast.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

final class SiteListSiteWordItemClickListener implements AdapterView.OnItemClickListener {

	final SiteListSiteWordActivity activity;

	SiteListSiteWordItemClickListener(final SiteListSiteWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (activity.isNetworkAvailable()) {
			// 获取整行数据
			@SuppressWarnings("unchecked") final HashMap<String, Object> map = (HashMap<String, Object>) activity.listView
					.getItemAtPosition(position);
			// Rows here must hold keyword_key and keyword_url rather than the site keys the other
			// lists use; a missing key gives null and toString throws.
			final String keyword_key = map.get("keyword_key").toString();
			final String keyword_url = map.get("keyword_url").toString();
			final Intent intent = new Intent(activity, SiteAllInfoSiteWordActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("keyword_key", keyword_key);
			bundle.putString("keyword_url", keyword_url);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

}
