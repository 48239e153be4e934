package cn.com.ec.gfa_remote;

import android.util.Log;

import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

final class ConnectionMonitorThread extends Thread {

    final RemoteActivity activity;

    public ConnectionMonitorThread(RemoteActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        super.run();
        // Runs until AppConfig.sessionEnded becomes true. Each pass sets keepAlive, waits
        // 1500 ms and, unless the flag was set meanwhile (the screen ended), calls connectToServer.
        while (!AppConfig.sessionEnded) {
            AppConfig.keepAlive = true;
            try {
                sleep(1500);
                if (AppConfig.sessionEnded) {
                    break;
                }
                if (activity.connected && !AppConfig.sessionEnded) {
                    activity.connected = false;
                    activity.reconnecting = true;
                    activity.firstConnect = false;
                    activity.uiHandler.sendEmptyMessage(10013);
                    // run() is called directly, so the timeout thread's body executes on this
                    // monitor thread and must return before the network wait.
                    activity.timeoutThread.run();
                    // Polls every 2 s while the network is down. connectToServer is reached only
                    // once it is back.
                    while (!AppUtils.isNetworkAvailable(activity)) {
                        Log.v("REmoteActivity", "isConnect=" + AppUtils.isNetworkAvailable(activity));
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.connectToServer();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                activity.messageHandler.sendEmptyMessage(11116);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
