package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privero.seven.data.WindowsItemDao;
import com.privero.seven.util.AesUtil;

/**
 * ToolWinListEditActivity 中保存主机信息的点击监听。
 */
final class ToolWinSaveClickListener implements View.OnClickListener {
    final ToolWinListEditActivity activity;

    ToolWinSaveClickListener(ToolWinListEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Validates the three required fields, optionally encrypts key and password, then rewrites the
     * host's own row. The activity closes only when the update returns 0.
     */
    @Override
    public final void onClick(View v) {
        boolean flag;
        Integer integer;
        String s = activity.titleEdit.getText().toString().trim();
        String s1 = activity.typeEdit.getText().toString().trim();
        String s2 = activity.addressEdit.getText().toString().trim();
        String s3 = activity.encodedKeyEdit.getText().toString().trim();
        String s4 = activity.encodedPassEdit.getText().toString().trim();
        boolean flag1;
        // Each empty field gets its own error, so every missing field is marked in one click
        // instead of stopping at the first.
        if (s.length() == 0) {
            activity.titleEdit.setError("\u8BF7\u8F93\u5165\u4E3B\u673A\u63CF\u8FF0");
            flag1 = true;
        } else {
            flag1 = false;
        }
        if (s1.length() == 0) {
            activity.typeEdit.setError("\u8BF7\u8F93\u5165\u4E3B\u673AIP");
            flag1 = true;
        }
        if (s2.length() == 0) {
            activity.addressEdit.setError("\u8BF7\u8F93\u5165\u8FDC\u7A0B\u7AEF\u53E3");
            flag = true;
        } else {
            flag = flag1;
        }
        String s5;
        String s6;
        // Key and password are encrypted only as a pair. If either is empty, both are stored as
        // empty strings.
        if (s3.equals("") || s4.equals("")) {
            s6 = "";
            s5 = s6;
        } else {
            s5 = AesUtil.encrypt(s3);
            s6 = AesUtil.encrypt(s4);
        }
        if (!flag) {
            integer = Integer.valueOf(0);
            try {
                WindowsItemDao windowsitemdao = new WindowsItemDao(activity);
                System.out.println((new StringBuilder(String.valueOf(s))).append(":").append(s1).append(":").append(s2).append(":").append(activity.winid).toString());
                integer = windowsitemdao.updateItem(s, s1, s2, s5, s6, activity.winid);
                // 0 means the update succeeded, and result code 1 tells the caller to refresh. Any
                // other value, or an exception, leaves the screen open with a failure toast.
                if (integer.intValue() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "\u4E3B\u673A\u4FE1\u606F\u4FDD\u5B58\u6210\u529F", 0).show();
                    Intent intent1 = new Intent(activity, ToolWinListActivity.class);
                    activity.setResult(1, intent1);
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u4FE1\u606F\u8F93\u5165\u662F\u5426\u6B63\u786E", 0).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u4FE1\u606F\u8F93\u5165\u662F\u5426\u6B63\u786E", 0).show();
            }
        }
    }
}
