/*
 * Click listener that finishes the SystemVerInfoActivity it was given, closing that screen.
 */
package com.privero.seven;

import android.view.View;

final class VerInfoBackListener implements View.OnClickListener {
	final SystemVerInfoActivity activity;

	VerInfoBackListener(SystemVerInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
