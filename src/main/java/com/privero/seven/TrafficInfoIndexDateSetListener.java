/*
 * Stores the picked date on ToolTrafficInfoIndexActivity, with the month still zero-based as
 * DatePicker delivers it. It then calls updateDisplayedDate to refresh what is shown.
 */
package com.privero.seven;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class TrafficInfoIndexDateSetListener implements
DatePickerDialog.OnDateSetListener {
	final ToolTrafficInfoIndexActivity activity;

	TrafficInfoIndexDateSetListener(final ToolTrafficInfoIndexActivity act) {
		activity = act;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		ToolTrafficInfoIndexActivity.updateDisplayedDate(activity);
	}
}
