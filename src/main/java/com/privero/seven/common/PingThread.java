/*
 * Runs ping -c 4 against the host as a child process and passes each output line on as APPEND,
 * then sends DONE once the process has exited. Any exception, such as a missing ping program at
 * start, sends FAIL with ping_failed instead. DONE carries no text, so the appended lines stay on
 * screen.
 */
package com.privero.seven.common;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings a host with the system's ping command and shows its output line by line.
 */
public final class PingThread extends Thread {
	private final String host;
	private final OutputHandler handler;

	public PingThread(String host, TextView output, ProgressBar progressBar, Context context) {
		this.host = host;
		this.handler = new OutputHandler(context, output, progressBar);
	}

	@Override
	public void run() {
		try {
			// ping's own error text (an unknown host) is shown like its output
			Process process = new ProcessBuilder("ping", "-c", "4", host).redirectErrorStream(true).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			for (String line; (line = in.readLine()) != null;) {
				// readLine strips the line end, so a newline is added back to keep the lines
				// apart.
				handler.obtainMessage(OutputHandler.APPEND, line + "\n").sendToTarget();
			}
			process.waitFor();
			handler.sendEmptyMessage(OutputHandler.DONE);
		} catch (Exception e) {
			handler.obtainMessage(OutputHandler.FAIL, R.string.ping_failed, 0).sendToTarget();
		}
	}
}
