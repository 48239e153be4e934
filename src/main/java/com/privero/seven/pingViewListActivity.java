/*
 * Lists saved ping hosts read from PingInfoDao and opens the ping screen for one of them. The
 * SimpleAdapter is backed directly by items, so loadList and the delete handler change that list
 * and then notify the adapter. Each map's pingurl and pingcount fill a row, and pingid is kept
 * only for deleting. Returning from the ping screen with request code 1 reloads the list.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.data.PingInfo;
import com.privero.seven.data.PingInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ping检测：常用主机列表，点击或添加后进入 ping 查看。
 */
public class pingViewListActivity extends BaseActivity {

	public ListView listView = null;

	EditText hostEdit = null;

	SimpleAdapter adapter = null;

	List<HashMap<String, Object>> items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ping_list);

		TextView title = (TextView) this.findViewById(R.id.tooltitle);
		title.setText(R.string.ping_title);
		Button home = (Button) this.findViewById(R.id.toolback);
		home.setText(R.string.tools_home);
		home.setOnClickListener(new PingListIndexClickListener(this));
		Button add = (Button) this.findViewById(R.id.addsave);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new PingListAddClickListener(this));
		hostEdit = (EditText) this.findViewById(R.id.ping_host);

		// Created once and referenced by the adapter, so it must be cleared and refilled in place,
		// never replaced.
		items = new ArrayList<HashMap<String, Object>>();
		adapter = new SimpleAdapter(this, items, R.layout.ping_list_item, new String[] { "pingurl", "pingcount" },
				new int[] { R.id.pingListContentUrl, R.id.pingListContentDate });
		listView = (ListView) this.findViewById(R.id.ping_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PingListItemClickListener(this));
		listView.setOnCreateContextMenuListener(new PingListContextMenuListener(this));
		loadList();
	}

	/** Reads the hosts again, most pinged first. */
	void loadList() {
		items.clear();
		// listTopPings returns an untyped list, so each entry is cast to PingInfo.
		for (Object o : new PingInfoDao(this).listTopPings()) {
			PingInfo ping = (PingInfo) o;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pingid", ping.getPingId());
			map.put("pingurl", ping.getPingUrl());
			map.put("pingcount", ping.getPingCount());
			items.add(map);
		}
		// Required because the list was changed behind the adapter's back.
		adapter.notifyDataSetChanged();
	}

	/** Opens the ping screen for a host; the list is read again when it returns. */
	void openPing(String host) {
		Intent intent = new Intent(this, pingViewActivity.class);
		intent.putExtra("siteurl", host);
		// Request code 1 is the one onActivityResult checks, so the list is reloaded on return
		// whatever the result code.
		this.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			loadList();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// For a SimpleAdapter the row id equals the position, so it indexes items directly.
		int index = (int) menuInfo.id;
		// Only menu item id 0 deletes, and only for a non-negative row id.
		if (item.getItemId() == 0 && index >= 0) {
			Integer key = (Integer) items.get(index).get("pingid");
			// The row leaves the screen before the database delete runs; pingid was read first
			// because the map is gone after remove.
			items.remove(index);
			adapter.notifyDataSetChanged();
			new PingInfoDao(this).deletePing(key);
		}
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
	}
}
