/*
 * Shows the shared windows_addedit layout as an add form: the three text fields are bound, the
 * credentials block and the edit-save button are removed, and addsave is hidden. That leaves
 * addfinish to save through WinAddSaveListener and toolback to leave through WinAddCloseListener,
 * both given this activity.
 */
package com.privero.seven;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Adds a Windows host: description, IP and port. It shares windows_addedit with the edit screen;
 * the user name and password are asked for at the first login instead.
 */
public class ToolWinListAddActivity extends Activity {

	/**
	 * Null until onCreate binds it; the fields are package-private, so other classes of the
	 * package can reach them.
	 */
	EditText descEdit = null;
	EditText ipEdit = null;
	EditText portEdit = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.windows_addedit);

		descEdit = (EditText) findViewById(R.id.wintitle);
		ipEdit = (EditText) findViewById(R.id.wintype);
		portEdit = (EditText) findViewById(R.id.winaddress);
		// GONE removes a view from the layout, while INVISIBLE on addsave keeps its space, so the
		// buttons around it keep their places.
		findViewById(R.id.wincredentials).setVisibility(View.GONE);
		findViewById(R.id.winsaveedit).setVisibility(View.GONE);
		findViewById(R.id.addsave).setVisibility(View.INVISIBLE);

		Button save = (Button) findViewById(R.id.addfinish);
		save.setOnClickListener(new WinAddSaveListener(this));
		Button close = (Button) findViewById(R.id.toolback);
		close.setOnClickListener(new WinAddCloseListener(this));
		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("Windows远程");
	}

	public void onPause() {
		super.onPause();
		// The analytics agent is paused and resumed in step with the activity's own lifecycle.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
