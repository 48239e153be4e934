/*
 * Hands the source activity and the TextView given at construction to showDatePicker. The TextView
 * is fixed per instance, so each date field uses its own listener.
 */
package com.privero.seven;

import android.view.View;
import android.widget.TextView;

final class TrafficInfoFromPickerListener implements View.OnClickListener {
	final ToolTrafficInfoFromActivity activity;
	private final TextView textView;
	
	TrafficInfoFromPickerListener(final ToolTrafficInfoFromActivity act, final TextView textview) {
		this.activity=act;
		this.textView = textview;
	}
	
	public final void onClick(View v) {
		activity.showDatePicker(activity, textView);
    }
}
