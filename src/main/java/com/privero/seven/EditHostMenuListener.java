/*
 * Menu action that opens the host editor for one host, passing the host's database id under the
 * key hostid.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.privero.ssh.bean.HostBean;

final class EditHostMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHListActivity activity;
    private final HostBean hostBean;

    EditHostMenuListener(ToolSSHListActivity activity, HostBean hostbean)
    {
        super();
        this.activity = activity;
        hostBean = hostbean;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        Intent intent = new Intent(activity, ToolSSHListEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("hostid", hostBean.getId());
        intent.putExtras(bundle);
        // Uses the same request code 1 as the add-host screen, so both screens return to the list
        // in the same way.
        activity.startActivityForResult(intent, 1);
        return true;
    }
}
