/*
 * Lists stored sites for the index query and lets the user delete one from a long-press menu. The
 * row maps are kept in the items field, which the bound SimpleAdapter reads. The delete handler
 * removes the row from items, refreshes the adapter and deletes the site from SiteStore by its id.
 * A missing or url-equal title is shown as a placeholder.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 站点综合信息查询-查询查询界面
 */
public class SiteListSiteIndexActivity extends BaseActivity {

	ProgressBar progressBar = null;

	EditText searchInput = null;

	public ListView listView = null;

	public SimpleAdapter adapter = null;

	public Button button = null;

	/**
	 * Backs the adapter bound in onCreate. The context-menu handler removes rows from this same
	 * list, so it must not be replaced after binding.
	 */
	public List<HashMap<String, Object>> items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.site_siteindex_list);

		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.INVISIBLE);

		Button finish = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("收录查询");
		finish.setOnClickListener(new SiteListSiteIndexHomeClickListener(this));

		SiteStore store = new SiteStore(this);
		List<SiteRecord> sites = store.listTopSites();
		listView = (ListView) this.findViewById(R.id.sites_list);
		items = new ArrayList<HashMap<String, Object>>();
		for (SiteRecord site : sites) {
			// Empty or url-equal titles get the placeholder "未获取到站点标题" (site title not fetched),
			// as in SiteListActivity.
			if (site.getTitle().equals(site.getUrl()) || site.getTitle().equals("")) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("siteurl", site.getUrl());
				map.put("siteid", site.getId());
				map.put("sitecount", site.getCount());
				map.put("sitetitle", "未获取到站点标题");
				items.add(map);
				continue;
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("siteurl", site.getUrl());
			map.put("siteid", site.getId());
			map.put("sitecount", site.getCount());
			map.put("sitetitle", site.getTitle());
			items.add(map);
		}
		adapter = new SimpleAdapter(this, items, R.layout.sitelistitem, new String[] { "siteurl", "siteid", "sitecount", "sitetitle" }, new int[] { R.id.site_url,
				R.id.site_id, R.id.site_count, R.id.site_title });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SiteListSiteIndexItemClickListener(this));
		listView.setOnCreateContextMenuListener(new SiteListSiteIndexContextMenuListener(this));

		searchInput = (EditText) super.findViewById(R.id.inputSearch);
		searchInput.addTextChangedListener(new SiteListSiteIndexSearchTextWatcher(this));
		button = (Button) this.findViewById(R.id.site_btnsearch);
		button.setOnClickListener(new SiteListSiteIndexAddClickListener(this));

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// For a SimpleAdapter the row id is its position, so this index points straight into
		// items.
		final int index = (int) menuInfo.id;
		if (-1 == index) {
			super.onContextItemSelected(item);
		}
		// Menu item id 0 is delete. Any other id only goes to the base handler at the end.
		switch (item.getItemId()) {
		case 0:
			// The id is read before the row is removed, because the map is gone from the list
			// afterwards. The cast holds only if SiteRecord.getId() returns an Integer. Example:
			// long-pressing the third row gives index 2, so items.get(2) supplies the siteid to
			// delete.
			HashMap<String, Object> map = items.get(index);
			Integer key = (Integer) map.get("siteid");
			// 执行删除操作
			// 先从listview中删除
			items.remove(index);
			// The view is refreshed right after the list changes and before the database delete,
			// so the row disappears even while the store call runs.
			adapter.notifyDataSetChanged();
			// 从数据库中删除
			SiteStore store = new SiteStore(this);
			store.deleteSite(key);
			break;
		}
		// The base result is returned for every item, including a handled delete.
		return super.onContextItemSelected(item);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	};

}
