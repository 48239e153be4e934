/*
 * Receives the version code and change log a VersionNoticeThread fetched and lets showUpdateNotice
 * open the update dialog, on the handler's thread, if the server version is newer.
 */
package com.privero.seven.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class VersionNoticeHandler extends Handler {

	final VersionNoticeThread thread;

	private Context context;
	
	public VersionNoticeHandler(VersionNoticeThread thread, Context cxt) {
		super();
		this.thread = thread;
		this.context = cxt;
	}

	@Override
	public final void handleMessage(Message msg) {
		Integer localVersion = VersionNoticeThread.getVersionCode(context);
		// The string is "0" when the fetch failed, which showUpdateNotice ignores.
		Integer serverVersion = Integer.parseInt(msg.obj.toString());
		VersionNoticeThread.showUpdateNotice(localVersion, serverVersion, msg.getData().getString("changelog"), context);	
		super.handleMessage(msg);
	}
}
