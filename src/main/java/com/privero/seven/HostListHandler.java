/*
 * Handler that reloads the host list on any message; the delete and disconnect actions send it -1.
 */
package com.privero.seven;

import android.os.Handler;
import android.os.Message;

final class HostListHandler extends Handler
{

    final ToolSSHListActivity activity;

    HostListHandler(ToolSSHListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        activity.updateHostList();
    }
}
