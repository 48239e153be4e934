/*
 * Console menu action that disconnects the terminal currently shown in the console flip view,
 * passing true to dispatchDisconnect as the other disconnect actions do.
 */
package com.privero.seven;

import android.view.MenuItem;

final class DisconnectMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHConsoleActivity activity;

    DisconnectMenuListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        ((TerminalView)activity.findTerminalView(R.id.console_flip)).bridge.dispatchDisconnect(true);
        return true;
    }
}
