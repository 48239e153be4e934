/*
 * Takes the fetcher's message on the looper it is bound to and chooses a path by arg1. With arg1
 * 2, it starts nine SiteQueryWorker threads, numbered 1 to 9. All nine share a latch of count 1
 * and a latch of count 9 stored on the fetcher. With any other arg1, it splits the reply into nine
 * lettered sections, saves them as one SiteIndexRecord for today, and displays them through
 * fetcher.showResults. It reads the fetcher's url, context and siteId fields directly, so siteId
 * is already the stored id that run put there.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.search.SiteQueryWorker;
import com.privero.seven.util.CommonUtils;

import java.util.concurrent.CountDownLatch;

final class Site360ResultHandler extends Handler
{
    final Site360Fetcher fetcher;
    private View view;

    public Site360ResultHandler(Site360Fetcher fetcher, View view)
    {
        super();
        this.fetcher = fetcher;
        this.view = view;
    }

    public void handleMessage(Message message)
    {
        ((ProgressBar)view.findViewById(0x7f060012)).setVisibility(View.GONE);
        if(message.arg1 == 2)
        {
            TextView textView = (TextView)view.findViewById(0x7f060045);
            ProgressBar baiduProgressBar = (ProgressBar)view.findViewById(0x7f060015);
            ProgressBar googleProgressBar = (ProgressBar)view.findViewById(0x7f060018);
            ProgressBar bingProgressBar = (ProgressBar)view.findViewById(0x7f06002d);
            ProgressBar sosoProgressBar = (ProgressBar)view.findViewById(0x7f060021);
            ProgressBar sogouProgressBar = (ProgressBar)view.findViewById(0x7f06001e);
            ProgressBar yahooProgressBar = (ProgressBar)view.findViewById(0x7f06002a);
            ProgressBar yitaoProgressBar = (ProgressBar)view.findViewById(0x7f060027);
            ProgressBar youdaoProgressBar = (ProgressBar)view.findViewById(0x7f060024);
            ProgressBar progressBar360 = (ProgressBar)view.findViewById(0x7f06001b);
            // A latch of count 1 passed to all nine workers; nothing in this method counts it
            // down.
            CountDownLatch countdownlatch = new CountDownLatch(1);
                // Nine counts, one for each worker started below; this replaces any latch left on
                // the fetcher from an earlier message.
                fetcher.latch = new CountDownLatch(9);
            String s = fetcher.url;
            Context context = fetcher.context;
            String s1 = fetcher.siteId;
            // The first argument numbers the worker from 1 to 9. Each worker gets its own progress
            // bar but shares the same view, the same TextView and both latches.
            SiteQueryWorker s1queryworker1 = new SiteQueryWorker(1, s, baiduProgressBar, context, view,
                    countdownlatch, fetcher.latch, textView, s1);
            s1queryworker1.start();
            String s2 = fetcher.url;
            Context context1 = fetcher.context;
            String s3 = fetcher.siteId;
            SiteQueryWorker s1queryworker2 = new SiteQueryWorker(2, s2, googleProgressBar, context1, view,
                    countdownlatch, fetcher.latch, textView, s3);
            s1queryworker2.start();
            String s4 = fetcher.url;
            Context context2 = fetcher.context;
            String s5 = fetcher.siteId;
            SiteQueryWorker s1queryworker3 = new SiteQueryWorker(3, s4, bingProgressBar, context2, view,
                    countdownlatch, fetcher.latch, textView, s5);
            s1queryworker3.start();
            String s6 = fetcher.url;
            Context context3 = fetcher.context;
            String s7 = fetcher.siteId;
            SiteQueryWorker s1queryworker4 = new SiteQueryWorker(4,s6,sosoProgressBar,context3,view,
                    countdownlatch,fetcher.latch,textView,s7);
            s1queryworker4.start();
            String s8 = fetcher.url;
            Context context4 = fetcher.context;
            String s9 = fetcher.siteId;
            SiteQueryWorker s1queryworker5 = new SiteQueryWorker(5, s8, sogouProgressBar, context4, view,
                    countdownlatch, fetcher.latch, textView, s9);
            s1queryworker5.start();
            String s10 = fetcher.url;
            Context context5 = fetcher.context;
            String s11 = fetcher.siteId;
            SiteQueryWorker s1queryworker6 = new SiteQueryWorker(6, s10, yahooProgressBar, context5, view,
                    countdownlatch, fetcher.latch, textView, s11);
            s1queryworker6.start();
            String s12 = fetcher.url;
            Context context6 = fetcher.context;
            String s13 = fetcher.siteId;
            SiteQueryWorker s1queryworker7 = new SiteQueryWorker(7, s12, yitaoProgressBar, context6, view,
                    countdownlatch, fetcher.latch, textView, s13);
            s1queryworker7.start();
            String s14 = fetcher.url;
            Context context7 = fetcher.context;
            String s15 = fetcher.siteId;
            SiteQueryWorker s1queryworker8 = new SiteQueryWorker(8, s14, youdaoProgressBar, context7, view,
                    countdownlatch, fetcher.latch, textView, s15);
            s1queryworker8.start();
            String s16 = fetcher.url;
            Context context8 = fetcher.context;
            String s17 = fetcher.siteId;
            SiteQueryWorker s1queryworker9 = new SiteQueryWorker(9, s16,progressBar360, context8, view,
                    countdownlatch, fetcher.latch, textView, s17);
            s1queryworker9.start();
        }else{
            // The raw reply string that Site360Fetcher.run placed in obj.
            String s= message.obj.toString();
            SiteIndexDao siteIndexDao = new SiteIndexDao(fetcher.context);
            // extractBetween is called with the same letter as both markers, A through I. Sections
            // A, B, D, E and H are split on ";" and the others are kept whole. For example, if
            // extractBetween returns "5;0;1;2;3" for A, sUrls holds five strings and sUrls[1] is
            // "0".
            String[] sUrls = CommonUtils.extractBetween(s, "A", "A").split(";");
            String[] sUrls2 = CommonUtils.extractBetween(s, "B", "B").split(";");
            String sUrls3 = CommonUtils.extractBetween(s, "C", "C");
            String[] sUrls4 = CommonUtils.extractBetween(s, "D", "D").split(";");
            String[] sUrls5 = CommonUtils.extractBetween(s, "E", "E").split(";");
            String sUrls6 = CommonUtils.extractBetween(s, "F", "F");
            String sUrls7 = CommonUtils.extractBetween(s, "G", "G");
            String[] sUrls8 = CommonUtils.extractBetween(s, "H", "H").split(";");
            String sUrls9 = CommonUtils.extractBetween(s, "I", "I");
            try
            {
                // siteId and every value must parse as numbers. An empty section, a text such as
                // "--" or a list that is too short throws, the empty catch swallows it, and
                // nothing is stored or shown. The five-entry lists go in as indexes 0, 2, 3, 4, 1,
                // while showResults reads the same arrays in index order 0 to 4. The last argument
                // is today's day number, which insertSiteIndex writes as sicdaynumber.
                siteIndexDao.insertSiteIndex(new SiteIndexRecord(Integer.valueOf(Integer.parseInt(fetcher.siteId))
                        , Long.parseLong(sUrls[0].toString())
                        , Long.parseLong(sUrls[2].toString())
                        , Long.parseLong(sUrls[3].toString())
                        , Long.parseLong(sUrls[4].toString())
                        , Long.parseLong(sUrls[1].toString())
                        , Long.parseLong(sUrls2[0].toString())
                        , Long.parseLong(sUrls2[1].toString())
                        , Long.parseLong(sUrls3)
                        , Long.parseLong(sUrls4[0].toString())
                        , Long.parseLong(sUrls4[2].toString())
                        , Long.parseLong(sUrls4[3].toString())
                        , Long.parseLong(sUrls4[4].toString())
                        , Long.parseLong(sUrls4[1].toString())
                        , Long.parseLong(sUrls5[0].toString())
                        , Long.parseLong(sUrls5[1].toString())
                        , Long.parseLong(sUrls6)
                        , Long.parseLong(sUrls7)
                        , Long.parseLong(sUrls8[0].toString())
                        , Long.parseLong(sUrls8[1].toString())
                        , Long.parseLong(sUrls9)
                        ,  Integer.valueOf(CommonUtils.getDateInt())));

                // Reached only when every parse succeeded. insertSiteIndex swallows its own
                // database errors, so the results still show after a failed insert.
                fetcher.showResults(sUrls, sUrls2, sUrls3, sUrls4, sUrls5, sUrls6, sUrls7, sUrls8, sUrls9);
            }catch (Exception exception){

            }
        }
        super.handleMessage(message);
    }
}
