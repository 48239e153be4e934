/*
 * Console menu action that takes the text in the paste field, which copy mode fills, and hands it
 * to the visible terminal's bridge through injectString.
 */
package com.privero.seven;

import android.view.MenuItem;

final class PasteMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHConsoleActivity activity;

    PasteMenuListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        ((TerminalView)activity.findTerminalView(R.id.console_flip)).bridge.injectString(activity.pasteField.getText().toString());
        return true;
    }
}
