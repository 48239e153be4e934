/*
 * Applies BacklinkChecker's messages on the Looper it was built on. Each message refreshes the
 * checker's adapter, 3 also sets a no-links notice, and 2 or 3 hide the progress bar.
 */
package com.privero.seven.backlink;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

final class ProgressHandler extends Handler {
	private View view;
	final BacklinkChecker owner;

	public ProgressHandler(BacklinkChecker checker, View view) {
		owner = checker;
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		ProgressBar progressBar = (ProgressBar) this.view
				.findViewById(R.id.pb_com_tail);
		owner.adapter.notifyDataSetChanged();

		if (msg.what == 3) {
			TextView textV = (TextView) this.view.findViewById(R.id.explain);
			textV
					.setText("没有友链或获取出错请稍后再试");
		}

		if (msg.what == 2 || msg.what == 3) {

			progressBar.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}

}
