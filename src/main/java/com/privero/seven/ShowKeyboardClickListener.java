package com.privero.seven;

import android.view.View;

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
     * Flag 2 is InputMethodManager.SHOW_FORCED. This relies on the input method manager already
     * stored on the activity.
     */
    public final void onClick(View view)
    {
        View view1 = activity.findTerminalView(R.id.console_flip);
        if (view1 != null)
            activity.inputMethodManager.showSoftInput(view1, 2);
    }
}
