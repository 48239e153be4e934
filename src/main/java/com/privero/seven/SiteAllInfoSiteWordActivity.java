/*
 * Shows one keyword's search ranking for one domain. It reads the "keyword_key" and "keyword_url"
 * extras, which are different keys from the other tool screens. It writes the keyword and domain
 * into the header views and starts two RankCheckTask threads. Both threads share the same result
 * view, but each gets its own progress bar and an engine type of 1 or 2.
 */
package com.privero.seven;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.data.RankCheckTask;

/**
 * 站点综合信息-查询查询界面
 * 
 */
public class SiteAllInfoSiteWordActivity extends BaseActivity {

	private TextView titleView = null;

	private ProgressBar firstProgress = null;

	private ProgressBar secondProgress = null;

	/**
	 * Each call makes and starts a separate task thread. engineType tells the task which of the
	 * two result sections it serves, and progressBar is the bar that task drives.
	 */
	private void startQuery(String siteUrl, String keyword, View activityView, ProgressBar progressBar, Integer engineType) {
		RankCheckTask task = new RankCheckTask(siteUrl, keyword, activityView, this, progressBar, engineType);
		task.start();

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteword);

		// 最上面左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button finish = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("关键字排名");
		finish.setOnClickListener(new SiteWordFinishListener(this));
		viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("关键字排名");

		Bundle bundle = this.getIntent().getExtras();
		String keyword = bundle.getString("keyword_key");
		String siteUrl = bundle.getString("keyword_url");

		TextView viewtitle = (TextView) this.findViewById(R.id.site_keyword);
		viewtitle.setText(keyword);
		TextView viewurl = (TextView) this.findViewById(R.id.site_keyword_url);
		viewurl.setText(siteUrl);
		TextView viewtitle1 = (TextView) this.findViewById(R.id.statsTitle);
		// Link movement is set on the title view that holds the HTML text built on the next line.
		viewtitle1.setMovementMethod(LinkMovementMethod.getInstance());
		viewtitle1.setText(Html.fromHtml("关键字：" + "<font color=\"red\">" + keyword + "</font>"));
		viewtitle1 = (TextView) this.findViewById(R.id.statsDetailTitle);
		viewtitle1.setText("域名：" + siteUrl);

		firstProgress = (ProgressBar) this.findViewById(R.id.first_loading_bar);
		secondProgress = (ProgressBar) this.findViewById(R.id.second_loading_bar);
		View activityView = this.findViewById(R.id.sitedetail_activity);
		System.out.println("关键字222222");
		// The two queries run at the same time. Type 1 pairs with the first progress bar and type
		// 2 with the second, so swapping either value would cross them.
		startQuery(siteUrl, keyword, activityView, this.firstProgress, 1);
		startQuery(siteUrl, keyword, activityView, this.secondProgress, 2);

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
