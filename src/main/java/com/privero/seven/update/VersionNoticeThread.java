/*
 * Performs a silent update check: a background thread fetches the server version code and, via
 * VersionCheckThread.fetchChangeLog, the change log, then a VersionNoticeHandler shows the update
 * dialog only when the server is newer. Unlike VersionCheckThread it shows no progress dialog and
 * no toast for a failure or an up-to-date install.
 */
package com.privero.seven.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.privero.seven.R;
import org.jsoup.Jsoup;

public final class VersionNoticeThread extends Thread {

	private Message message = null;
	private Context context = null;
	private VersionNoticeHandler handler = null;

	/**
	 * The handler binds to the calling thread's looper, so construct this on a thread that has
	 * one.
	 */
	public VersionNoticeThread(Context cxt) {
		super();
		context = cxt;
		handler = new VersionNoticeHandler(this, cxt);
	}	
	
	public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

	public static void showUpdateNotice(Integer localVersion, Integer serverVersion, String content, Context cxt) {
		// Version 0 marks a failed fetch; it passes this test but the inner one drops it, so
		// nothing is shown. E.g. with local 5, server 7 opens the dialog while server 0 or 5 shows
		// nothing.
		if (serverVersion != null && (serverVersion > localVersion || serverVersion == 0)) {
			if(serverVersion != 0) {
				try {
			        UpdateNoticeDialog updateDialog = new UpdateNoticeDialog(content, cxt);
			        updateDialog.setContentView(R.layout.updatenotice);
					updateDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
				}				
			}
		} 
	}
	
	private static String fetchRemoteVersion(Context cxt) {
		
		String serverVersion = "0";
		try {	
	        String url = cxt.getString(R.string.remoteurl) + "app/yidongzzv.html";
	        // A page that is no number is a failed fetch too: serverVersion stays "0".
	        serverVersion = String.valueOf(Integer.parseInt(Jsoup.connect(url).timeout(8000).get().text()));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}	
		return serverVersion;
    }

	public final void run() {
		try {
			message = new Message();
			message.obj = fetchRemoteVersion(context);
			// The change log comes from VersionCheckThread and is null if its fetch failed; both
			// fetches finish before the message is sent.
			message.getData().putString("changelog", VersionCheckThread.fetchChangeLog(context));
	     
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
