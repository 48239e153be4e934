/*
 * Shows the combined check results for one site. onCreate takes the site url from the "siteurl"
 * extra and stores it in siteUrl. It then starts a SiteCheckTask thread that fills the result
 * view, and gives each result row a click listener built with this activity. The static helpers
 * take the activity as an argument and read its siteUrl and intent extras. openSiteWeb opens a url
 * in SiteWebActivity, storedSiteId resolves the stored id, and openSiteTool launches a tool
 * screen. siteUrl is only filled in onCreate, so the helpers must run after it.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privero.seven.data.SiteStore;
import com.privero.seven.stats.SiteCheckTask;

import java.util.concurrent.CountDownLatch;

/**
 * 站点综合信息查询总列表界面
 * 
 */
public class SiteAllInfoActivity extends BaseActivity {

	public CountDownLatch latch = null;

	private TextView titleView = null;

	/**
	 * Set from the "siteurl" extra in onCreate; storedSiteId and openSiteTool both read it.
	 */
	public String siteUrl = "";

	// 在SiteWebActivity中打开指定站点
	static void openSiteWeb(SiteAllInfoActivity activity, String url) {
		// "siteurl" is the key SiteWebActivity is started with elsewhere in this package too.
		Intent intent = new Intent(activity, SiteWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("siteurl", url);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 站点的编号；从搜索框新加的站点带着"0"来，此时已经保存，取其真实编号
	static String storedSiteId(SiteAllInfoActivity activity) {
		// Passes the current siteUrl together with the id this screen was started with. Run it
		// only after onCreate has set siteUrl, or the lookup uses an empty url.
		return SiteStore.storedId(activity, activity.siteUrl, activity.getIntent().getExtras().getString("siteid"));
	}

	// 打开本站点的某一查询界面
	static void openSiteTool(SiteAllInfoActivity activity, Class<?> tool, String siteId, String urlCurrent) {
		// Builds the four extras the tool screens read: siteurl, siteid, urlCurrent and urlTitle.
		// urlTitle is copied from this screen's own intent, so a tool screen shows the same title
		// this screen was opened with.
		Bundle bundle = new Bundle();
		bundle.putString("siteurl", activity.siteUrl);
		bundle.putString("siteid", siteId);
		bundle.putString("urlCurrent", urlCurrent);
		bundle.putString("urlTitle", activity.getIntent().getExtras().getString("urlTitle"));
		Intent intent = new Intent(activity, tool);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteallinfosite);
		// 最上左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button finish = (Button) this.findViewById(R.id.close);

		finish.setOnClickListener(new SiteAllInfoBackListener(this));
		TextView viewTitle = (TextView) this.findViewById(R.id.siteallinfoTitle);
		// 查询状态主的整个界面，最后回设数据
		View activityView = this.findViewById(R.id.stats_activity);

		Bundle bundle = this.getIntent().getExtras();
		String title = bundle.getString("siteurl");
		viewTitle.setText(Html.fromHtml("<font color=\"red\">" + title + "</font> " + "综合检测结果"));
		viewTitle.setMovementMethod(LinkMovementMethod.getInstance());
		// Stored before any listener exists, so the static helpers see the url once a row is
		// clicked.
		siteUrl = title;
		// The task gets the whole result view and this activity, and fills in the results on its
		// own thread after start().
		SiteCheckTask check = new SiteCheckTask(title, activityView, SiteAllInfoActivity.this);
		check.start();

		TextView siteIndex = (TextView) this.findViewById(R.id.siteindex);
		TextView siteLink = (TextView) this.findViewById(R.id.sitelink);
		TextView siteWeight = (TextView) this.findViewById(R.id.siteweight);
		TextView siteWeightBaidu = (TextView) this.findViewById(R.id.siteweightbaidu);

		TextView siteWord = (TextView) this.findViewById(R.id.siteword);
		TextView siteWordBase = (TextView) this.findViewById(R.id.siteword_add);
		TextView siteHistory = (TextView) this.findViewById(R.id.sitehistory);
		TextView sosoSearch = (TextView) this.findViewById(R.id.sosohtml);
		TextView siteRank = (TextView) this.findViewById(R.id.siterank);
		TextView siteReport = (TextView) this.findViewById(R.id.sitereport);

		siteIndex.setOnClickListener(new SiteIndexOpenListener(this));
		siteLink.setOnClickListener(new SiteLinkOpenListener(this));
		siteWeight.setOnClickListener(new SiteWeightOpenListener(this));
		siteWeightBaidu.setOnClickListener(new SiteAllInfoWeightBaiduOpenListener(this));

		siteWord.setOnClickListener(new BaiduSiteSearchClickListener(this));
		siteWordBase.setOnClickListener(new GoogleSiteSearchClickListener(this));
		siteHistory.setOnClickListener(new GoogleLinkSearchClickListener(this));
		sosoSearch.setOnClickListener(new SosoSearchClickListener(this));
		siteRank.setOnClickListener(new SiteRankOpenListener(this));
		siteReport.setOnClickListener(new SiteReportOpenListener(this));

		LinearLayout runInfo = (LinearLayout) this.findViewById(R.id.runinfo);
		runInfo.setOnClickListener(new SiteInfoItemListener(this));

		LinearLayout fromInfo = (LinearLayout) this.findViewById(R.id.searchfrom);
		fromInfo.setOnClickListener(new SiteInfoSearchItemListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics expects onPause and onResume to be reported in pairs for each screen, so
		// both overrides forward to it.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	};

}
