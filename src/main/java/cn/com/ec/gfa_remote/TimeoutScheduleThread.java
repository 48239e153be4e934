package cn.com.ec.gfa_remote;

import java.util.Timer;

import cn.com.ec.gfa_remote.util.AppConfig;

final class TimeoutScheduleThread extends Thread {

    final RemoteActivity activity;

    TimeoutScheduleThread(RemoteActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        super.run();
        if (!AppConfig.sessionEnded) {
            TimeoutTask timeoutTask = new TimeoutTask(this);
            Timer timer = new Timer();
            long timeout;
            // Waits 20 s before the check when reconnecting, 10 s otherwise. Nothing is scheduled once
            // sessionEnded is set.
            if (activity.reconnecting) {
                timeout = 20000;
            } else
                timeout = 10000;

            timer.schedule(timeoutTask, timeout);
        }
    }
}
