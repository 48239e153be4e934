/*
 * Splits a lookup into query(), which runs on this worker thread and fills a private row list, and
 * a posted step that applies the result on the main thread. run() is final, so subclasses only
 * supply query().
 */
package com.privero.seven.stats;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A lookup whose result rows go to a list screen. query() runs on this thread; then, on the UI
 * thread, its rows join the adapter's list, the progress bar hides, and the hint it returned (if
 * any) shows.
 */
abstract class ResultListTask extends Thread {
	/**
	 * Bound to the main looper rather than to the constructing thread, so a task can be built on
	 * any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList items;
	private final SimpleAdapter adapter;
	private final ProgressBar progressBar;
	private final TextView hintView;

	ResultListTask(ArrayList items, SimpleAdapter adapter, ProgressBar progressBar, TextView hintView) {
		this.items = items;
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.hintView = hintView;
	}

	/** Adds the rows found; returns the hint to show, or null. */
	abstract String query(List<HashMap<String, String>> rows);

	@Override
	public final void run() {
		// Rows stay local until the post, so items only changes on the main thread and never while
		// query() runs.
		final List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		final String hint = query(rows);
		handler.post(new Runnable() {
			public void run() {
				items.addAll(rows);
				adapter.notifyDataSetChanged();
				progressBar.setVisibility(View.GONE);
				// A null hint leaves the hint view as it was.
				if (hint != null) {
					hintView.setText(hint);
					hintView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
