/*
 * Closes the add-Windows-host screen by finishing it, so nothing typed is saved.
 */
package com.privero.seven;

import android.view.View;

final class WinAddCloseListener implements View.OnClickListener {
	final ToolWinListAddActivity activity;
	
	WinAddCloseListener(final ToolWinListAddActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        // 关闭这个activity
        activity.finish();
    }
}
