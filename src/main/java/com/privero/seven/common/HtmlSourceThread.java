/*
 * Worker that fetches a page with HttpURLConnection and reports through an OutputHandler: DONE
 * with the whole source, or FAIL with html_failed on any exception. The handler is built in the
 * constructor, on the caller's thread, so the progress bar shows as soon as the thread object
 * exists.
 */
package com.privero.seven.common;

import android.content.Context;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.privero.seven.R;
import com.privero.seven.search.PageCharset;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a page in its own charset and shows its source.
 */
public final class HtmlSourceThread extends Thread {
	private final String url;
	private final OutputHandler handler;

	public HtmlSourceThread(String url, ProgressBar progressBar, EditText sourceText, Context context) {
		this.url = url;
		this.handler = new OutputHandler(context, sourceText, progressBar);
	}

	@Override
	public void run() {
		String url = this.url;
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		try {
			// The charset is found before the page is read, so the Reader below decodes the bytes
			// in the page's own encoding.
			String charset = PageCharset.getPageCharset(url);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			Reader in = new InputStreamReader(connection.getInputStream(), charset);
			StringBuilder source = new StringBuilder();
			char[] buffer = new char[4096];
			// read gives -1 at the end of the stream; a Reader returns 0 only for a zero-length
			// buffer.
			for (int n; (n = in.read(buffer)) > 0;) {
				source.append(buffer, 0, n);
			}
			in.close();
			handler.obtainMessage(OutputHandler.DONE, source.toString()).sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(OutputHandler.FAIL, R.string.html_failed, 0).sendToTarget();
		}
	}
}
