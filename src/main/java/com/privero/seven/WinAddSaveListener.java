/*
 * Validates the add-Windows-host form, then inserts the description, IP and port through
 * WindowsItemDao. The next two text arguments are empty strings. Description, IP and port are all
 * required, and each blank one is flagged on its own field before the form gives up.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privero.seven.data.WindowsItemDao;

final class WinAddSaveListener implements View.OnClickListener {
	final ToolWinListAddActivity activity;
	
	WinAddSaveListener(final ToolWinListAddActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
		boolean hasError = false;
		String desc = activity.descEdit.getText().toString().trim();
		String ip = activity.ipEdit.getText().toString().trim();
		String port = activity.portEdit.getText().toString().trim();
		if (desc.length() == 0) {
			activity.descEdit.setError("请输入主机描述");
			hasError = true;
		}
		if (ip.length() == 0) {
			activity.ipEdit.setError("请输入主机IP");
			hasError = true;
		}
		if (port.length() == 0) {
			activity.portEdit.setError("请输入远程端口");
			hasError = true;
		}
		Integer result = 0;
		if (!hasError) {
			try {
				WindowsItemDao winDao = new WindowsItemDao(activity);
				result = winDao.insertItem(desc, ip, port, "", "", "sampleapp");
				// Only a return value of 0 counts as success: a toast is shown, result code 1 is
				// set and the screen closes. Any other value, or an exception, leaves the form
				// open with a failure toast.
				if (result == 0) {
					Toast.makeText(activity.getApplicationContext(), "主机信息添加成功",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(activity, ToolWinListActivity.class);
					activity.setResult(1, i);
					activity.finish();
				} else {
					Toast.makeText(activity.getApplicationContext(),
							"添加失败，请确认信息输入是否正确", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity.getApplicationContext(),
						"添加失败，请确认信息输入是否正确", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
