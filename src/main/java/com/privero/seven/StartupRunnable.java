package com.privero.seven;

import android.content.Intent;
import android.content.SharedPreferences;

import com.privero.seven.data.AdState;
import com.privero.seven.data.AdStateDao;
import com.privero.seven.update.AdStateThread;
import com.privero.seven.update.CacheUpdateThread;

final class StartupRunnable implements Runnable {
    final PriveroActivity activity;

    StartupRunnable(PriveroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = activity.getSharedPreferences("privero", 0);
        // The first run shows the guide, whose button goes on to the index screen.
        boolean firstRun = prefs.getInt("firstshow", 0) == 0;
        if (firstRun) {
            prefs.edit().putInt("firstshow", 1).commit();
        }
        // The first screen starts and this one finishes before the background work, so startup
        // does not wait on it.
        Intent intent = new Intent(activity, firstRun ? FirstActivity.class : IndexActivity.class);
        activity.startActivity(intent);
        activity.finish();
        if (activity.shouldUpdateCache()) {
            AdStateDao adstatedao = new AdStateDao(activity);
            // The cache update uses the key and value of AdState row 1.
            AdState adstate = adstatedao.getAdState(1);
            CacheUpdateThread cacheupdatethread = new CacheUpdateThread(activity, adstate.getKey(), adstate.getValue());
            cacheupdatethread.start();
        }
        // The ad state refresh runs only when online.
        if (activity.isNetworkAvailable()) {
            AdStateThread adstatethread = new AdStateThread(activity);
            adstatethread.start();
        }
    }
}
