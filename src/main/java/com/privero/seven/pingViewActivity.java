/*
 * Pings the host passed in the siteurl extra. The host becomes the title, and a PingThread is
 * started in onCreate with the output view, the progress bar and this activity. Each creation of
 * the activity starts a new thread.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.common.PingThread;

/**
 * Ping查看：ping 传入的主机 (extra "siteurl") 并显示输出。
 */
public class pingViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ping_view);

		// A missing extra gives null, which is passed on unchanged as both the title and the host.
		String host = this.getIntent().getStringExtra("siteurl");
		TextView title = (TextView) this.findViewById(R.id.tooltitle);
		title.setText(host);
		Button back = (Button) this.findViewById(R.id.toolback);
		back.setOnClickListener(new PingViewBackClickListener(this));

		new PingThread(host, (TextView) this.findViewById(R.id.ping_output),
				(ProgressBar) this.findViewById(R.id.ping_progress), this).start();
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
