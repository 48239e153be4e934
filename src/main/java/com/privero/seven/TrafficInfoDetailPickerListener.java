/*
 * Passes the detail activity and the TextView given at construction to showDatePicker. Because the
 * TextView is fixed per instance, each date field needs its own listener.
 */
package com.privero.seven;

import android.view.View;
import android.widget.TextView;

final class TrafficInfoDetailPickerListener implements View.OnClickListener {
	final ToolTrafficInfoDetailActivity activity;
	private final TextView textView;
	
	TrafficInfoDetailPickerListener(final ToolTrafficInfoDetailActivity act, final TextView textview) {
		this.activity=act;
		this.textView = textview;
	}
	
	public final void onClick(View v) {
		activity.showDatePicker(activity, textView);
    }
}
