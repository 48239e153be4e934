/*
 * Runs on the UI thread and turns numbered messages into changes of the session screen. It hides
 * faded touch marks, marks the session connected and draws it, and shows the connecting dialog on
 * a reconnect. It also re-enables the keyboard toggle, or leaves the screen after the status
 * alert.
 */
package cn.com.ec.gfa_remote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * UI-thread side of the session screen: hides the touch marks, follows the session coming up or
 * being re-established, and leaves the screen.
 */
final class UiStateHandler extends Handler {

	final RemoteActivity activity;

	UiStateHandler(RemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10010: // the touch marker has faded out
			activity.mouseIcon.setVisibility(View.INVISIBLE);
			break;
		case 10011: // the long-press mark has faded out
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.loadingAnimation.stop();
			break;
		case 10012: // the engine has the session up
			// The flag is set first, so the state reset, the dialog dismissal and the first draw
			// that follow all run with the session already counted as up.
			activity.connected = true;
			RemoteActivity.resetConnectionState(activity);
			activity.connectingDialog.dismiss();
			activity.drawSurface();
			break;
		case 10013: // a reconnect begins
			activity.exiting = false;
			activity.connectingDialog.show();
			break;
		case 10021: // 500 ms after a toolbar action
			activity.keyboardToggleEnabled = true;
			activity.drawSurface();
			break;
		case 11110: // the status alert was confirmed
			// finish only schedules the activity's end, so openToolWindowList still runs on it
			// right after.
			activity.finish();
			activity.openToolWindowList();
			break;
		default:
			break;
		}
	}
}
