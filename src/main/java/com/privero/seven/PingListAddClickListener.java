/*
 * Checks the typed host, records it through PingInfoDao and opens the ping screen for it. Each
 * failed check shows its own toast and leaves the typed text in place.
 */
package com.privero.seven;

import android.view.View;
import android.widget.Toast;

import com.privero.seven.data.PingInfo;
import com.privero.seven.data.PingInfoDao;

/**
 * pingViewListActivity 的添加按钮 —— 记录主机并进入 ping 查看。
 */
final class PingListAddClickListener implements View.OnClickListener {
	final pingViewListActivity activity;

	PingListAddClickListener(pingViewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String host = activity.hostEdit.getText().toString().trim();
		// a host name or an address; a leading '-' would be read by ping as an option
		if (host.length() == 0) {
			Toast.makeText(activity.getApplicationContext(), R.string.ping_empty, Toast.LENGTH_SHORT).show();
		} else if (!host.matches("[A-Za-z0-9][A-Za-z0-9.\\-]*")) {
			Toast.makeText(activity.getApplicationContext(), R.string.ping_invalid, Toast.LENGTH_SHORT).show();
		} else if (!activity.isNetworkAvailable()) {
			Toast.makeText(activity.getApplicationContext(), R.string.tools_network, Toast.LENGTH_SHORT).show();
		} else {
			PingInfoDao dao = new PingInfoDao(activity);
			PingInfo ping = dao.findByUrl(host);
			// A new host is stored with a count of 1, and a known host has its count raised
			// instead, so repeat pings add no rows.
			if (ping == null) {
				dao.insertPing(new PingInfo(host, 1));
			} else {
				dao.incrementPingCount(ping.getPingId());
			}
			activity.hostEdit.setText("");
			activity.openPing(host);
		}
	}
}
