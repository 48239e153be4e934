/*
 * Builds each row of the SSH host list from a HostBean and reuses recycled row views through a
 * HostViewHolder kept in the view's tag. The status icon depends on the activity's
 * terminalService. A host counts as connected only when the service finds a bridge for it and that
 * bridge reports an open session.
 */
package com.privero.seven;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;

import java.util.List;

/**
 * Rows of the SSH host list: nickname, user@host:port, and an icon that tells a connected host.
 */
final class HostListAdapter extends ArrayAdapter<HostBean> {

	private final ToolSSHListActivity activity;

	HostListAdapter(ToolSSHListActivity activity, List<HostBean> hosts) {
		super(activity, R.layout.ssh_host_item, hosts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HostViewHolder holder;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ssh_host_item, parent, false);
			holder = new HostViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.ssh_host_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.ssh_host_subtitle);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ssh_host_icon);
			convertView.setTag(holder);
		} else {
			holder = (HostViewHolder) convertView.getTag();
		}
		HostBean host = getItem(position);
		holder.titleView.setText(host.getNickname());
		holder.subtitleView.setText(host.getUsername() + "@" + host.getHostname() + ":" + host.getPort());
		// With no terminalService, every host is shown as offline.
		TerminalBridge bridge = activity.terminalService == null ? null : activity.terminalService.findBridge(host);
		boolean connected = bridge != null && bridge.isSessionOpen();
		holder.iconView.setImageResource(connected ? R.drawable.ssh_host_online : R.drawable.ssh_host_offline);
		// The description lets screen readers announce the state that otherwise only the icon
		// shows.
		holder.iconView.setContentDescription(connected ? "已连接" : "未连接");
		return convertView;
	}
}
