/*
 * Shows the saved top sites as a list on the weight-ranking screen, with a long-press menu to
 * delete a site. onCreate loads the sites from SiteStore once and builds one map per record in
 * items, which backs the SimpleAdapter. Deleting keeps items, the adapter and the store in step,
 * row first, then store. The item, context menu, search and action handlers take this activity and
 * work through its public listView, adapter, items and actionButton fields.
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
import java.util.Iterator;
import java.util.List;

/**
 * 权重排名；列出所有网站的列表
 */
public class SiteListSiteWeightActivity extends BaseActivity {
	ProgressBar progressBar = null;
	EditText searchInput = null;
	public ListView listView = null;
	public SimpleAdapter adapter = null;
	public Button actionButton = null;
	/**
	 * Row maps held by the adapter; their order is the order of rows on screen.
	 */
	public List items = null;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For a SimpleAdapter the item id is the position, so this is the index into items.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int index = (int)menuInfo.id;
		if(-1==index)super.onContextItemSelected(item);
		switch(item.getItemId()){
			// Menu item id 0 is the delete action.
			case 0://删除
				// The siteid must be read before the removal, which shifts every later row up by
				// one.
				HashMap map = (HashMap)items.get(index);
				Integer siteId = (Integer)map.get("siteid");
				items.remove(index);
				// The adapter reads straight from items, so the notify is enough to redraw without
				// the deleted row.
				adapter.notifyDataSetChanged();
				SiteStore ss = new SiteStore(this);
				// The store delete runs after the on-screen removal, using the id saved from the
				// row map.
				ss.deleteSite(siteId);
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sitelist_siteweight);
		Button refreshButton = (Button)findViewById(R.id.titlebar_refresh);//刷新按钮：不可见
		refreshButton.setVisibility(Button.INVISIBLE);
		Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：可见
		TextView title = (TextView)findViewById(R.id.titlebar_title);
		title.setText("权重排名");
		backButton.setOnClickListener(new SiteListSiteWeightHomeClickListener(this));

		// Sites are read once per creation of the activity; nothing here reloads them on return.
		SiteStore ss = new SiteStore(this);
		//获取站点列表，并区分出有标题的，和无标题的
		List sitesList = ss.listTopSites();

		//循环加入到items,然后修改adapter,控件才会动态显示
		HashMap<String,Object> map;
		listView = (ListView)findViewById(R.id.listView);
		items = new ArrayList();
		for ( Iterator iter = sitesList.iterator(); iter.hasNext(); )
		{
		   SiteRecord sr = (SiteRecord)iter.next();
		   map = new HashMap<String,Object>();
		   // An empty title, or a title equal to its URL, is treated as not fetched and replaced
		   // with a fixed placeholder.
		   if(sr.getTitle().equals(sr.getUrl()) || sr.getTitle().equals("")){
				map.put("siteurl", sr.getUrl());
	   			map.put("siteid", sr.getId());
			   	map.put("sitecount", sr.getCount());
	   			map.put("sitetitle", "未获取到站点标题");
		   		items.add(map);
			}else{

				map.put("siteurl", sr.getUrl());
				map.put("siteid", sr.getId());
			   	map.put("sitecount", sr.getCount());
				map.put("sitetitle", sr.getTitle());
			   	items.add(map);
			}

		}

		// Each key in the String array fills the view id at the same position in the int array.
		adapter = new SimpleAdapter(this,
					items,
					R.layout.sitemanage_item,
					new String[]{"siteurl","siteid","sitecount","sitetitle"},
					new int[]{R.id.simple_item_sitelist_siteurl,R.id.simple_item_sitelist_siteid,R.id.simple_item_sitelist_sitecount,R.id.simple_item_sitelist_sitetitle}
			);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SiteListSiteWeightItemClickListener(this));
		// The menu built by this listener is the one whose choices reach onContextItemSelected.
		listView.setOnCreateContextMenuListener(new SiteListSiteWeightContextMenuListener(this));

		//搜索框输入变化事件
		searchInput = (EditText)SiteListSiteWeightActivity.super.findViewById(R.id.siteInput);
		searchInput.addTextChangedListener(new SiteListSiteWeightSearchTextWatcher(this));

		//决断按钮
		actionButton = (Button)findViewById(R.id.siteButton);
		actionButton.setOnClickListener(new SiteListSiteWeightAddClickListener(this));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Matches the onResume call so the analytics SDK records how long the screen was shown.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
