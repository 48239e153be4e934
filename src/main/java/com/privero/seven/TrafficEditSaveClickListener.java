/*
 * Saves the edited name, key and password for activity.siteId through TrafficSiteDao.updateSite
 * when all three trimmed fields are non-empty. It then returns result 1 to TooltrafficListActivity
 * and finishes the screen.
 */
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
        String name = activity.nameEdit.getText().toString().trim();
        String key = activity.keyEdit.getText().toString().trim();
        String pass = activity.passEdit.getText().toString().trim();
        // A single blank field blocks the save and leaves the screen open with a toast.
        boolean flag = !name.equals("");
        flag = !key.equals("") & flag;
        flag = !pass.equals("") & flag;
        if (flag) {
            TrafficSiteDao trafficsitedao = new TrafficSiteDao(activity);
            trafficsitedao.updateSite(activity.siteId, name, key, pass);
            // The success toast follows as soon as updateSite returns.
            Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u6210\u529F", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, TooltrafficListActivity.class);
            activity.setResult(1, intent);
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    "\u8BF7\u8F93\u5165\u540D\u79F0\u3001\u7EDF\u8BA1ID\u548C\u72EC\u7ACB\u67E5\u770B\u5BC6\u7801", Toast.LENGTH_SHORT).show();
        }
    }
}
