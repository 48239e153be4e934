/*
 * Starts a lookup for the trimmed text in the ToolipdomainActivity input field once the network is
 * up and the text is longer than three characters. Each accepted click replaces the activity's
 * result list and DomainAdapter with fresh empty ones and sets that adapter on the activity's
 * list. It then passes the list, the adapter, a container view and the activity to
 * startDomainQuery, so rows from an earlier query are dropped.
 */
package com.privero.seven;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privero.seven.stats.DomainAdapter;

import java.util.ArrayList;

final class IpDomainQueryClickListener implements View.OnClickListener {
    final ToolipdomainActivity activity;

    IpDomainQueryClickListener(ToolipdomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            activity.progressBar = (ProgressBar) activity.findViewById(R.id.ip_query_progress);
            activity.domainEdit = (EditText) activity.findViewById(R.id.domain);
            // Length is checked on the trimmed text, which is what gets queried.
            if (activity.domainEdit.getText().toString().trim().length() <= 3) {
                Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165ip\u6216\u57DF\u540D", Toast.LENGTH_SHORT).show();
            } else {
                // A new list is created for each query, and the adapter and startDomainQuery both
                // receive this same list object.
                activity.resultItems = new ArrayList();
                // Maps the row keys id, url and word, in that order, to the number, url and word
                // text views of a result row.
                activity.resultAdapter = new DomainAdapter(activity, activity.resultItems, new String[]{"id", "url", "word"},
                        new int[]{R.id.resultlist_itemno, R.id.resultlist_itemurl, R.id.resultlist_itemword});
                activity.setListAdapter(activity.resultAdapter);
                View view = activity.findViewById(R.id.ipdomainview);
                activity.startDomainQuery(activity.domainEdit.getText().toString().trim(), view, activity.resultItems, activity.resultAdapter, activity);
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u65E0\u6CD5\u8FDE\u63A5\u5230\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", Toast.LENGTH_SHORT).show();
        }
    }
}
