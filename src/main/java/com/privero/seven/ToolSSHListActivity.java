/*
 * Lists the hosts stored in the HostDatabase and handles taps, the add button and a per-host
 * context menu through separate listener classes. The database is opened in onCreate and closed in
 * onDestroy. The TerminalManager binding lasts from onStart to onStop, and terminalService is null
 * outside that span. updateHostList rebuilds the adapter from the database whenever rows may have
 * changed.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;
import com.privero.ssh.service.TerminalManager;
import com.privero.ssh.util.HostDatabase;

import java.util.List;

/**
 * The saved SSH hosts. A tap opens the console; the context menu disconnects, edits or deletes a
 * host. The terminal service is bound while the list is visible, to show which hosts are connected.
 */
public class ToolSSHListActivity extends BaseActivity {

	public HostDatabase hostDatabase;
	public Handler handler = new HostListHandler(this);
	public TerminalManager terminalService;
	private final TerminalServiceConnection connection = new TerminalServiceConnection(this);
	private ListView listView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ssh_host_list);

		((TextView) findViewById(R.id.tooltitle)).setText("SSH终端");
		Button add = (Button) findViewById(R.id.addfinish);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new AddHostClickListener(this));
		findViewById(R.id.toolback).setOnClickListener(new OpenIndexClickListener(this));

		hostDatabase = new HostDatabase(this);
		listView = (ListView) findViewById(R.id.ssh_host_list);
		listView.setOnItemClickListener(new HostItemClickListener(this));
		registerForContextMenu(listView);
		updateHostList();
	}

	public void onStart() {
		super.onStart();
		bindService(new Intent(this, TerminalManager.class), connection, BIND_AUTO_CREATE);
	}

	public void onStop() {
		super.onStop();
		unbindService(connection);
		// Cleared so that, while stopped, the context menu treats the service as gone and offers
		// no disconnect.
		terminalService = null;
	}

	public void onDestroy() {
		super.onDestroy();
		hostDatabase.close();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 1 reloads the list, whatever the result code.
		if (requestCode == 1)
			updateHostList();
	}

	/** Reloads the rows from the database; the icons follow the service when it is bound. */
	public void updateHostList() {
		List<HostBean> hosts = hostDatabase.getHosts();
		// A new adapter over the freshly read list replaces the old one each time, so added,
		// edited and deleted hosts show.
		listView.setAdapter(new HostListAdapter(this, hosts));
		// The hint shows only while the database holds no host.
		findViewById(R.id.hint).setVisibility(hosts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		HostBean host = (HostBean) listView.getAdapter().getItem(position);
		// bridge is null when the service is unbound or the host has no open terminal.
		TerminalBridge bridge = terminalService == null ? null : terminalService.findBridge(host);
		menu.setHeaderTitle(host.getNickname());
		// Disconnect is offered only for a host with an open terminal.
		if (bridge != null)
			menu.add("断开连接").setOnMenuItemClickListener(new DisconnectHostMenuListener(this, bridge));
		menu.add("编辑主机").setOnMenuItemClickListener(new EditHostMenuListener(this, host));
		// The delete listener receives the bridge too, which may be null.
		menu.add("删除主机").setOnMenuItemClickListener(new DeleteHostMenuListener(this, host, bridge));
	}
}
