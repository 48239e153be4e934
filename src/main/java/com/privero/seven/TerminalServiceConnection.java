/*
 * Tracks the host list's binding to the terminal service: connecting stores the binder's service
 * on the activity, disconnecting sets it to null, and each case then rebuilds the list, so
 * updateHostList runs in both states.
 */
package com.privero.seven;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privero.ssh.service.TerminalManager.TerminalBinder;

final class TerminalServiceConnection
    implements ServiceConnection
{

    final ToolSSHListActivity activity;

    TerminalServiceConnection(ToolSSHListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName className, IBinder iBinder)
    {
        activity.terminalService = ((TerminalBinder)iBinder).getService();
        activity.updateHostList();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
    	activity.terminalService = null;
    	activity.updateHostList();
    }
}
