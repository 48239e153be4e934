/*
 * Dialog button listener that disconnects the activity's connection first, then finishes the
 * activity and calls openToolWindowList, so the session closes before the screen leaves.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    final RemoteActivity activity;

    LogoutClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.connection.disconnect();
        activity.finish();
        activity.openToolWindowList();
    }
}
