/*
 * Bridges worker threads to the UI: it is bound to the main looper, so messages sent from any
 * thread are handled on the UI thread, where views may be changed. A worker sends any number of
 * APPEND messages and then one DONE or FAIL; the progress bar, shown when the handler is built,
 * stays visible until one of those two arrives.
 */
package com.privero.seven.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a worker thread's output on the UI thread. APPEND adds obj to the view; DONE sets obj as
 * the view's text when there is one; FAIL shows the string resource arg1 as a toast. DONE and FAIL
 * hide the progress bar, which is shown when the handler is built.
 */
public final class OutputHandler extends Handler {
	public static final int APPEND = 1;
	public static final int DONE = 2;
	public static final int FAIL = 3;

	private final Context context;
	private final TextView output;
	private final ProgressBar progressBar;

	public OutputHandler(Context context, TextView output, ProgressBar progressBar) {
		// The main looper is given explicitly, so the constructing thread needs no looper of its
		// own.
		super(Looper.getMainLooper());
		this.context = context;
		this.output = output;
		this.progressBar = progressBar;
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case APPEND:
			output.append((CharSequence) msg.obj);
			// Returns instead of breaking, so the progress bar stays shown between appended lines.
			return;
		case DONE:
			// A DONE without obj, as PingThread sends, keeps the text appended so far.
			if (msg.obj != null) {
				output.setText((CharSequence) msg.obj);
			}
			break;
		case FAIL:
			Toast.makeText(context, msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
		progressBar.setVisibility(View.GONE);
	}
}
