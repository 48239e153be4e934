/*
 * Menu action that enters copy mode on the visible terminal: it stores that terminal's bridge as
 * the activity's selection bridge, which the touch and gesture listeners then check.
 */
package com.privero.seven;

import android.view.MenuItem;
import android.widget.Toast;

import com.privero.ssh.bean.SelectionArea;

final class CopyModeMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ToolSSHConsoleActivity activity;

    CopyModeMenuListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
    	TerminalView terminalView = (TerminalView)activity.findTerminalView(R.id.console_flip);
    	activity.selectionBridge = terminalView.bridge;
            
        SelectionArea selectionarea = activity.selectionBridge.getSelectionArea();
        selectionarea.reset();
        // Bounds come from the buffer's columns and rows, so the selection stays within the
        // current screen size.
        selectionarea.setBounds(activity.selectionBridge.buffer.columns, activity.selectionBridge.buffer.rows);
        activity.selectionBridge.setSelectingForCopy(true);
        activity.selectionBridge.redraw();
        Toast.makeText(activity, activity.getString(R.string.console_copy_start), Toast.LENGTH_LONG).show();
        return true;
    }
}
