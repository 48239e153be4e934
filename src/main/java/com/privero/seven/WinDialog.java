/*
 * Collects a user name and password for a stored Windows host, then saves them and starts the
 * session with one click. Cancel only dismisses; a login with an empty field stays open and flags
 * it. On success the plain values go into the WinInfo passed to RemoteActivity, while AesUtil's
 * encrypted forms go to SaveThread for the row rowId. That thread is not awaited, so the session
 * starts whether or not the save has finished.
 */
package com.privero.seven;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.ec.gfa_remote.RemoteActivity;

import com.privero.seven.stats.SaveThread;
import com.privero.seven.util.AesUtil;

/**
 * Login dialog for a host stored without user name and password. The caller sets its content
 * view (winlist_login) before show(). Login stores the two, AES-encoded, in the host's row through
 * SaveThread and opens the remote desktop session.
 */
final class WinDialog extends Dialog implements View.OnClickListener {

	private final int rowId;
	private final WinInfo win;
	private final ToolWinListActivity activity;
	private EditText userEdit;
	private EditText passEdit;

	WinDialog(int rowId, WinInfo win, ToolWinListActivity activity) {
		super(activity);
		this.rowId = rowId;
		this.win = win;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录远程桌面");
		userEdit = (EditText) findViewById(R.id.userinput);
		passEdit = (EditText) findViewById(R.id.pwdinput);
		findViewById(R.id.winlogin).setOnClickListener(this);
		findViewById(R.id.wincancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.wincancel) {
			dismiss();
			return;
		}
		String user = userEdit.getText().toString().trim();
		String pass = passEdit.getText().toString().trim();
		if (user.length() == 0 || pass.length() == 0) {
			(user.length() == 0 ? userEdit : passEdit).setError("请输入用户名和密码");
			return;
		}
		win.username = user;
		win.password = pass;
		new SaveThread(rowId, AesUtil.encrypt(user), AesUtil.encrypt(pass), activity).start();
		Intent i = new Intent(activity, RemoteActivity.class);
		i.putExtra("appItems", win);
		activity.startActivity(i);
		dismiss();
	}
}
