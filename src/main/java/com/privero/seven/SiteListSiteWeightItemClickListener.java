/*
 * Handles a tap on a site weight row. It reads the row's url, id and title, sets urlCurrent from
 * SiteWeightStore's records for that site today, raises the click count in SiteStore and opens
 * SiteAllInfoSiteWeightActivity with these values as string extras. Without a network connection
 * it only shows a toast, and nothing is counted or opened.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privero.seven.data.SiteStore;
import com.privero.seven.data.SiteWeightStore;
import com.privero.seven.util.CommonUtils;

import java.util.HashMap;

final class SiteListSiteWeightItemClickListener implements AdapterView.OnItemClickListener {

	final SiteListSiteWeightActivity activity;

	SiteListSiteWeightItemClickListener(final SiteListSiteWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (activity.isNetworkAvailable()) {
			// 获取整行数据
			@SuppressWarnings("unchecked") final HashMap<String, Object> map = (HashMap<String, Object>) activity.listView
					.getItemAtPosition(position);
			// The row map must hold siteurl, siteid and sitetitle; a missing key gives null and
			// toString throws.
			final String url = map.get("siteurl").toString();
			final String siteid = map.get("siteid").toString();
			final String title = map.get("sitetitle").toString();

			// 获取当天的浏览记录
			long urlCurrent = 9999;
			final SiteWeightStore weight_dao = new SiteWeightStore(activity);
			// The day check uses SiteWeightStore rather than SiteIndexDao: urlCurrent is 9999
			// unless at least one weight record exists for this id today, in which case it is 1.
			// siteid must parse as an int.
			if (weight_dao.countByDay(Integer.parseInt(siteid), CommonUtils.getDateInt()) > 0) {
				urlCurrent = 1;
			}

			final Intent intent = new Intent(activity, SiteAllInfoSiteWeightActivity.class);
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
