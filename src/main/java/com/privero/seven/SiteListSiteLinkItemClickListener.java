/*
 * Handles a tap on a site link row. It reads url, id and title from the row, raises the site's
 * click count and opens SiteAllInfoSiteLinkActivity with them as string extras. Unlike the other
 * row click listeners it makes no per-day lookup, so urlCurrent is always 9999. Without a network
 * connection only a toast is shown.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privero.seven.data.SiteStore;

import java.util.HashMap;

final class SiteListSiteLinkItemClickListener implements AdapterView.OnItemClickListener {

	final SiteListSiteLinkActivity activity;

	SiteListSiteLinkItemClickListener(final SiteListSiteLinkActivity activity) {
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

			final Intent intent = new Intent(activity, SiteAllInfoSiteLinkActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("siteurl", url);
			bundle.putString("siteid", siteid);
			bundle.putString("urlCurrent", "9999");
			bundle.putString("urlTitle", title);
			intent.putExtras(bundle);

			// 更新点击次数
			final SiteStore site_dao = new SiteStore(activity);
			// siteid must parse as an int; the count is raised before startActivity, so it has
			// already gone up if the launch throws.
			site_dao.incrementCount(Integer.parseInt(siteid));

			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

}
