/*
 * Validates the SSH host edit form and, if it passes, copies the trimmed fields onto the
 * activity's host object, hands it to a new HostDatabase through touchHost, sets result code 1 and
 * closes the screen. Host, nickname and username are required. All three checks run before
 * anything is saved, so every blank field gets its own error at once. Port and password may be
 * left empty.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privero.ssh.util.HostDatabase;

final class SshEditSaveListener implements View.OnClickListener {
	final ToolSSHListEditActivity activity;
	
	SshEditSaveListener(final ToolSSHListEditActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
		boolean hasError = false;
    	String hostText = activity.hostEdit.getText().toString().trim();
    	String portText = activity.portEdit.getText().toString().trim();
    	String nicknameText = activity.nicknameEdit.getText().toString().trim();
    	String passwordText = activity.passwordEdit.getText().toString().trim();
    	String usernameText = activity.usernameEdit.getText().toString().trim();
    	
    	if (hostText.length() == 0) {
			activity.hostEdit.setError("请输入主机IP");
			hasError=true;
		}
    	if (nicknameText.length() == 0) {
			activity.nicknameEdit.setError("请输入主机描述");
			hasError=true;
		}
    	if (usernameText.length() == 0) {
    		activity.usernameEdit.setError("请输入主机用户名");
    		hasError=true;
		}
    	if (passwordText.length() == 0) {
    		passwordText = "";
		}
    	
    	if (!hasError) {
			try {
				activity.database= new HostDatabase(activity);
				// An empty port falls back to 22. A non-numeric one such as "ab" throws
				// NumberFormatException, which the catch below turns into the failure toast.
				int port = portText.length() == 0 ? 22 : Integer.parseInt(portText);
				activity.host.setHostname(hostText);
				activity.host.setPort(port);
				activity.host.setUsername(usernameText);
				activity.host.setNickname(nicknameText);
				activity.host.setPassWord(passwordText);
				activity.database.touchHost(activity.host, 1);
				Intent i = new Intent(activity, ToolSSHListActivity.class);
				activity.setResult(1, i);
				activity.finish();
				
				Toast.makeText(activity.getApplicationContext(), "主机信息保存成功",
            	        Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(activity.getApplicationContext(), "保存失败，请确认信息输入是否正确",
                        Toast.LENGTH_SHORT).show();
			} finally {
				activity.database.close();
			}
		}
    }
}
