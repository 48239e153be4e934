/*
 * Reuses the add form as an editor: after the parent's onCreate it retitles the screen, swaps the
 * save and back listeners, looks the host up and copies its fields into the inputs.
 */
package com.privero.seven;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.util.HostDatabase;

/**
 * Edits the saved SSH host whose row id is the long extra "hostid"; SshEditSaveListener writes it.
 */
public class ToolSSHListEditActivity extends ToolSSHListAddActivity {

	public HostDatabase database;
	public HostBean host;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tooltitle)).setText("编辑主机");
		findViewById(R.id.addsave).setOnClickListener(new SshEditSaveListener(this));
		findViewById(R.id.toolback).setOnClickListener(new SshEditCloseListener(this));

		HostDatabase hosts = new HostDatabase(this);
		// A missing extra reads as -1; a short-lived database is opened only for this lookup and
		// closed right after.
		host = hosts.findHostById(getIntent().getLongExtra("hostid", -1));
		hosts.close();
		// Without a host the screen closes, returning before the fields would be filled from null.
		if (host == null) {
			Toast.makeText(getApplicationContext(), "获取主机信息失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		hostEdit.setText(host.getHostname());
		portEdit.setText(String.valueOf(host.getPort()));
		nicknameEdit.setText(host.getNickname());
		usernameEdit.setText(host.getUsername());
		passwordEdit.setText(host.getPassWord());
	}
}
