/*
 * Closes the SSH host edit screen by finishing it, without touching its fields or the database.
 */
package com.privero.seven;

import android.view.View;

final class SshEditCloseListener implements View.OnClickListener {
	final ToolSSHListEditActivity activity;
	
	SshEditCloseListener(final ToolSSHListEditActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        // 关闭这个activity
        activity.finish();
    }
}
