/*
 * Answers a yes/no prompt with true and refreshes the console so the prompt view updates; when the
 * activity has no prompt helper, the click does nothing.
 */
package com.privero.seven;

import android.view.View;

import com.privero.ssh.service.PromptHelper;

final class PromptYesClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHConsoleActivity activity;

    PromptYesClickListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        PromptHelper promptHelper = activity.getPromptHelper();
        if (promptHelper == null)
            return;
        promptHelper.setResponse(true);
        activity.refreshConsole();
    }
}
