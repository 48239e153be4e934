/*
 * Shows the weight-ranking (权重排名) screen for one site. onCreate copies the siteurl, siteid and
 * urlTitle extras into public fields and builds the title from them. It then starts one loader
 * chosen by urlCurrent: "1" starts SiteWeightTask on stored data, and "9999" starts
 * SiteWeightSearchTask with a progress bar. The baidukeyword row gets a listener built with this
 * activity.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privero.seven.data.SiteWeightSearchTask;
import com.privero.seven.data.SiteWeightTask;

import java.util.concurrent.CountDownLatch;

/**
 * 站点综合信息查询-查询查询界面
 */
public class SiteAllInfoSiteWeightActivity extends BaseActivity {

	public CountDownLatch latch = null;

	private TextView titleView = null;

	/**
	 * Unlike the sibling screens, which keep these values in locals, this screen stores siteUrl,
	 * siteId and title on the instance. Objects given this activity, such as the listeners, can
	 * therefore read them after onCreate.
	 */
	public String siteUrl = "";

	public String siteId = "";

	public String title = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteweight);

		// 最上面左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button finish = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("权重排名");
		finish.setOnClickListener(new SiteWeightFinishListener(this));

		Bundle bundle = this.getIntent().getExtras();
		siteUrl = bundle.getString("siteurl");
		siteId = bundle.getString("siteid");
		String currentUrl = bundle.getString("urlCurrent");
		title = bundle.getString("urlTitle");
		titleView = (TextView) this.findViewById(R.id.statsTitle);
		if (title.equals(siteUrl)) {
			titleView.setText(siteUrl);
		} else if (title.equals("")) {
			titleView.setText(siteUrl);
		} else {
			titleView.setText(title + "(" + siteUrl + ")");
		}
		TextView viewDetailTitle = (TextView) this.findViewById(R.id.statsDetailTitle);
		viewDetailTitle.setText("权重排名结果");

		// Only the live search in the "9999" branch gets the progress bar; the stored-data task
		// runs without it.
		ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.loading_bar);
		// A urlCurrent other than "1" or "9999" starts no task, and the detail view stays as laid
		// out.
		if (currentUrl.equals("1")) {
			View activityView = this.findViewById(R.id.sitedetail_activity);
			SiteWeightTask task = new SiteWeightTask(this, activityView, siteId, siteUrl);
			task.start();
		} else if (currentUrl.equals("9999")) {
			View activityView = this.findViewById(R.id.sitedetail_activity);
			SiteWeightSearchTask search = new SiteWeightSearchTask(siteUrl, activityView, this, siteId, progressBar);
			search.start();
		}

		RelativeLayout baidu_click = (RelativeLayout) this.findViewById(R.id.baidukeyword);
		baidu_click.setOnClickListener(new SiteWeightBaiduOpenListener(this));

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
