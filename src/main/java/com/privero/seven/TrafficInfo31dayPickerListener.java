/*
 * Hands the 31-day activity and the TextView given at construction to showDatePicker. Because the
 * TextView comes from the constructor, each date field can have its own instance.
 */
package com.privero.seven;

import android.view.View;
import android.widget.TextView;

final class TrafficInfo31dayPickerListener implements View.OnClickListener {
	final ToolTrafficInfo31dayActivity activity;
	private final TextView textView;
	
	TrafficInfo31dayPickerListener(final ToolTrafficInfo31dayActivity act, final TextView textview) {
		this.activity=act;
		this.textView = textview;
	}
	
	public final void onClick(View v) {
		activity.showDatePicker(activity, textView);
    }
}
