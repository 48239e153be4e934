/*
 * Closes the remote screen when a dialog is dismissed, finishing the activity and calling
 * openToolWindowList, but only while the activity's exiting flag is false.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnDismissListener {

    final RemoteActivity activity;

    ExitOnDismissListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!activity.exiting) {
            activity.finish();
            activity.openToolWindowList();
        }
    }
}
