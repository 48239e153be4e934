/*
 * Validates the add-host form and saves a new SSH host. Host, nickname and username are required:
 * each empty one gets an error on its own field, so one click marks all of them, and nothing is
 * saved. On success the activity returns result 1 and finishes.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.util.HostDatabase;

final class SaveHostClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHListAddActivity activity;

    SaveHostClickListener(ToolSSHListAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
    	String host = activity.hostEdit.getText().toString().trim();
        String port = activity.portEdit.getText().toString().trim();
        String nickname = activity.nicknameEdit.getText().toString().trim();
        // The password is trimmed like the other fields, so leading and trailing spaces are
        // dropped before saving.
        String password = activity.passwordEdit.getText().toString().trim();
        String username = activity.usernameEdit.getText().toString().trim();
        // -1 means every required field is filled in
        int error = -1;
        // Port 22 is used when the port field is left blank.
        int hostport = 22;
        if (host.length() == 0) {
        	activity.hostEdit.setError("请输入主机IP");
	        error = 1;
        }
        if (nickname.length() == 0) {
        	activity.nicknameEdit.setError("请输入主机描述");
            error = 1;
        }

        if (username.length() == 0) {
        	activity.usernameEdit.setError("请输入主机用户名");
            error = 1;
        }
        if (error == -1) {
	        try{
	        	// A non-numeric port makes parseInt throw before anything is saved, and the catch
	        	// shows the failure toast instead.
	        	if (port.length() != 0) {
	        		hostport = Integer.parseInt(port);
	        	}
	        	activity.hostDatabase = new HostDatabase(activity);
		        HostBean hostBean = new HostBean();
		        hostBean.setProtocol("ssh");
		        hostBean.setHostname(host);
		        hostBean.setPort(hostport);
		        hostBean.setUsername(username);
		        hostBean.setNickname(nickname);
		        hostBean.setPassWord(password);
		        hostBean.setColor("gray");
		        hostBean.setPubkeyId(-1L);
		        activity.hostDatabase.saveHost(hostBean);
		        Toast.makeText(activity.getApplicationContext(), "主机信息添加成功", Toast.LENGTH_SHORT).show();
		        Intent intent = new Intent(activity, ToolSSHListActivity.class);
		        // Result code 1 tells the list screen that a host was saved.
		        activity.setResult(1, intent);
		        activity.finish();
	        }catch(Exception e){
	        	Toast.makeText(activity.getApplicationContext(), "添加失败，请确认信息输入是否正确", Toast.LENGTH_SHORT).show();
	        }finally{
	        	// The database is closed whether saving worked or failed.
	        	if (activity.hostDatabase != null)
	        		activity.hostDatabase.close();
	}
        }
    }
}
