/*
 * Finishes the tool activity on a tap, returning to whatever screen is below it.
 */
package com.privero.seven;

import android.view.View;

final class ToolBackListener implements View.OnClickListener {
	final ToolActivity activity;

	ToolBackListener(ToolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
