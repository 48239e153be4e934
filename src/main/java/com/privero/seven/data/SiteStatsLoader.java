/*
 * Loads a site's latest saved counts on a background thread and shows them through
 * StatsLoaderHandler. run shows a progress bar through the handler, waits one second, and reads
 * the record with SiteIndexDao.getSiteIndex for today's day number. It then sends the record as
 * the message object. The handler calls showStats and hides the bar. showStats writes each count
 * into a fixed TextView; only the getGoogle and getGoogleRe values show "--" when they are 0.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.util.CommonUtils;

public final class SiteStatsLoader extends Thread
{

    private Context context;
    private String siteId = "";
    private Message message = null;
    private View view = null;
    private StatsLoaderHandler handler;

    public SiteStatsLoader(Context context, View view, String siteId)
    {
        this.siteId = siteId;
        this.view = view;
        this.context = context;
        // Created in the constructor, so the handler, and with it the posted runnable and
        // showStats, runs on the looper of the thread that creates the loader.
        handler = new StatsLoaderHandler(this,context,view,siteId);
    }

    /**
     * indexRecord must not be null: getSiteIndex returns null for a site with no rows, and a null
     * record throws on the first getter call.
     */
    public static void showStats(SiteIndexRecord indexRecord, View view)
    {
        TextView textView = (TextView)view.findViewById(0x7f060016);
        TextView textView2 = (TextView)view.findViewById(0x7f060017);
        TextView textView3 = (TextView)view.findViewById(0x7f060031);
        TextView textView4 = (TextView)view.findViewById(0x7f060032);
        TextView textView5 = (TextView)view.findViewById(0x7f060033);
        textView.setText(String.valueOf(indexRecord.getBaidu()));
        textView2.setText(String.valueOf(indexRecord.getBaiduRe()));
        textView3.setText(String.valueOf(indexRecord.getBaiduToday()));
        textView4.setText(String.valueOf(indexRecord.getBaiduWeek()));
        textView5.setText(String.valueOf(indexRecord.getBaiduMonth()));
        TextView textView6 = (TextView)view.findViewById(0x7f060019);
        TextView textView7 = (TextView)view.findViewById(0x7f06001a);
        // These two counts show "--" for 0, as showResults does. The other counts here show 0 as a
        // plain number.
        if(String.valueOf(indexRecord.getGoogle()).equals("0"))
            textView6.setText("--");
        else
            textView6.setText(String.valueOf(indexRecord.getGoogle()));
        if(String.valueOf(indexRecord.getGoogleRe()).equals("0"))
            textView7.setText("--");
        else
            textView7.setText(String.valueOf(indexRecord.getGoogleRe()));
        ((TextView)view.findViewById(0x7f06002e)).setText(String.valueOf(indexRecord.getBing()));
        TextView textView8 = (TextView)view.findViewById(0x7f060022);
        TextView textView9 = (TextView)view.findViewById(0x7f060023);
        TextView textView10 = (TextView)view.findViewById(0x7f060034);
        TextView textView11 = (TextView)view.findViewById(0x7f060035);
        TextView textView12 = (TextView)view.findViewById(0x7f060036);
        textView8.setText(String.valueOf(indexRecord.getSoso()));
        textView9.setText(String.valueOf(indexRecord.getSosoRe()));
        textView10.setText(String.valueOf(indexRecord.getSosoToday()));
        textView11.setText(String.valueOf(indexRecord.getSosoWeek()));
        textView12.setText(String.valueOf(indexRecord.getSosoMonth()));
        TextView textView13 = (TextView)view.findViewById(0x7f06001f);
        TextView textView14 = (TextView)view.findViewById(0x7f060020);
        textView13.setText(String.valueOf(indexRecord.getSogou()));
        textView14.setText(String.valueOf(indexRecord.getSogouRe()));
        ((TextView)view.findViewById(0x7f06002b)).setText(String.valueOf(indexRecord.getYahoo()));
        ((TextView)view.findViewById(0x7f060028)).setText(String.valueOf(indexRecord.getYitao()));
        TextView textView15 = (TextView)view.findViewById(0x7f060025);
        TextView textView16 = (TextView)view.findViewById(0x7f060026);
        textView15.setText(String.valueOf(indexRecord.getYoudao()));
        textView16.setText(String.valueOf(indexRecord.getYoudaoRe()));
        ((TextView)view.findViewById(0x7f06001c)).setText(String.valueOf(indexRecord.get360()));
    }

    public void run()
    {
        try
        {
            // Posted rather than set directly, so the progress bar changes on the handler's thread
            // instead of this background thread.
            handler.post(new Runnable() {
                public void run() {
                    ((ProgressBar)view.findViewById(0x7f060012)).setVisibility(View.VISIBLE);
                }
            });
            message = new Message();
            // If the thread is interrupted during this wait, run ends through the catch and no
            // message is sent.
            sleep(1000L);
            // siteId must parse as an int; an empty or non-numeric id throws before any message is
            // sent. The day number only ends up in the record and does not choose which row is
            // read.
            SiteIndexRecord siterecord = (new SiteIndexDao(context)).getSiteIndex(
                    Integer.valueOf(Integer.parseInt(siteId)), Integer.valueOf(CommonUtils.getDateInt())
            );
            // obj is null when the site has no stored rows.
            message.obj = siterecord;
            handler.sendMessage(message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
