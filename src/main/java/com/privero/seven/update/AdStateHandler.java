/*
 * Receives the message an AdStateThread posts with the fetched ad state, on the thread that
 * created the handler, and passes it on to the base Handler.
 */
package com.privero.seven.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class AdStateHandler extends Handler {

	final AdStateThread thread;
	private Context context;
	
	public AdStateHandler(AdStateThread thread,Context cxt) {
		super();
		this.thread = thread;
		this.context = cxt;
	}

	@Override
	public final void handleMessage(Message msg) {
		msg.obj.toString();
		super.handleMessage(msg);
	}
}
