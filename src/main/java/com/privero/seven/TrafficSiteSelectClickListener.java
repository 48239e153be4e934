/*
 * On a click in TooltrafficActivity, works out which of the three radio buttons is checked and
 * opens the add screen for the matching site type.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * TooltrafficActivity 的点击监听 —— 跳转到添加页面。
 */
final class TrafficSiteSelectClickListener implements View.OnClickListener {
    final TooltrafficActivity activity;

    TrafficSiteSelectClickListener(TooltrafficActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The three buttons are fetched on each click and stored in the activity's fields,
        // replacing whatever those fields held.
        activity.radioFirst = (RadioButton) activity.findViewById(R.id.trafficGaodeRadio);
        activity.radioSecond = (RadioButton) activity.findViewById(R.id.trafficGodaddyRadio);
        activity.radioThird = (RadioButton) activity.findViewById(R.id.trafficPromoteRadio);
        // The mapping is first button 1, second 2 and third 3. Buttons are tested in order, so a
        // later checked one wins.
        int siteType = 0;
        if (activity.radioFirst.isChecked()) {
            siteType = 1;
        }
        if (activity.radioSecond.isChecked()) {
            siteType = 2;
        }
        if (activity.radioThird.isChecked()) {
            siteType = 3;
        }
        // 0 means no button is checked, so only a toast is shown and the screen stays open.
        if (siteType == 0) {
            Toast.makeText(activity.getApplicationContext(), "\u8BF7\u9009\u62E9\u7EDF\u8BA1\u7F51\u7AD9", Toast.LENGTH_SHORT).show();
        } else {
            // The add screen reads the type under "sitetype". This screen finishes, so Back skips
            // it.
            Intent intent = new Intent(activity, TooltraficListAddActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sitetype", siteType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
