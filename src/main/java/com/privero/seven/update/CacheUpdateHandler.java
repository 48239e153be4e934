/*
 * Takes the result string a CacheUpdateThread posts and, unless it is "0" (no change or a
 * failure), splits it into a one-character slot prefix and the version after it and saves both
 * through AdStateDao.
 */
package com.privero.seven.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privero.seven.data.AdStateDao;

final class CacheUpdateHandler extends Handler {

	final CacheUpdateThread thread;

	private Context context;
	private String localVersion = "0";
	private String state = "0";
	
	public CacheUpdateHandler(CacheUpdateThread thread, Context cxt, String localversion, String cacheState) {
		super();
		this.thread = thread;
		this.context = cxt;
		localVersion = localversion;
		state = cacheState;
	}

	@Override
	public final void handleMessage(Message msg) {
		String serverVersion = msg.obj.toString();	
		if(!serverVersion.equals("0")) {
			AdStateDao  adstatedao = new AdStateDao(context);
			// Example: a result of "212" gives version "12" from substring(1) and slot "2" from
			// substring(0,1), passed to saveAdState in that order.
			adstatedao.saveAdState(1, serverVersion.trim().substring(1), serverVersion.trim().substring(0,1));
		} 
		super.handleMessage(msg);
	}
}
