/*
 * Handles a tap on a site list row. It reads the row's url, id and title, sets urlCurrent from
 * today's records for that site, raises the site's click count and opens SiteAllInfoActivity with
 * these values as string extras. Without a network connection it only shows a toast, so the click
 * is neither counted nor opened.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privero.seven.data.SiteIndexDao;
import com.privero.seven.data.SiteStore;
import com.privero.seven.util.CommonUtils;

import java.util.HashMap;

final class SiteListItemClickListener implements AdapterView.OnItemClickListener {

	final SiteListActivity activity;

	SiteListItemClickListener(final SiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (activity.isNetworkAvailable()) {
			// 获取整行数据
			@SuppressWarnings("unchecked") final HashMap<String, Object> map = (HashMap<String, Object>) activity.listView
					.getItemAtPosition(position);
			// Each row map must hold siteurl, siteid and sitetitle, as written by the search
			// watcher; a missing key gives null and toString then throws.
			final String url = map.get("siteurl").toString();
			final String siteid = map.get("siteid").toString();
			final String title = map.get("sitetitle").toString();

			// 获取当天的浏览记录
			long urlCurrent = 9999;
			final SiteIndexDao index_dao = new SiteIndexDao(activity);
			// urlCurrent stays 9999 unless countByDay finds at least one record for this site id
			// on today's date, in which case it becomes 1. siteid must parse as an int or parseInt
			// throws before anything is saved.
			if (index_dao.countByDay(Integer.parseInt(siteid), CommonUtils.getDateInt()) > 0) {
				urlCurrent = 1;
			}

			final Intent intent = new Intent(activity, SiteAllInfoActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("siteurl", url);
			bundle.putString("siteid", siteid);
			bundle.putString("urlCurrent", String.valueOf(urlCurrent));
			bundle.putString("urlTitle", title);
			intent.putExtras(bundle);

			// 更新点击次数
			final SiteStore site_dao = new SiteStore(activity);
			// The count is raised before startActivity, so it has already gone up if the launch
			// throws.
			site_dao.incrementCount(Integer.parseInt(siteid));

			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

}
