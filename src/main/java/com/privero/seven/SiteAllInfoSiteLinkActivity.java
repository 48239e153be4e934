/*
 * Shows the friend-link (友链) check for one site as a list. onCreate builds the title from the
 * urlTitle and siteurl extras. It then binds a ResultAdapter over an initially empty row list and
 * starts a BacklinkChecker thread. The thread receives both the list and the adapter and fills
 * rows as results arrive.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privero.seven.backlink.BacklinkChecker;
import com.privero.seven.backlink.ResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 站点综合信息查询-友链查询界面
 * 
 */
public class SiteAllInfoSiteLinkActivity extends BaseListActivity {

	private TextView titleView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.sitelink);

		// 顶部左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button finish = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("友链检测");
		// 返回
		finish.setOnClickListener(new SiteLinkFinishListener(this));

		Bundle bundle = this.getIntent().getExtras();
		String siteUrl = bundle.getString("siteurl");
		String siteId = bundle.getString("siteid");
		String titleUrl = bundle.getString("urlTitle");
		titleView = (TextView) this.findViewById(R.id.statsTitle);
		// Same title rule as the other tool screens: a bare url when the title is empty or equal
		// to the url, otherwise "title(url)".
		if (titleUrl.equals(siteUrl)) {
			titleView.setText(siteUrl);
		} else if (titleUrl.equals("")) {
			titleView.setText(siteUrl);
		} else {
			titleView.setText(titleUrl + "(" + siteUrl + ")");
		}
		TextView viewDetailTitle = (TextView) this.findViewById(R.id.statsDetailTitle);
		viewDetailTitle.setText("友链检测结果");
		// 加载页面设置
		View activityView = this.findViewById(R.id.sitedetail_activity);

		// The list starts empty and is shared with the BacklinkChecker. Rows appear only as that
		// thread adds maps and updates the adapter.
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		// Each row map needs the keys id, word, url and ishave. They map in order to the four row
		// views, so the key array and the id array must stay the same length and order.
		ResultAdapter listAdapter = new ResultAdapter(this, mylist, new String[] { "id", "word", "url", "ishave" }, new int[] { R.id.website_id, R.id.website_word,
				R.id.website_url, R.id.website_ishave });

		// The adapter is bound before the thread starts, so rows added by the thread go to a list
		// that is already shown.
		setListAdapter(listAdapter);
		BacklinkChecker thread = new BacklinkChecker(siteUrl, activityView, this, siteId, mylist, listAdapter);
		thread.start();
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
