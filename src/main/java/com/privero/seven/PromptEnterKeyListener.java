/*
 * Answers a text prompt from the console: on Enter the typed line goes to the activity's prompt
 * helper, the input box is cleared and the console is refreshed.
 */
package com.privero.seven;

import android.view.KeyEvent;
import android.view.View;

import com.privero.ssh.service.PromptHelper;

final class PromptEnterKeyListener
    implements android.view.View.OnKeyListener
{

    final ToolSSHConsoleActivity activity;

    PromptEnterKeyListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Key-up events are passed through, so Enter answers the prompt once, on key-down.
        if (event.getAction() == KeyEvent.ACTION_UP)
            return false;
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            String line = activity.promptInput.getText().toString();
            PromptHelper promptHelper = activity.getPromptHelper();
            // Without a prompt helper, Enter is not consumed and the typed text stays in the box.
            if (promptHelper == null)
                return false;
            promptHelper.setResponse(line);
            // The box is cleared only after the answer has been handed over, so the next prompt
            // starts empty.
            activity.promptInput.setText("");
            activity.refreshConsole();
            return true;
        }
        else
        {
            return false;
        }
    }
}
