/*
 * Shared by the app's plain screens: a network check through ConnectivityManager and an exit
 * confirmation. The confirm button ends every activity of the task and then the whole process. The
 * static forms are reused by BaseListActivity so list screens behave the same way.
 */
package com.privero.seven;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Base of the app's screens: the network check and the exit confirmation.
 */
public class BaseActivity extends Activity {

	/** True when a network connection is up. */
	public boolean isNetworkAvailable() {
		return BaseActivity.isNetworkAvailable(this);
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Asks before leaving the app; the home screen may be stacked, so yes ends the process. */
	public void handleBack() {
		BaseActivity.showExitDialog(this, new BaseActivityDialogDismissListener(this));
	}

	static void showExitDialog(final Activity activity, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(activity).setTitle("\u63d0\u793a").setMessage("\u786e\u5b9a\u9000\u51fa\u5417\uff1f")
				.setPositiveButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finishAffinity closes the stacked screens first, and killProcess then
						// ends the app outright, so nothing after it runs.
						activity.finishAffinity();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton("\u53d6\u6d88", cancel).show();
	}
}
