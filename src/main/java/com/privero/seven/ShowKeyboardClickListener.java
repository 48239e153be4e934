/*
 * Forces the soft keyboard up for the visible terminal when the keyboard control is clicked.
 */
package com.privero.seven;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHConsoleActivity activity;

    ShowKeyboardClickListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * This relies on the input method manager already stored on the activity.
     */
    public final void onClick(View view)
    {
        // No keyboard is shown when findTerminalView finds no terminal view.
        View terminalView = activity.findTerminalView(R.id.console_flip);
        if (terminalView != null)
            activity.inputMethodManager.showSoftInput(terminalView, InputMethodManager.SHOW_FORCED);
    }
}
