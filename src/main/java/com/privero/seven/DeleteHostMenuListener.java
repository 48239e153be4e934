/*
 * Menu action on a host list entry that asks for confirmation before deleting; it holds the host
 * and its bridge until the user chooses.
 */
package com.privero.seven;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;

final class DeleteHostMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHListActivity activity;
    private final HostBean hostBean;
    private final TerminalBridge terminalBridge;

    DeleteHostMenuListener(ToolSSHListActivity activity, HostBean hostbean, TerminalBridge terminalbridge)
    {
        super();
        this.activity = activity;
        hostBean = hostbean;
        terminalBridge = terminalbridge;
    }

    /**
     * Shows a dialog naming the host by its nickname; the positive button deletes through
     * DeleteHostConfirmListener, and the negative button has no listener, so it only dismisses the
     * dialog.
     */
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        (new AlertDialog.Builder(activity)).setMessage(activity.getString(R.string.delete_host_message, new Object[] {
            hostBean.getNickname()
        })).setPositiveButton(R.string.delete_host_yes, new DeleteHostConfirmListener(this, terminalBridge, hostBean)).setNegativeButton(R.string.delete_host_no, null).create().show();
        return true;
    }
}
