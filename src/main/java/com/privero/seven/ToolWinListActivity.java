/*
 * Shows the stored Windows hosts from WindowsItemDao in a list and handles the list's taps and
 * context menu. loadItems turns every WindowsItem into a map keyed winid, winname, winip, winport,
 * winusername and winuserpass. It keeps the maps in winItems and binds name, IP and port to the
 * rows. The edit screen, started with request code 1, triggers a reload on return. Deleting
 * removes the row from winItems at once, then deletes the stored item.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.data.WindowsItem;
import com.privero.seven.data.WindowsItemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * List of the stored Windows hosts. A row opens a remote desktop session, its context menu edits
 * or deletes the host; the title bar adds a host and opens the remote desktop settings.
 */
public class ToolWinListActivity extends BaseActivity {
	public ListView winListView = null;
	public SimpleAdapter listAdapter = null;
	/**
	 * Maps built by loadItems, in the same order as the list rows; context menu positions index
	 * into this list.
	 */
	public List winItems = null;

	/** Rebuilds the rows from the store; the user name and password stay AES-encoded here. */
	private void loadItems() {
		WindowsItemDao winDao = new WindowsItemDao(ToolWinListActivity.this);
		winItems = new ArrayList();
		for (Iterator<WindowsItem> iter = winDao.getAll().iterator(); iter.hasNext();) {
			WindowsItem item = iter.next();
			Map winMap = new HashMap();
			winMap.put("winid", item.getId());
			winMap.put("winname", item.getTitle());
			winMap.put("winip", item.getIp());
			winMap.put("winport", item.getPort());
			// Null credentials become empty strings so the map holds no null values.
			winMap.put("winusername", item.getEncodedUser() == null ? "" : item.getEncodedUser());
			winMap.put("winuserpass", item.getEncodedPass() == null ? "" : item.getEncodedPass());
			winItems.add(winMap);
		}
		showHint();
		listAdapter = new SimpleAdapter(this, winItems, R.layout.winlist_item,
				new String[] { "winname", "winip", "winport" },
				new int[] { R.id.winitem_name, R.id.winitem_ip, R.id.winitem_port });
		// A new adapter is built over the new list on each load, since winItems is replaced rather
		// than refilled.
		winListView.setAdapter(listAdapter);
	}

	private void showHint() {
		TextView hintView = (TextView) findViewById(R.id.hint);
		hintView.setVisibility(winItems.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Any result for request code 1, which the edit item uses, reloads the list whatever the
		// result code.
		if (requestCode == 1) {
			loadItems();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.winlist);

		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("Windows远程");
		Button add = (Button) findViewById(R.id.addfinish);
		add.setOnClickListener(new WinListOpenAddListener(this));
		((Button) findViewById(R.id.toolback)).setOnClickListener(new WinListOpenIndexListener(this));
		Button setting = (Button) findViewById(R.id.winsetting);
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ToolWinListActivity.this, SettingAct.class));
			}
		});

		winListView = (ListView) findViewById(R.id.winListView);
		winListView.setOnItemClickListener(new WinListItemClickListener(this));
		winListView.setOnCreateContextMenuListener(new WinListContextMenuListener(this));
		loadItems();
	}

	public boolean onContextItemSelected(MenuItem aItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		// The menu position equals the index in winItems because the adapter shows that list in
		// order.
		Map selected = (Map) winItems.get(info.position);
		Integer winid = (Integer) selected.get("winid");
		switch (aItem.getItemId()) {
		case 0: // edit
			Intent i = new Intent(ToolWinListActivity.this, ToolWinListEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("winid", winid);
			i.putExtras(bundle);
			startActivityForResult(i, 1);
			break;
		case 1: // delete
			// The row is removed from the list the adapter itself holds, so notifyDataSetChanged
			// shows the change before the stored item is deleted.
			winItems.remove(info.position);
			listAdapter.notifyDataSetChanged();
			showHint();
			new WindowsItemDao(this).deleteItem(winid);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(aItem);
	}

	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics agent can time each span in which this
		// screen is visible.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
