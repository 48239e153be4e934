/*
 * Shows the index (收录) query result for one site. The title comes from the urlTitle and siteurl
 * extras. urlCurrent picks where the data comes from: "1" starts a SiteStatsLoader for the stored
 * siteId, and "9999" starts a Site360Fetcher that queries by url. Either loader runs on its own
 * thread and fills the sitedetail_activity view; any other urlCurrent value starts no loader.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.data.Site360Fetcher;
import com.privero.seven.data.SiteStatsLoader;

import java.util.concurrent.CountDownLatch;

public class SiteAllInfoSiteIndexActivity extends BaseActivity {

	public CountDownLatch latch = null;

	private ProgressBar progressBar = null;

	private TextView titleView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteindex);

		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button close = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("收录查询");

		close.setOnClickListener(new SiteIndexFinishListener(this));

		Bundle bundle = this.getIntent().getExtras();
		String siteUrl = bundle.getString("siteurl");
		String siteId = bundle.getString("siteid");
		String currentUrl = bundle.getString("urlCurrent");
		String titleUrl = bundle.getString("urlTitle");
		titleView = (TextView) this.findViewById(R.id.statsTitle);
		// If the title equals the url or is empty, only the url is shown. Otherwise the title is
		// shown with the url in parentheses, e.g. title "Demo", url "demo.com" gives
		// "Demo(demo.com)".
		if (titleUrl.equals(siteUrl)) {
			titleView.setText(siteUrl);
		} else if (titleUrl.equals("")) {
			titleView.setText(siteUrl);
		} else {
			titleView.setText(titleUrl + "(" + siteUrl + ")");
		}
		TextView viewDetailTitle = (TextView) this.findViewById(R.id.statsDetailTitle);
		viewDetailTitle.setText("收录查询结果");
		// SiteListActivity opens sites with urlCurrent String.valueOf(9999L), which is "9999", so
		// newly searched sites take the live-fetch branch below.
		if (currentUrl.equals("1")) {
			View activityView = this.findViewById(R.id.sitedetail_activity);
			SiteStatsLoader loader = new SiteStatsLoader(this, activityView, siteId);
			loader.start();
		} else if (currentUrl.equals("9999")) {
			View activityView = this.findViewById(R.id.sitedetail_activity);
			Site360Fetcher site360 = new Site360Fetcher(siteUrl, activityView, this, siteId);
			site360.start();
		}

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
	};

}
