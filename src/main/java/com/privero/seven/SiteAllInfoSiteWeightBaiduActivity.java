/*
 * Shows a site's keyword-ranking list. The title comes from the urlTitle and siteurl extras. A
 * KeywordAdapter is bound over an empty row list, and a KeywordQueryThread is started that fills
 * that list and adapter. Tapping a row opens the url shown in the row in SiteWebActivity.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privero.seven.rank.KeywordAdapter;
import com.privero.seven.rank.KeywordQueryThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 站点综合信息查询-查询查询界面
 * 
 */
public class SiteAllInfoSiteWeightBaiduActivity extends BaseListActivity {

	public CountDownLatch latch = null;

	private TextView titleView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.siteweight_baidu);

		// 最上面左右按钮
		Button refreshButton = (Button) this.findViewById(R.id.refreshStatus);
		refreshButton.setVisibility(Button.GONE);
		Button finish = (Button) this.findViewById(R.id.close);

		TextView viewDivTitle = (TextView) this.findViewById(R.id.topTitle);
		viewDivTitle.setText("权重排名");
		finish.setOnClickListener(new SiteWeightBaiduFinishListener(this));

		Bundle bundle = this.getIntent().getExtras();
		String siteUrl = bundle.getString("siteurl");
		String siteId = bundle.getString("siteid");
		String title = bundle.getString("urlTitle");
		titleView = (TextView) this.findViewById(R.id.statsTitle);
		// A bare url is shown when the title is empty or equal to the url, otherwise "title(url)".
		if (title.equals(siteUrl)) {
			titleView.setText(siteUrl);
		} else if (title.equals("")) {
			titleView.setText(siteUrl);
		} else {
			titleView.setText(title + "(" + siteUrl + ")");
		}
		TextView viewDetailTitle = (TextView) this.findViewById(R.id.statsDetailTitle);
		viewDetailTitle.setText("权重排名结果");

		// 设置listview
		View activityView = this.findViewById(R.id.sitedetail_activity);

		// Shared with the query thread, which adds a map per keyword. Each map must hold the keys
		// id, word, order, count and title, matched in order to the five row views.
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		KeywordAdapter listAdapter = new KeywordAdapter(this, mylist, new String[] { "id", "word", "order", "count", "title" }, new int[] { R.id.keyword_url,
				R.id.keyword_word, R.id.keyword_order, R.id.keyword_count, R.id.keyword_title });

		// The adapter is bound before the thread starts, so rows added later show up in the list.
		setListAdapter(listAdapter);
		// Gets the same list and adapter bound above, so the rows it adds show up in this screen's
		// list.
		KeywordQueryThread thread = new KeywordQueryThread(siteUrl, activityView, this, siteId, mylist, listAdapter);
		thread.start();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The url is read from the clicked row's content view, where KeywordAdapter writes the
		// row's link, not from the list data.
		TextView txt = (TextView) v.findViewById(R.id.content);
		// 跳转
		Intent i = new Intent(this, SiteWebActivity.class);

		// 使用Bundle对象来放数据（保存要传递的参数）
		Bundle b = new Bundle();
		// 把数据放入bundle对象,arg0为变量名，arg1为变量值
		b.putString("siteurl", txt.getText().toString());
		// 把bundle放入intent中
		i.putExtras(b);
		// Uses the same "siteurl" key that SiteAllInfoActivity.openSiteWeb uses for
		// SiteWebActivity.
		startActivity(i);
		// The base handler runs after the new screen has been started, so it sees the click only
		// after the intent is sent.
		super.onListItemClick(l, v, position, id);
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
