/*
 * Handler holding its SaveThread; handleMessage only calls the base Handler, which does nothing
 * with messages.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;

final class SaveHandler extends Handler {

	final SaveThread saver;
	
	public SaveHandler(SaveThread saver) {
		this.saver = saver;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
