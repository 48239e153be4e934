/*
 * Handler holding its TitleFetchThread; handleMessage defers to the base Handler, so messages
 * cause no action.
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Message;

final class TitleHandler extends Handler {

	final TitleFetchThread fetcher;
	
	public TitleHandler(TitleFetchThread fetcher) {
		this.fetcher = fetcher;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
