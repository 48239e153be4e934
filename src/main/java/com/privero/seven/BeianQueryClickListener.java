/*
 * Runs a query for the text typed on the ToolbeianActivity screen, but only when the network is
 * available and the trimmed text is longer than three characters. Before each query it reads and
 * rewrites a counter string under "baiantotal" in the "privero" preferences. That string is
 * today's CommonUtils.getDateInt() value followed by a two-digit count, and once today's count is
 * used up the query is refused. Each accepted path commits the new counter before calling
 * ToolbeianActivity.startBeianQuery, so a query is counted even if it later fails.
 */
package com.privero.seven;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privero.seven.util.CommonUtils;

final class BeianQueryClickListener implements View.OnClickListener {
    final ToolbeianActivity activity;

    BeianQueryClickListener(ToolbeianActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String s;
        if (activity.isNetworkAvailable()) {
            // Both views are looked up again on every click and stored in the activity's fields.
            activity.progressBar = (ProgressBar) activity.findViewById(R.id.beian_query_progress);
            activity.inputEdit = (EditText) activity.findViewById(R.id.indexActionInputField);
            s = activity.inputEdit.getText().toString().trim();
            // Empty input and anything up to three characters gets only a toast, and the counter
            // is left alone.
            if (s.length() <= 3) {
                Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u57DF\u540D", 0).show();
            } else {
                // 记录格式为 当天日期 + 计数，每天最多查询 20 次
                SharedPreferences sharedpreferences = activity.getSharedPreferences("privero", 0);
                // Today's base value: with date value D, this is D followed by 10, written D10
                // below.
                String s1 = (new StringBuilder(String.valueOf(CommonUtils.getDateInt()))).append("10").toString();
                // With nothing stored, the default equals the base, which routes control to the
                // first-query branch.
                String s2 = sharedpreferences.getString("baiantotal", s1);
                Integer integer = Integer.parseInt(s2);
                // This is only reached when nothing was stored yet, since every query writes at
                // least D11. The first query of the day is then recorded as D11.
                if (s2.equals(s1)) {
                    android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("baiantotal", (new StringBuilder(String.valueOf(CommonUtils.getDateInt()))).append("11").toString());
                    editor.commit();
                    ToolbeianActivity.startBeianQuery(activity, s);
                } else {
                    // Assumes the stored value has at least eight characters and that today's
                    // string is eight long. A prefix mismatch means a new day, whose first query
                    // this is.
                    if (s2.substring(0, 8).equals((new StringBuilder(String.valueOf(CommonUtils.getDateInt()))).toString())) {
                        // Compares with today's base ending in 10. Stored T11 gives 1, and queries
                        // are blocked from T30, where the difference is 20.
                        if (integer.intValue() - Integer.parseInt(s1) >= 20) {
                            // Returns without writing, so the stored value stays at its limit and
                            // every later click today ends here.
                            Toast.makeText(activity.getApplicationContext(), "\u5DF2\u7ECF\u8D85\u51FA\u5F53\u5929\u53EF\u4EE5\u67E5\u8BE2\u768420\u6B21", 0).show();
                            return;
                        }
                        android.content.SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        // Adds one to the whole stored number, so only the last two digits move:
                        // D11 becomes D12, and the twentieth query of the day leaves D30.
                        editor1.putString("baiantotal", (new StringBuilder(String.valueOf(integer.intValue() + 1))).toString());
                        editor1.commit();
                        ToolbeianActivity.startBeianQuery(activity, s);
                    } else {
                        // The stored value belongs to another day, so the count restarts at D11
                        // for this query.
                        android.content.SharedPreferences.Editor editor2 = sharedpreferences.edit();
                        editor2.putString("baiantotal", (new StringBuilder(String.valueOf(CommonUtils.getDateInt()))).append("11").toString());
                        editor2.commit();
                        ToolbeianActivity.startBeianQuery(activity, s);
                    }
                }
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u65E0\u6CD5\u8FDE\u63A5\u5230\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", 0).show();
        }
    }
}
