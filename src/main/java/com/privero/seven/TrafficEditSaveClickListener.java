package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privero.seven.data.TrafficSiteDao;

final class TrafficEditSaveClickListener implements android.view.View.OnClickListener {
    final TooltraficListEditActivity activity;

    TrafficEditSaveClickListener(TooltraficListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String s = activity.nameEdit.getText().toString().trim();
        String s1 = activity.typeEdit.getText().toString().trim();
        String s2 = activity.valueEdit.getText().toString().trim();
        boolean flag;
        if (!s.equals("")) {
            flag = true;
        } else {
            flag = false;
        }
        // All three trimmed fields must be non-empty, and & evaluates every check.
        flag = !s1.equals("") & flag;
        flag = !s2.equals("") & flag;
        if (flag) {
            TrafficSiteDao trafficsitedao = new TrafficSiteDao(activity);
            // Overwrites the row identified by siteId with the new values. Result code 1 then
            // tells the list to refresh.
            trafficsitedao.updateSite(activity.siteId, s, s1, s2);
            Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u6210\u529F", 0).show();
            Intent intent1 = new Intent(activity, TooltrafficListActivity.class);
            activity.setResult(1, intent1);
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    "\u8BF7\u8F93\u5165\u540D\u79F0\u3001\u7EDF\u8BA1ID\u548C\u72EC\u7ACB\u67E5\u770B\u5BC6\u7801", 0).show();
        }
    }
}
