/*
 * Opens a console for the tapped host: the host's URI becomes the intent data, and its stored
 * password goes to the console activity as the password extra.
 */
package com.privero.seven;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privero.ssh.bean.HostBean;

final class HostItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ToolSSHListActivity activity;

    HostItemClickListener(ToolSSHListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final synchronized void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Without a network connection no console is started; a short toast asks the user to check
        // the network settings instead.
        if (activity.isNetworkAvailable())
        {
            // The item is read from the adapter by position, so the adapter must hold HostBean
            // items.
            HostBean hostBean = (HostBean)adapterview.getAdapter().getItem(position);
            Uri uri = hostBean.getUri();
            Intent intent = new Intent(activity, ToolSSHConsoleActivity.class);
            intent.setData(uri);
            Bundle bundle = new Bundle();
            bundle.putString("password", hostBean.getPassWord());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
