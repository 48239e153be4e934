/*
 * On click, checks connectivity and the URL field, clears the output text, and starts a
 * HtmlSourceThread with the URL, progress bar, output field and activity.
 */
package com.privero.seven;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privero.seven.common.HtmlSourceThread;

/**
 * htmlViewActivity 的点击监听 —— 启动后台 HTML 抓取线程。
 */
final class HtmlViewFetchClickListener implements View.OnClickListener {
    final htmlViewActivity activity;

    HtmlViewFetchClickListener(htmlViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            activity.progressBar = (ProgressBar) activity.findViewById(2131099778);
            activity.urlEdit = (EditText) activity.findViewById(R.id.urlEdit);
            // The length is taken from the untrimmed text, so leading or trailing spaces count
            // toward the more-than-three-characters rule.
            if (activity.urlEdit.getText().length() <= 3) {
                Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u8981\u83B7\u53D6\u6E90\u4EE3\u7801\u7684\u9875\u9762url", Toast.LENGTH_SHORT).show();
            } else {
                activity.sourceText = (EditText) activity.findViewById(R.id.showText);
                // The output is cleared before the thread starts, so no earlier page source
                // remains while the new fetch runs.
                activity.sourceText.setText("");
                // The thread gets the raw URL text as typed, without trimming.
                HtmlSourceThread htmlsourcethread = new HtmlSourceThread(activity.urlEdit.getText().toString(), activity.progressBar, activity.sourceText, activity);
                htmlsourcethread.start();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u65E0\u6CD5\u8FDE\u63A5\u5230\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", Toast.LENGTH_SHORT).show();
        }
    }
}
