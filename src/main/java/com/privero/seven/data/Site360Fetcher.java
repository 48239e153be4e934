/*
 * Fetches a site's counts from the app's remote service on a background thread and hands the reply
 * to Site360ResultHandler. run reads the response body with Jsoup and swaps siteId for the id that
 * SiteStore holds. It then sends a Message whose arg1 is 1 when there was a reply and 2 when there
 * was none. On a reply, the handler splits the text and calls back showResults, which writes each
 * part into a fixed TextView. The latch field is filled in by the handler, not by this class.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

import org.jsoup.Jsoup;

import java.util.concurrent.CountDownLatch;

public final class Site360Fetcher extends Thread
{

    String url;
    String siteId ;
    private View view;
    private Message message ;
    Context context;
    /**
     * Set by Site360ResultHandler to a CountDownLatch of 9, one count per SiteQueryWorker it
     * starts when there is no reply; it is null until then.
     */
    public CountDownLatch latch;
    private Site360ResultHandler handler;

    public Site360Fetcher(String url, View view, Context context,String siteId)
    {
        this.url = url;
        this.view = view;
        this.context = context;
        this.siteId = siteId;
        // Created in the constructor, so the handler is bound to the looper of the thread that
        // constructs the fetcher. Building the fetcher on the UI thread makes handleMessage, and
        // so showResults, run there.
        handler = new Site360ResultHandler(this,view);
    }

    private String query360(Context paramContext)
    {
        // "0000" means no answer. It stays when the request fails or times out, and run compares
        // against it to choose arg1 2.
        String str2 = "0000";
        try
        {
            // The request is built from the remoteurl string resource, the site url appended as
            // given, and CommonUtils.getDateInt() as the number parameter.
            String requestUrl = paramContext.getString(R.string.remoteurl) + "app/siteurl360?url=" + url + "&number=" + CommonUtils.getDateInt();
            try
            {
                // Times out after 8000 ms. By Jsoup's defaults, execute() throws on a connect
                // failure, a timeout or an HTTP error status, which leaves str2 at "0000".
                str2 = Jsoup.connect(requestUrl).userAgent("Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)").timeout(8000).execute().body();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        // Keeps the sentinel when body() gave null, so run can always call equals on the result.
        if(str2 == null)
            str2 = "0000";
        return str2;
    }

    /**
     * The arrays must hold at least 5, 2, 5, 2 and 2 entries for sUrls, sUrls2, sUrls4, sUrls5 and
     * sUrls8, or indexing throws. Each value is shown as given, except that a value of exactly "0"
     * becomes "--". Because equals is tested before replace, "10" or "05" stay unchanged.
     */
    public void showResults(String sUrls[], String sUrls2[],
                            String sUrls3, String sUrls4[],
                            String sUrls5[], String sUrls6,
                            String sUrls7, String sUrls8[],
                            String sUrls9)
    {
        TextView textView = (TextView)view.findViewById(0x7f060016);
        TextView textView2 = (TextView)view.findViewById(0x7f060017);
        TextView textView3 = (TextView)view.findViewById(0x7f060031);
        TextView textView4 = (TextView)view.findViewById(0x7f060032);
        TextView textView5 = (TextView)view.findViewById(0x7f060033);
        String text1 = sUrls[0].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView.setText(text1);
        text1 = sUrls[1].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView2.setText(text1);
        text1 = sUrls[2].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView3.setText(text1);
        text1 = sUrls[3].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView4.setText(text1);
        text1 = sUrls[4].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView5.setText(text1);
        TextView textView6 = (TextView)view.findViewById(0x7f060019);
        TextView textView7 = (TextView)view.findViewById(0x7f06001a);
        text1 = sUrls2[0].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView6.setText(text1);
        text1 = sUrls2[1].toString();
        if(text1.equals("0"))
        {
            text1 = text1.replace("0", "--");
        }
        textView7.setText(text1);
        TextView textView9 = (TextView)view.findViewById(0x7f06002e);
        // sUrls3, sUrls6, sUrls7 and sUrls9 are single strings rather than lists, so each is shown
        // whole.
        String s = sUrls3;
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView9.setText(s);
        TextView textView10 = (TextView)view.findViewById(0x7f060022);
        TextView textView11 = (TextView)view.findViewById(0x7f060023);
        TextView textView12 = (TextView)view.findViewById(0x7f060034);
        TextView textView13 = (TextView)view.findViewById(0x7f060035);
        TextView textView14 = (TextView)view.findViewById(0x7f060036);
        s = sUrls4[0].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView10.setText(s);
        s = sUrls4[1].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView11.setText(s);
        s = sUrls4[2].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView12.setText(s);
        s = sUrls4[3].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView13.setText(s);
        s = sUrls4[4].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView14.setText(s);
        TextView textView15 = (TextView)view.findViewById(0x7f06001f);
        TextView textView16 = (TextView)view.findViewById(0x7f060020);
        s = sUrls5[0].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView15.setText(s);
        s = sUrls5[1].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView16.setText(s);
        s =sUrls6;
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        ((TextView)view.findViewById(0x7f06002b)).setText(s);
        s = sUrls7;
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        ((TextView)view.findViewById(0x7f060028)).setText(s);
        TextView textView17 = (TextView)view.findViewById(0x7f060025);
        TextView textView18 = (TextView)view.findViewById(0x7f060026);
        s = sUrls8[0].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView17.setText(s);
        s = sUrls8[1].toString();
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        textView18.setText(s);
        s =sUrls9;
        if(s.equals("0"))
        {
            s = s.replace("0", "--");
        }
        ((TextView)view.findViewById(0x7f06001c)).setText(s);
    }

    public void run()
    {
        try
        {
            ((ProgressBar)view.findViewById(0x7f060012)).setVisibility(View.VISIBLE);
            // A new Message for each run: arg1 tells the handler which branch to take, and obj
            // carries the reply text.
            message = new Message();
            // Network call, made here because run executes on this background thread; it can block
            // for up to the 8-second timeout.
            String s2 = query360(context);
            // A site the add buttons are storing just now came with siteId "0"; by now it has its
            // own id, under which the counts are stored.
            siteId = SiteStore.storedId(context, url, siteId);
            // Any reply other than the exact "0000" sentinel counts as a result and goes with arg1
            // 1, even an empty body.
            if(!s2.equals("0000"))
            {
                message.obj = s2.toString();
                message.arg1 = 1;
            }
            else
            {
                message.arg1 = 2;
                // A fixed text goes with arg1 2, but the handler's arg1 2 branch never reads obj.
                message.obj = "\u6CA1\u6709\u8BB0\u5F55";
            }
            // Delivered on the handler's looper, so the view work in handleMessage runs there and
            // not on this thread.
            handler.sendMessage(message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
