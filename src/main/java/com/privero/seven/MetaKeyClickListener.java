package com.privero.seven;

import android.view.View;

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
     * Presses meta state 1 on the visible terminal's key handler. Does nothing when no terminal
     * view is found.
     */
    public final void onClick(View view)
    {
        View view1 = activity.findTerminalView(R.id.console_flip);
        if (view1 != null)
            ((TerminalView)view1).bridge.getKeyHandler().metaPress(1);
    }
}
