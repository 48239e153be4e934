/*
 * Performs an update check the user asked for: a background thread fetches the server's version
 * code and change log and posts both to a VersionCheckHandler, which dismisses the progress dialog
 * and calls checkVersion on the handler's thread. A server version of 0 stands for a failed fetch
 * and gives an error toast; a higher one opens the update dialog; anything else gives an
 * up-to-date toast.
 */
package com.privero.seven.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.widget.Toast;

import com.privero.seven.R;
import org.jsoup.Jsoup;

public final class VersionCheckThread extends Thread {

	private Message message = null;
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private VersionCheckHandler handler = null;

	public VersionCheckThread(ProgressDialog pd, Context cxt) {
		super();
		progressDialog = pd;
		context = cxt;
		handler = new VersionCheckHandler(this, progressDialog, cxt);
	}	
	
	public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            // Stays 0 if the package cannot be found, which makes any positive server version look
            // newer.
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

	public static void checkVersion(Integer localVersion, Integer serverVersion, String content, Context cxt) {
		// Version 0 passes this test only so the inner branch can report the failure; e.g. with
		// local 5, server 0 gives the error toast, server 7 the dialog, and server 5 the
		// up-to-date toast.
		if (serverVersion != null && (serverVersion > localVersion || serverVersion == 0)) {
			if(serverVersion == 0) {
				Toast.makeText(cxt, "获取新版本信息出错，请稍后再试", Toast.LENGTH_LONG).show();
			} else {
				try {
			        UpdateNoticeDialog updateDialog = new UpdateNoticeDialog(content, cxt);
			        updateDialog.setContentView(R.layout.updatenotice);
					updateDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
				}				
			}
		} else {
			Toast.makeText(cxt, "当前为最新版本", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns the page's text, or null on any failure; VersionNoticeThread uses it too.
	 */
	static String fetchChangeLog(Context cxt) {
		try {
			String url = cxt.getString(R.string.remoteurl) + "app/androidlog.html";
			return Jsoup.connect(url).timeout(8000).get().text();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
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
		}	
		return serverVersion;
    }

	public final void run() {
		try {
			message = new Message();
			message.obj = fetchRemoteVersion(context);
			// Both fetches run one after the other on this thread, each with an 8-second timeout,
			// before the single message is sent.
			message.getData().putString("changelog", fetchChangeLog(context));
	     
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
