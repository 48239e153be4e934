/*
 * Runs the UI part of a keyword query on its Looper's thread. It refreshes the owner's adapter so
 * the rows posted earlier show, hides the loading bar and shows keyword_count with the summary.
 */
package com.privero.seven.rank;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

/**
 * 用于处理关键字抓取的结果
 * 
 */
final class KeywordResultHandler extends Handler {
	final KeywordQueryThread owner;
	private View rootView;

	public KeywordResultHandler(KeywordQueryThread owner, View rootView) {
		this.owner = owner;
		this.rootView = rootView;
	}

	@Override
	public final void handleMessage(Message msg) {
		ProgressBar keyword_loading = (ProgressBar) this.rootView
				.findViewById(R.id.keyword_loading);
		this.owner.adapter.notifyDataSetChanged();
		keyword_loading.setVisibility(View.GONE);
		TextView tc = (TextView) this.rootView.findViewById(R.id.keyword_count);
		tc.setVisibility(View.VISIBLE);
		// Matches the start of the fallback message from fetchKeywords, so the two texts must stay
		// in step. That case is shown in red; otherwise the summary is wrapped in parentheses.
		if (msg.obj.toString().contains("该站从百度获得的流量较少")) {
			tc.setText(Html.fromHtml("<br/>"
					+ "<font color=\"red\">" + msg.obj.toString()
					+ "</font>"));
			tc.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tc.setText("("+msg.obj.toString().replace("给该网站", "带来")+")");
		}
		super.handleMessage(msg);
	}
}
