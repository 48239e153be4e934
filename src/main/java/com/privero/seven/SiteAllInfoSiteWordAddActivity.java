/*
 * Lets the user pick a site for a keyword-ranking query. onCreate shows the baidu_kwapi submit
 * button, adds a text watcher to the keyword input and lists the sites returned by
 * SiteStore.listTopSites. Each row map holds the url, id, count and title under the keys bound to
 * the row views. Rows are shown as stored, with no placeholder for a missing title.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.Window;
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
public class SiteAllInfoSiteWordAddActivity extends BaseActivity {

	private ProgressBar progressBar = null;

	EditText searchInput = null;

	public ListView listView = null;

	public SimpleAdapter adapter = null;

	public Button button = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteword_add);

		// 最上面左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		// INVISIBLE still takes up layout space, unlike GONE on the detail screens, so the top bar
		// keeps its positions.
		refreshButton.setVisibility(Button.INVISIBLE);
		Button finish = (Button) this.findViewById(R.id.close);
		Button baidu_add = (Button) this.findViewById(R.id.baidu_kwapi);
		baidu_add.setVisibility(Button.VISIBLE);
		// The submit listener receives this activity and so can reach its public listView, adapter
		// and button.
		baidu_add.setOnClickListener(new SiteWordAddSubmitListener(this));

		finish.setOnClickListener(new SiteWordAddFinishListener(this));
		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("关键字排名");

		// super.findViewById resolves views in the same content as this.findViewById, since the
		// method is not overridden here.
		searchInput = (EditText) super.findViewById(R.id.key_inputSearch);
		searchInput.addTextChangedListener(new SiteWordSearchTextWatcher(this));

		SiteStore store = new SiteStore(this);
		List<SiteRecord> sites = store.listTopSites();
		listView = (ListView) this.findViewById(R.id.sites_list);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Builds one map per stored site in the order the store returns them. An empty result
		// gives an empty list.
		for (SiteRecord site : sites) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("siteurl", site.getUrl());
			map.put("siteid", site.getId());
			map.put("sitecount", site.getCount());
			map.put("sitetitle", site.getTitle());
			items.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.sitelistitem, new String[] { "siteurl", "siteid", "sitecount", "sitetitle" }, new int[] {
				R.id.site_url, R.id.site_id, R.id.site_count, R.id.site_title });
		listView.setAdapter(adapter);
		// Set last, after the adapter is bound, so clicks only ever reach a list that has rows.
		listView.setOnItemClickListener(new SiteWordItemClickListener(this));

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
