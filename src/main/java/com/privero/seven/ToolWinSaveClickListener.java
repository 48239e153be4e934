/*
 * Saves edits to a stored host from the ToolWinListEditActivity fields and writes the row chosen
 * by activity.winid through WindowsItemDao.updateItem. Each empty required field gets its own
 * inline error on its EditText. User and password are optional but are kept only as a pair.
 */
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
        boolean hasError;
        Integer result;
        // All five inputs are trimmed, so whitespace-only entries count as empty.
        String title = activity.titleEdit.getText().toString().trim();
        String ip = activity.ipEdit.getText().toString().trim();
        String port = activity.portEdit.getText().toString().trim();
        String user = activity.userEdit.getText().toString().trim();
        String pass = activity.passEdit.getText().toString().trim();
        // Title and IP errors are gathered here first, and the port result is folded in below.
        boolean titleOrIpMissing;
        if (title.length() == 0) {
            activity.titleEdit.setError("\u8BF7\u8F93\u5165\u4E3B\u673A\u63CF\u8FF0");
            titleOrIpMissing = true;
        } else {
            titleOrIpMissing = false;
        }
        // There is no else-if, so one click can flag title, IP and port together.
        if (ip.length() == 0) {
            activity.ipEdit.setError("\u8BF7\u8F93\u5165\u4E3B\u673AIP");
            titleOrIpMissing = true;
        }
        // hasError ends true if any of the three is empty. For example, title present, IP empty
        // and port set gives true.
        if (port.length() == 0) {
            activity.portEdit.setError("\u8BF7\u8F93\u5165\u8FDC\u7A0B\u7AEF\u53E3");
            hasError = true;
        } else {
            hasError = titleOrIpMissing;
        }
        String encodedUser;
        String encodedPass;
        // Encryption runs only when both user and password are present. If either is empty, both
        // are stored as empty strings, so a user without a password saves neither.
        if (user.equals("") || pass.equals("")) {
            encodedPass = "";
            encodedUser = encodedPass;
        } else {
            encodedUser = AesUtil.encrypt(user);
            encodedPass = AesUtil.encrypt(pass);
        }
        if (!hasError) {
            // This is only a starting value, which updateItem overwrites before it is tested.
            result = 0;
            try {
                WindowsItemDao winDao = new WindowsItemDao(activity);
                // Logs title, IP, port and row id to standard output; the user and password are
                // not part of it.
                System.out.println(title + ":" + ip + ":" + port + ":" + activity.winid);
                // activity.winid picks the row to rewrite and must already be set on the activity.
                result = winDao.updateItem(title, ip, port, encodedUser, encodedPass, activity.winid);
                // 0 means the update succeeded, and result code 1 tells the caller to refresh. Any
                // other value, or an exception, leaves the screen open with a failure toast.
                if (result == 0) {
                    Toast.makeText(activity.getApplicationContext(), "\u4E3B\u673A\u4FE1\u606F\u4FDD\u5B58\u6210\u529F", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, ToolWinListActivity.class);
                    activity.setResult(1, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u4FE1\u606F\u8F93\u5165\u662F\u5426\u6B63\u786E", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), "\u4FDD\u5B58\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u4FE1\u606F\u8F93\u5165\u662F\u5426\u6B63\u786E", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
