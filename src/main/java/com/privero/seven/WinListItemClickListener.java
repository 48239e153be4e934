/*
 * Handles a tap on a Windows host list row. When the network is available, it builds a WinInfo
 * from the row's map and decrypts any stored username and password with AesUtil. If both values
 * are non-empty, it opens RemoteActivity directly with the WinInfo as a serializable extra.
 * Otherwise it shows a WinDialog with the login layout so the user can enter credentials. Without
 * a network, only a toast appears.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.ec.gfa_remote.RemoteActivity;

import com.privero.seven.util.AesUtil;

import java.util.HashMap;

final class WinListItemClickListener implements AdapterView.OnItemClickListener {
	final ToolWinListActivity activity;
	WinListItemClickListener(final ToolWinListActivity act) {
		activity=act;
	}
	public final void onItemClick(AdapterView parent, final View v, int position, long id) {
        if(activity.isNetworkAvailable()){
        	@SuppressWarnings("unchecked")
			HashMap<String,Object> map=(HashMap) activity.winListView.getItemAtPosition(position);
        	WinInfo win = new WinInfo();
            String winId = map.get("winid").toString();
            String desc = map.get("winname").toString();
            String ip = map.get("winip").toString();
            String port = map.get("winport").toString();
            String username = map.get("winusername").toString();
            String password = map.get("winuserpass").toString();
            // Empty strings are kept as they are instead of being passed to decrypt.
            if(!username.equals("")){
            	username = AesUtil.decrypt(username);
            }
            if(!password.equals("")){
            	password = AesUtil.decrypt(password);
            }
            
            win.winId = winId;
            win.winName = desc;
            
            win.winIp = ip;
            // The port and winId must be numeric strings; for example, "1234" becomes 1234.
            // Anything else throws NumberFormatException.
            win.winPort = Integer.valueOf(port);
            win.status = 0;
        	win.note = "";
        	win.username = username;
        	win.password = password;
            //判断用户名密码是否存在，如果存在直接登录
            if(!username.equals("") && !password.equals("")){
            	Intent i = new Intent(); 
                i.setClass(activity, RemoteActivity.class); 
                Bundle bundle = new Bundle();           
                bundle.putSerializable("appItems", win); 
                i.putExtras(bundle); 
                activity.startActivity(i);
            }else{
            	WinDialog windialog = new WinDialog(Integer.valueOf(winId),win,activity);
                windialog.setContentView(R.layout.winlist_login);
                windialog.show();
			}
        }else{
        	Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
