/*
 * Handles the button of the alert built by ConnectionStatusHandler.showAlert: it resets connection
 * state through the handler's activity, dismisses the connecting dialog and posts 11110 to
 * uiHandler.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final ConnectionStatusHandler handler;

    RetryClickListener(ConnectionStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RemoteActivity.resetConnectionState(handler.activity);
        handler.activity.connectingDialog.dismiss();

        handler.activity.uiHandler.sendEmptyMessage(11110);
    }
}
