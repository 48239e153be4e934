/*
 * Screen for the page-source tool: it hides the title bar, loads the layout and wires the back and
 * fetch buttons to listeners that receive this activity. Pause and resume are reported to the
 * analytics agent so its session timing follows the screen.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Html源码：取得网页的源代码。
 */
public class htmlViewActivity extends BaseActivity {

	public ProgressBar progressBar = null;

	public EditText urlEdit = null;

	public EditText sourceText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.html_view);

		TextView title = (TextView) this.findViewById(R.id.tooltitle);
		title.setText(R.string.html_title);
		Button back = (Button) this.findViewById(R.id.toolback);
		back.setOnClickListener(new HtmlViewBackClickListener(this));
		Button fetch = (Button) this.findViewById(R.id.html_fetch);
		fetch.setOnClickListener(new HtmlViewFetchClickListener(this));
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
