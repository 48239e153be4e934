/*
 * Sends Escape to the visible terminal through its key handler when the on-screen Esc control is
 * pressed; nothing happens when no terminal view is found.
 */
package com.privero.seven;

import android.view.View;

final class EscapeKeyClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHConsoleActivity activity;

    EscapeKeyClickListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        View terminalView = activity.findTerminalView(R.id.console_flip);
        if (terminalView != null)
            ((TerminalView)terminalView).bridge.getKeyHandler().sendEscape();
    }
}
