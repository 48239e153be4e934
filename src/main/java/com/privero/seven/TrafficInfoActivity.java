/*
 * Base of the traffic report screens. A subclass calls setupScreen first, since it sets the
 * content view and binds startView and endView; then setupMenu and setupDates, then setupList or
 * showList, and load() starts its work. pickDate calls load() again whenever a date is chosen, and
 * startLoader shows the progress bar, keeps the thread in loader and starts it. Dates live as
 * yyyy-MM-dd text in the two views: format adds one to Calendar's zero-based month, and pickDate
 * takes it off again.
 */
package com.privero.seven;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * What the four traffic report screens share: the account from the extras, the title bar with
 * its close button and the menu dialog leading to the other screens, the date fields, and the
 * loader that fills the screen.
 */
public abstract class TrafficInfoActivity extends BaseActivity {
	/**
	 * Account values taken from the intent extras by setupScreen; Bundle.getInt gives 0 when its
	 * key is missing.
	 */
	Integer siteId;
	Integer siteType;
	String siteKey;
	String sitePass;
	/**
	 * Built once in setupMenu and reused: every press of the menu button shows this same instance.
	 */
	Dialog dialog;
	TextView startView;
	TextView endView;
	/** The loader last started. */
	Thread loader;
	/**
	 * Column view ids in display order; setupList takes the first keys.length of them for both the
	 * head row and the list rows.
	 */
	static final int[] COLUMNS = { R.id.traffic_col_1, R.id.traffic_col_2, R.id.traffic_col_3, R.id.traffic_col_4,
			R.id.traffic_col_5, R.id.traffic_col_6, R.id.traffic_col_7 };

	/** (Re)starts the screen's loader for the dates shown. */
	abstract void load();

	/**
	 * Must run before the other setup calls: requestWindowFeature has to come before
	 * setContentView, and the findViewById calls here and in later steps need the layout.
	 */
	void setupScreen(int layout, String title) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		Bundle bundle = getIntent().getExtras();
		siteId = bundle.getInt("trafficsiteid");
		siteType = bundle.getInt("trafficsitetype");
		siteKey = bundle.getString("trafficsitekey");
		sitePass = bundle.getString("trafficsitepass");
		((TextView) findViewById(R.id.tooltitle)).setText(title);
		startView = (TextView) findViewById(R.id.traffic_info_start);
		endView = (TextView) findViewById(R.id.traffic_info_end);
	}

	/** Wires the close button and the menu; the dialog's button of a null listener is hidden. */
	void setupMenu(View.OnClickListener close, View.OnClickListener index, View.OnClickListener days31,
			View.OnClickListener from, View.OnClickListener detail) {
		findViewById(R.id.traffic_info_close).setOnClickListener(close);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.traffic_info_menu);
		int[] buttons = { R.id.traffic_menu_index, R.id.traffic_menu_31day, R.id.traffic_menu_from, R.id.traffic_menu_detail };
		View.OnClickListener[] listeners = { index, days31, from, detail };
		// Buttons and listeners are paired by index, so the two arrays must keep the same order:
		// index, 31 days, from, detail.
		for (int i = 0; i < buttons.length; i++) {
			View button = dialog.findViewById(buttons[i]);
			button.setOnClickListener(listeners[i]);
			button.setVisibility(listeners[i] == null ? View.GONE : View.VISIBLE);
		}
		findViewById(R.id.traffic_info_menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.show();
			}
		});
	}

	/**
	 * Shows the start and end dates, daysBack days ago and today; the date bar is only shown
	 * when the provider's pages take dates.
	 */
	void setupDates(int daysBack, boolean used, View.OnClickListener startPicker, View.OnClickListener endPicker) {
		// Today is written first; adding -daysBack then moves the same calendar back across month
		// and year ends, e.g. 7 days back from the 3rd of a month lands in the month before.
		Calendar c = Calendar.getInstance();
		endView.setText(format(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		startView.setText(format(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
		startView.setOnClickListener(startPicker);
		endView.setOnClickListener(endPicker);
		findViewById(R.id.traffic_info_dates).setVisibility(used ? View.VISIBLE : View.GONE);
	}

	/** A date picker on the date of view; the date set is written back and the screen reloads. */
	void pickDate(final TextView view) {
		// Parses the view's own text, so it must stay in yyyy-MM-dd form; the middle part is made
		// zero-based for the dialog, e.g. 12 becomes month 11, which the picker shows as December.
		String[] date = view.getText().toString().split("-");
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				// The view is updated before load(), which works on the dates shown.
				view.setText(format(year, month, day));
				load();
			}
		}, Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2])).show();
	}

	/**
	 * Sets up the report list: a head row of the column titles, then rows of rowLayout binding
	 * keys to its columns, and the empty view.
	 */
	SimpleAdapter setupList(ArrayList rows, int rowLayout, int titles, String[] keys, View empty) {
		int[] columns = Arrays.copyOf(COLUMNS, keys.length);
		ViewGroup head = (ViewGroup) findViewById(R.id.traffic_info_head);
		// With head as the root, inflate attaches the row to head and returns head itself, so the
		// lookups below search the whole head group.
		View row = LayoutInflater.from(this).inflate(rowLayout, head);
		String[] texts = getResources().getStringArray(titles);
		// Stops at the shorter of columns and titles, so a title array of another length neither
		// overruns nor leaves an error.
		for (int i = 0; i < columns.length && i < texts.length; i++) {
			((TextView) row.findViewById(columns[i])).setText(texts[i]);
		}
		// rows holds one map per list row; SimpleAdapter binds the value under each key to the
		// column id at the same position.
		SimpleAdapter adapter = new SimpleAdapter(this, rows, rowLayout, keys, columns);
		showList(adapter, empty);
		return adapter;
	}

	void showList(ListAdapter adapter, View empty) {
		ListView list = (ListView) findViewById(R.id.traffic_info_list);
		list.setAdapter(adapter);
		// The empty view shows whenever the adapter has no rows, for example before the loader has
		// added any.
		list.setEmptyView(empty);
	}

	void startLoader(ProgressBar bar, Thread thread) {
		// Changes a view, so startLoader must be called on the UI thread.
		bar.setVisibility(View.VISIBLE);
		loader = thread;
		thread.start();
	}

	static String format(int year, int month, int day) {
		// Pads to four, two and two digits and shifts the month, e.g. (7, 0, 5) gives
		// "0007-01-05".
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}

	public void onPause() {
		super.onPause();
		// The analytics agent follows the activity's pause and resume.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
