/*
 * Reacts to any change in TooltrafficActivity's RadioGroup by reading its three radio buttons and
 * turning the checked one into site type 1, 2 or 3. It then opens TooltraficListAddActivity with
 * that type under "sitetype" and finishes. The checkedId argument is not used; each button is
 * asked directly instead.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * TooltrafficActivity 的 RadioGroup OnCheckedChangeListener —— 跳转到添加页面（单选按钮选中）。
 */
final class TrafficSiteSelectCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TooltrafficActivity activity;

    TrafficSiteSelectCheckedListener(TooltrafficActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The buttons are looked up on every change and stored in the activity's fields.
        activity.radioFirst = (RadioButton) activity.findViewById(R.id.trafficGaodeRadio);
        activity.radioSecond = (RadioButton) activity.findViewById(R.id.trafficGodaddyRadio);
        activity.radioThird = (RadioButton) activity.findViewById(R.id.trafficPromoteRadio);
        // Buttons are tested in order, and a later match overwrites an earlier one. If none is
        // checked, the type stays 0.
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
        // A type of 0, for example after the group's check is cleared, shows a toast and keeps the
        // screen open.
        if (siteType == 0) {
            Toast.makeText(activity.getApplicationContext(), "\u8BF7\u9009\u62E9\u7EDF\u8BA1\u7F51\u7AD9", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, TooltraficListAddActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sitetype", siteType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Finishing here removes the selection screen from the back stack.
            activity.finish();
        }
    }
}
