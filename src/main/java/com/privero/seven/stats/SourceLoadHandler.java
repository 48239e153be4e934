/*
 * Reacts to SourceLoader's codes on the thread that built it. Every message refreshes the adapter,
 * and codes 2 and 3 set the reload text to a failure message and hide the progress bar.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class SourceLoadHandler extends Handler {
	final SourceLoader loader;
	private View rootView;

	public SourceLoadHandler(SourceLoader loader, View rootView) {
		super();
		this.loader = loader;
		this.rootView = rootView;
	}

	@Override
	public void handleMessage(Message msg) {

		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.stats_page_source_progressBar);
		// Code 1 only refreshes. The bar stays visible until a code 2 or 3 arrives.
		loader.adapter.notifyDataSetChanged();
		if (msg.what == 2 || msg.what == 3) {
			TextView tView = (TextView) rootView
					.findViewById(R.id.stats_page_reload);
			tView.setText("获取失败请稍后再试");
		}
		if (msg.what == 2 || msg.what == 3) {
			progressBar.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}

}
