/*
 * Lists stored sites and lets the user search a new domain. onCreate builds one row per stored
 * site, substituting a placeholder when a title is missing, and shows the top_tips view only when
 * there are no rows. The static searchSite method validates the typed domain and checks the
 * network. When both pass, it starts a TitleFetchThread and, without waiting for it, opens
 * SiteAllInfoActivity for that domain.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;
import com.privero.seven.stats.TitleFetchThread;
import com.privero.seven.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 站点综合信息查询-查询查询界面
 * 
 */
public class SiteListActivity extends BaseActivity {

	ProgressBar progressBar = null;

	EditText searchInput = null;

	public ListView listView = null;

	public SimpleAdapter adapter = null;

	public Button searchButton = null;

	// 校验输入的url，网络可用时打开综合检测界面
	static void searchSite(SiteListActivity activity) {
		// The views are looked up again on each call, so this works even if it runs before
		// onCreate has stored the input field.
		activity.progressBar = (ProgressBar) activity.findViewById(R.id.search_loading);
		activity.searchInput = (EditText) activity.findViewById(R.id.inputSearch);
		// Surrounding spaces are dropped before validation, e.g. "  demo.com " is checked and
		// passed on as "demo.com".
		String siteUrl = activity.searchInput.getText().toString().trim();
		if (CommonUtils.isValidDomain(siteUrl)) {
			if (activity.isNetworkAvailable()) {
				// The title fetch runs on its own thread while the next screen opens right away,
				// so that screen cannot rely on the title being fetched yet.
				new TitleFetchThread(siteUrl, activity).start();
				Intent intent = new Intent(activity, SiteAllInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("siteurl", siteUrl);
				// An id of "0" marks a site not yet known by its real id.
				// SiteAllInfoActivity.storedSiteId looks up the real id later.
				bundle.putString("siteid", "0");
				// "9999" makes the tool screens take their live-query branch rather than the
				// stored-data branch "1".
				bundle.putString("urlCurrent", String.valueOf(9999L));
				// An empty title makes the tool screens show the bare url as their heading.
				bundle.putString("urlTitle", "");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				// Invalid input and a missing network each produce a different short toast, and
				// neither opens a screen.
				Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "url不正确", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.sitelist);

		// 最上面左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.INVISIBLE);
		Button finish = (Button) this.findViewById(R.id.close);

		finish.setOnClickListener(new SiteListCloseClickListener(this));

		SiteStore store = new SiteStore(this);
		List<SiteRecord> sites = store.listTopSites();
		listView = (ListView) this.findViewById(R.id.sites_list);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (SiteRecord site : sites) {
			// A title that is empty or equal to the url counts as missing and is replaced by the
			// placeholder "未获取到站点标题" (site title not fetched).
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

		// With no stored sites the hint text is shown in place of an empty list; otherwise it is
		// hidden.
		if (items.size() == 0) {
			TextView normal_text = (TextView) this.findViewById(R.id.top_tips);
			normal_text.setVisibility(TextView.VISIBLE);
		} else {
			TextView normal_text = (TextView) this.findViewById(R.id.top_tips);
			normal_text.setVisibility(TextView.GONE);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.sitelistitem, new String[] { "siteurl", "siteid", "sitecount", "sitetitle" }, new int[] {
				R.id.site_url, R.id.site_id, R.id.site_count, R.id.site_title });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SiteListItemClickListener(this));

		searchInput = (EditText) super.findViewById(R.id.inputSearch);
		searchInput.addTextChangedListener(new SiteListSearchTextWatcher(this));
		searchButton = (Button) this.findViewById(R.id.site_btnsearch);
		searchButton.setOnClickListener(new SiteListSearchClickListener(this));
		searchInput.setOnKeyListener(new SiteListEnterKeyListener(this));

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
