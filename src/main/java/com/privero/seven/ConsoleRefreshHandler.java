/*
 * Handler that redraws the SSH console on every message it receives, whatever the message holds,
 * by calling refreshConsole on the activity.
 */
package com.privero.seven;

import android.os.Handler;
import android.os.Message;

final class ConsoleRefreshHandler extends Handler
{

    final ToolSSHConsoleActivity activity;

    ConsoleRefreshHandler(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        activity.refreshConsole();
    }
}
