package com.privero.seven.data;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 排名结果处理句柄
 * 
 */
final class RankHandler extends Handler {
	private ProgressBar pb = null;
	private View view;
	final RankCheckTask owner;

	public RankHandler(RankCheckTask parent, View view,
			ProgressBar progressBar) {
		this.owner = parent;
		this.view = view;
		this.pb = progressBar;
	}

	/**
	 * Runs on the handler's looper thread. It writes the text to the view chosen by engineType,
	 * then hides the bar.
	 */
	public final void handleMessage(Message msg) {
		if (this.owner.engineType.intValue() == 1) {
			TextView tv = (TextView) this.view.findViewById(2131099708);
			tv.setText(msg.obj.toString());
		}
		if (this.owner.engineType.intValue() == 2) {
			TextView tv = (TextView) this.view.findViewById(2131099706);
			tv.setText(msg.obj.toString());
		}
		this.pb.setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
