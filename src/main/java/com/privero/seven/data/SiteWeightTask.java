/*
 * Loads a site's newest stored weights on a background thread and hands them to a UI-thread
 * Handler, which writes them into the weight views. Build the task on the UI thread, then start
 * it. run() does one database read and sends one message.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privero.seven.R;

/**
 * Shows the site's stored weights (the "1" path of the weight screen): reads the newest
 * site_weight row off the UI thread and fills the same views as the live search.
 */
public final class SiteWeightTask extends Thread {
	private Context context;
	private String siteId;
	private Handler handler;

	public SiteWeightTask(Context context, final View rootView, String siteId, String siteUrl) {
		this.context = context;
		this.siteId = siteId;
		// Built here, so it runs on the UI thread that builds the task.
		handler = new Handler() {
			// msg.obj is null when the site has no row or the read failed; the views then keep
			// their text, but the loading bar is hidden either way.
			public void handleMessage(Message msg) {
				WeightRecord record = (WeightRecord) msg.obj;
				if (record != null) {
					((TextView) rootView.findViewById(R.id.rank_text_alexa)).setText("全球排名:" + record.getAlexa()
							+ "      国内排名:" + record.getAlexaCn());
					((TextView) rootView.findViewById(R.id.rank_text_ip)).setText("" + record.getGooglePr());
					TextView sogou = (TextView) rootView.findViewById(R.id.rank_text_backLink);
					// Made visible before being filled, so the stored value shows even if this
					// view started hidden.
					sogou.setVisibility(View.VISIBLE);
					sogou.setText("" + record.getSogouRank());
					TextView baidu = (TextView) rootView.findViewById(R.id.rank_text_pr);
					baidu.setVisibility(View.VISIBLE);
					baidu.setText("" + record.getBaiduWeight());
				}
				rootView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
			}
		};
	}

	public void run() {
		Message message = new Message();
		// siteId must be a decimal integer string; otherwise parseInt throws, the thread ends
		// without sending, and the loading bar stays shown.
		message.obj = new SiteWeightStore(context).getLatest(Integer.valueOf(Integer.parseInt(siteId)));
		handler.sendMessage(message);
	}
}
