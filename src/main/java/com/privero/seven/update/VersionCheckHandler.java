/*
 * Dismisses the progress dialog of a VersionCheckThread, then compares the installed version code
 * with the fetched one and lets VersionCheckThread.checkVersion show the matching toast or update
 * dialog.
 */
package com.privero.seven.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class VersionCheckHandler extends Handler {

	final VersionCheckThread thread;
	private ProgressDialog progressDialog;
	private Context context;
	
	public VersionCheckHandler(VersionCheckThread thread, ProgressDialog pd,Context cxt) {
		super();
		this.thread = thread;
		this.progressDialog = pd;
		this.context = cxt;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Dismissed first so the progress dialog is gone whichever outcome follows.
		progressDialog.dismiss();
		
		Integer localVersion = VersionCheckThread.getVersionCode(context);
		// msg.obj is always a decimal string, "0" on failure, because fetchRemoteVersion only
		// returns a parsed integer or "0".
		Integer serverVersion = Integer.parseInt(msg.obj.toString());
		
		VersionCheckThread.checkVersion(localVersion, serverVersion, msg.getData().getString("changelog"), context);	
		super.handleMessage(msg);
	}
}
