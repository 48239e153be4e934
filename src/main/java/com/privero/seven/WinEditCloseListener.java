/*
 * Closes the Windows host edit screen by finishing it, without saving any input.
 */
package com.privero.seven;

import android.view.View;

final class WinEditCloseListener implements View.OnClickListener {
	final ToolWinListEditActivity activity;
	
	WinEditCloseListener(final ToolWinListEditActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        // 关闭这个activity
        activity.finish();
	
    }
}
