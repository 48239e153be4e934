package com.privero.seven;

import android.view.View;

import com.privero.ssh.service.TerminalKeyListener;

final class MetaKeyClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHConsoleActivity activity;

    MetaKeyClickListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Presses Ctrl on the visible terminal's key handler. Does nothing when no terminal
     * view is found.
     */
    public final void onClick(View view)
    {
        View terminalView = activity.findTerminalView(R.id.console_flip);
        if (terminalView != null)
            ((TerminalView)terminalView).bridge.getKeyHandler().metaPress(TerminalKeyListener.META_CTRL_ON);
    }
}
