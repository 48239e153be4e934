/*
 * Menu action on the host list that disconnects a host's session and then asks the list handler to
 * reload, so the entry shows the new state.
 */
package com.privero.seven;

import android.view.MenuItem;

import com.privero.ssh.service.TerminalBridge;

final class DisconnectHostMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHListActivity activity;
    private final TerminalBridge terminalBridge;

    DisconnectHostMenuListener(ToolSSHListActivity activity, TerminalBridge terminalbridge)
    {
        super();
        this.activity = activity;
        terminalBridge = terminalbridge;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        terminalBridge.dispatchDisconnect(true);
        // Message -1 is only a trigger; HostListHandler ignores its contents.
        activity.handler.sendEmptyMessage(-1);
        return true;
    }
}
