/*
 * Handler that receives disconnect messages carrying a TerminalBridge as the message object and
 * passes them on to the console activity.
 */
package com.privero.seven;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privero.ssh.service.TerminalBridge;

final class DisconnectHandler extends Handler
{

    final ToolSSHConsoleActivity activity;

    DisconnectHandler(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        Log.d("com.privero.seven.ToolSSHConsoleActivity", "Someone sending HANDLE_DISCONNECT to parentHandler");
        TerminalBridge terminalbridge = (TerminalBridge)message.obj;
        // Bridges not awaiting close are ignored, so only a bridge already marked for closing
        // reaches handleDisconnect.
        if (!terminalbridge.isAwaitingClose())
            return;
        activity.handleDisconnect(terminalbridge);
    }
}
