/*
 * When a row of TooltrafficListActivity's list is tapped and the network is up, copies that row's
 * site type, key, password and id into a Bundle. It then opens ToolTrafficInfoIndexActivity with
 * that Bundle. Offline, it shows only a toast.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * TooltrafficListActivity 的 listView OnItemClickListener —— 点击进入流量信息查看。
 */
final class TrafficListItemClickListener implements AdapterView.OnItemClickListener {
    final TooltrafficListActivity activity;

    TrafficListItemClickListener(TooltrafficListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.isNetworkAvailable()) {
            // Each row is a HashMap, and a missing key throws on toString().
            HashMap hashmap = (HashMap) activity.listView.getItemAtPosition(position);
            // trafficsitetype and trafficsiteid are held as text and parsed back to int, so a
            // non-numeric value throws NumberFormatException.
            int siteType = Integer.parseInt(hashmap.get("trafficsitetype").toString());
            String siteKey = hashmap.get("trafficsitekey").toString();
            String sitePass = hashmap.get("trafficsitepass").toString();
            int siteId = Integer.parseInt(hashmap.get("trafficsiteid").toString());
            Intent intent = new Intent(activity, ToolTrafficInfoIndexActivity.class);
            Bundle bundle = new Bundle();
            // The Bundle reuses the same four key names, with type and id as ints and key and
            // password as strings.
            bundle.putInt("trafficsitetype", siteType);
            bundle.putString("trafficsitekey", siteKey);
            bundle.putString("trafficsitepass", sitePass);
            bundle.putInt("trafficsiteid", siteId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u65E0\u6CD5\u8FDE\u63A5\u5230\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", Toast.LENGTH_SHORT).show();
        }
    }
}
