/*
 * Handles the confirming button of the delete-host dialog built by DeleteHostMenuListener.
 */
package com.privero.seven;

import android.content.DialogInterface;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;

final class DeleteHostConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeleteHostMenuListener parent;
    private final TerminalBridge terminalBridge;
    private final HostBean hostBean;

    DeleteHostConfirmListener(DeleteHostMenuListener deletehostmenulistener, TerminalBridge terminalbridge, HostBean hostbean)
    {
        super();
        parent = deletehostmenulistener;
        terminalBridge = terminalbridge;
        hostBean = hostbean;
    }

    public final void onClick(DialogInterface dialogInterface, int id)
    {
        // When the bridge is null there is no session to close, and the host is only deleted.
        if (terminalBridge != null)
            terminalBridge.dispatchDisconnect(true);
        parent.activity.hostDatabase.deleteHost(hostBean);
        // Message -1 only triggers a reload; HostListHandler ignores the message contents and
        // rebuilds the host list.
        parent.activity.handler.sendEmptyMessage(-1);
    }
}
