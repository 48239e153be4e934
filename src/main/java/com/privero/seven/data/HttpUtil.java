/*
 * Builds a UTF-8 form from a parameter map and sends it either by GET in the query string or by
 * POST as the body, then reads the whole answer as UTF-8 text. send picks the thread by looper:
 * off the UI thread it returns the body, while on it it starts a background request and returns
 * null at once.
 */
package com.privero.seven.data;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends form parameters to a server and gives its answer. Called on the UI thread, the request
 * runs on a thread of its own and its answer is not awaited.
 */
public class HttpUtil {

	/** The answer's body; null when called on the UI thread, which does not wait for it. */
	public static String send(final String url, final Map<String, ?> params, final HttpMethod method)
			throws IOException {
		// Network work stays off the UI thread, where Android throws NetworkOnMainThreadException.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return request(url, params, method);
		}
		new Thread() {
			public void run() {
				try {
					request(url, params, method);
				} catch (IOException e) {
				}
			}
		}.start();
		return null;
	}

	private static String request(String url, Map<String, ?> params, HttpMethod method) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			// An ampersand goes before every pair but the first, in the map's iteration order,
			// e.g. {a=1, b=x y} gives a=1&b=x+y.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		if (method == HttpMethod.GET && form.length() > 0) {
			// A url that already has a query gets the form after an ampersand, otherwise after a
			// question mark.
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(method.name());
		if (method == HttpMethod.POST) {
			// setDoOutput must come before getOutputStream, and the body is written before the
			// answer is read.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// An error status makes getInputStream throw an IOException, which reaches the caller.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
