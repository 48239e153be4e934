/*
 * Builds the add-host form: it stores the five input fields in public fields, titles the screen,
 * shows the save button and wires save and cancel. ToolSSHListEditActivity runs this onCreate
 * first, then replaces the title and both listeners.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.privero.ssh.util.HostDatabase;

/**
 * Form for a new SSH host; SaveHostClickListener checks and stores it. The edit screen is this
 * form with its own title, buttons and host.
 */
public class ToolSSHListAddActivity extends BaseActivity {

	/**
	 * These are public so the edit subclass can fill them and the save listeners, which receive
	 * the activity, can read them.
	 */
	public EditText hostEdit;
	public EditText portEdit;
	public EditText nicknameEdit;
	public EditText usernameEdit;
	public EditText passwordEdit;
	public HostDatabase hostDatabase;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ssh_host_edit);
		hostEdit = (EditText) findViewById(R.id.ssh_hostname);
		portEdit = (EditText) findViewById(R.id.ssh_port);
		nicknameEdit = (EditText) findViewById(R.id.ssh_nickname);
		usernameEdit = (EditText) findViewById(R.id.ssh_username);
		passwordEdit = (EditText) findViewById(R.id.ssh_password);
		((TextView) findViewById(R.id.tooltitle)).setText("添加主机");
		findViewById(R.id.addsave).setVisibility(View.VISIBLE);
		findViewById(R.id.addsave).setOnClickListener(new SaveHostClickListener(this));
		findViewById(R.id.toolback).setOnClickListener(new CancelAddClickListener(this));
	}
}
