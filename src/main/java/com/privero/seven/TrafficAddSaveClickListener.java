/*
 * Adds a traffic site built from the activity's siteType and the three trimmed fields of
 * TooltraficListAddActivity, once all three are non-empty. The code returned by
 * TrafficSiteDao.addSite picks the toast. Whatever the code, the screen then returns result 1 to
 * TooltrafficListActivity and finishes.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privero.seven.data.TrafficSite;
import com.privero.seven.data.TrafficSiteDao;

final class TrafficAddSaveClickListener implements android.view.View.OnClickListener {
    final TooltraficListAddActivity activity;

    TrafficAddSaveClickListener(TooltraficListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditText nameEdit = (EditText) activity.findViewById(R.id.traffic_site_name);
        EditText keyEdit = (EditText) activity.findViewById(R.id.traffic_site_id);
        EditText passEdit = (EditText) activity.findViewById(R.id.traffic_site_pass);
        String name = nameEdit.getText().toString().trim();
        String key = keyEdit.getText().toString().trim();
        String pass = passEdit.getText().toString().trim();
        // Non-short-circuit & still gives the same answer as &&: the flag is true only when name,
        // key and pass are all non-empty.
        boolean flag = !name.equals("");
        flag = !key.equals("") & flag;
        flag = !pass.equals("") & flag;
        if (flag) {
            TrafficSiteDao trafficsitedao = new TrafficSiteDao(activity);
            TrafficSite trafficsite = new TrafficSite(activity.siteType, name, key, pass);
            Integer result = trafficsitedao.addSite(trafficsite);
            String message;
            // 999 and 0 each have their own message, and any other code falls to the third
            // message.
            if (result == 999) {
                message = "\u6DFB\u52A0\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF0C\u6216\u8BF7\u60A8\u53CD\u9988\u9519\u8BEF";
            } else
            if (result == 0) {
                message = "\u6DFB\u52A0\u6210\u529F";
                keyEdit.setText("");
                keyEdit.setText("");
                passEdit.setText("");
            } else {
                message = "\u5DF2\u7ECF\u5B58\u5728\u8BE5\u7AD9\u70B9\uFF0C\u8BF7\u786E\u8BA4\u586B\u5199\u7684\u4FE1\u606F\u662F\u5426\u6B63\u786E";
            }
            // Result 1 is set and the screen closes on every outcome, including code 999.
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, TooltrafficListActivity.class);
            activity.setResult(1, intent);
            activity.finish();
        } else {
            // With any field blank, nothing is saved and the screen stays open.
            Toast.makeText(activity.getApplicationContext(),
                    "\u8BF7\u8F93\u5165\u540D\u79F0\u3001\u7EDF\u8BA1ID\u548C\u72EC\u7ACB\u67E5\u770B\u5BC6\u7801", Toast.LENGTH_SHORT).show();
        }
    }
}
