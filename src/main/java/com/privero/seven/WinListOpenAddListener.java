/*
 * Opens ToolWinListAddActivity for a result with request code 1. WinAddSaveListener sets result
 * code 1 after a successful insert.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class WinListOpenAddListener implements View.OnClickListener {
	final ToolWinListActivity activity;
	
	WinListOpenAddListener(final ToolWinListActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        Intent it = new Intent(activity, ToolWinListAddActivity.class);
        activity.startActivityForResult(it, 1);
    }
}
