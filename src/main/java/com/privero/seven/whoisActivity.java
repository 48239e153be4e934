/*
 * Screen for the whois lookup: it inflates the whois layout, sets the shared toolbar's title and
 * back button, and keeps the domain field, result text and progress bar for
 * WhoisQueryClickListener, which receives this activity and handles the query button. Pause and
 * resume are reported to the Umeng analytics agent.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Whois查询：输入域名，显示其 whois 信息。
 */
public class whoisActivity extends BaseActivity {

	/**
	 * These fields are package-visible so the query listener holding this activity can reach them;
	 * they stay null until onCreate runs.
	 */
	EditText domainEdit = null;

	TextView resultText = null;

	ProgressBar progressBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android throws if
		// it comes after.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.whois);

		TextView title = (TextView) this.findViewById(R.id.tooltitle);
		title.setText(R.string.whois_title);
		Button back = (Button) this.findViewById(R.id.toolback);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				whoisActivity.this.finish();
			}
		});
		domainEdit = (EditText) this.findViewById(R.id.whois_domain);
		resultText = (TextView) this.findViewById(R.id.whois_result);
		progressBar = (ProgressBar) this.findViewById(R.id.whois_progress);
		Button query = (Button) this.findViewById(R.id.whois_query);
		query.setOnClickListener(new WhoisQueryClickListener(this));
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
