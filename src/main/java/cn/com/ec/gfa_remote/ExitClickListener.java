/*
 * Dialog button listener that ends the remote screen: whichever button was pressed, it finishes
 * the activity, then calls its openToolWindowList.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    final RemoteActivity activity;

    ExitClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        activity.openToolWindowList();
    }
}
