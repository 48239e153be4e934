/*
 * Dialog button click listener that keeps a reference to its BaseActivity but takes no action when
 * a button is clicked.
 */
package com.privero.seven;

import android.content.DialogInterface;

final class BaseActivityDialogDismissListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	BaseActivityDialogDismissListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
