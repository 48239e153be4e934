/*
 * Closes the update notice dialog when its cancel button is tapped, without starting any download.
 */
package com.privero.seven.update;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	final UpdateNoticeDialog dialog;
	
	CancelClickListener(UpdateNoticeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
