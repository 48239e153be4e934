/*
 * Runs on the looper of the thread that built it. For each message from SiteStatsLoader, it passes
 * the SiteIndexRecord in message.obj to SiteStatsLoader.showStats and then hides the shared
 * progress bar.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

final class StatsLoaderHandler extends Handler
{

    private String siteId = "";
    private View view = null;
    private Context context;
    final SiteStatsLoader loader;

    public StatsLoaderHandler(SiteStatsLoader loader, Context context, View view, String siteId)
    {
        super();
        this.loader = loader;
        this.siteId = siteId;
        this.view = view;
        this.context = context;
    }

    public void handleMessage(Message message)
    {
        ProgressBar progressBar = (ProgressBar)view.findViewById(0x7f060012);
        SiteStatsLoader.showStats((SiteIndexRecord)message.obj, view);
        progressBar.setVisibility(View.GONE);
        super.handleMessage(message);
    }
}
