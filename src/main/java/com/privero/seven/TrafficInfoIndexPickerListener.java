/*
 * Passes the index activity and the TextView given at construction to showDatePicker. Because that
 * TextView is fixed per instance, each date field gets its own listener.
 */
package com.privero.seven;

import android.view.View;
import android.widget.TextView;

final class TrafficInfoIndexPickerListener implements View.OnClickListener {
	final ToolTrafficInfoIndexActivity activity;
	private final TextView textView;
	
	TrafficInfoIndexPickerListener(final ToolTrafficInfoIndexActivity act, final TextView textview) {
		this.activity=act;
		this.textView = textview;
	}
	
	public final void onClick(View v) {
		activity.showDatePicker(activity, textView);
    }
}
