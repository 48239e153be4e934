/*
 * Opens IndexActivity from the Windows host list without finishing the list, so the list stays on
 * the back stack.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class WinListOpenIndexListener implements View.OnClickListener {
	final ToolWinListActivity activity;
	
	WinListOpenIndexListener(final ToolWinListActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        Intent i = new Intent(activity, IndexActivity.class);
		activity.startActivity(i);
    }
}
