/*
 * Timer task that TimeoutScheduleThread schedules after 10 or 20 s; it polls activity.connected
 * and reports a failed connect to messageHandler. Each pass sleeps 1 s and adds 1000 to count, and
 * the loop ends only when connected turns true.
 */
package cn.com.ec.gfa_remote;

import android.util.Log;

import java.util.TimerTask;

/**
 * After the scheduled delay, polls once a second until connected becomes true.
 */
final class TimeoutTask extends TimerTask {

    final TimeoutScheduleThread thread;

    TimeoutTask(TimeoutScheduleThread thread) {
        this.thread = thread;
    }

    public final void run() {
        Log.v("REmoteActivity", "isLoginWait=" + thread.activity.firstConnect + ", isConnectionAgain=" + thread.activity.reconnecting);

        int count = 0;
        while (!thread.activity.connected) {
            count = count + 1000;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            if (thread.activity.connected)
                break;

            // Fires once count reaches 20000, that is after twenty one-second passes, and only
            // while the connecting dialog still shows; dismissing it on the next lines stops later
            // passes from firing again.
            if ((count >= 20000 || thread.activity.connected) && thread.activity.connectingDialog.isShowing() && !thread.activity.connected) {
                RemoteActivity.resetConnectionState(thread.activity);
                thread.activity.connectingDialog.dismiss();
                // A first connect reports 11118, and a reconnect reports 10023.
                // The other two combinations send nothing.
                if (thread.activity.firstConnect && !thread.activity.reconnecting) {
                    thread.activity.messageHandler.sendEmptyMessage(11118);
                } else if (!thread.activity.firstConnect && thread.activity.reconnecting)
                    thread.activity.messageHandler.sendEmptyMessage(10023);
            }
        }

    }
}
