/*
 * When a ping list row is tapped and the network is up, reads that row's map and opens
 * pingViewActivity for a result, passing the row's URL under "siteurl". It then increments that
 * row's ping count through PingInfoDao. Offline, it shows only a toast.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privero.seven.data.PingInfoDao;

import java.util.HashMap;

/**
 * pingViewListActivity 的 listView OnItemClickListener —— 点击进入 ping 查看。
 */
final class PingListItemClickListener implements AdapterView.OnItemClickListener {
    final pingViewListActivity activity;

    PingListItemClickListener(pingViewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.isNetworkAvailable()) {
            // Rows are HashMaps with the keys pingurl, pingid and pingcount; a missing key throws
            // on toString().
            HashMap item = (HashMap) activity.listView.getItemAtPosition(position);
            String pingUrl = item.get("pingurl").toString();
            String pingId = item.get("pingid").toString();
            item.get("pingcount").toString();
            Intent intent = new Intent(activity, pingViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("siteurl", pingUrl);
            intent.putExtras(bundle);
            // The request code is 1. The count update below runs right after the launch, not when
            // the view screen returns.
            activity.startActivityForResult(intent, 1);
            PingInfoDao dao = new PingInfoDao(activity);
            // pingid must parse as an integer, or Integer.valueOf throws.
            dao.incrementPingCount(Integer.valueOf(pingId));
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u65E0\u6CD5\u8FDE\u63A5\u5230\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", Toast.LENGTH_SHORT).show();
        }
    }
}
