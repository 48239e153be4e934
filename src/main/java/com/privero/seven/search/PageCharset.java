/*
 * Picks a text encoding for a URL, either by a fixed rule on the URL string or from the server's
 * Content-Type. When the header has no charset, it falls back to sniffing the body bytes with a
 * shared UniversalDetector. The one detector is static and keeps state between handleData calls,
 * so detect is synchronized and resets it in finally, letting the next page start fresh.
 */
package com.privero.seven.search;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public final class PageCharset {
	/**
	 * A single instance for the whole process; detect serializes its use.
	 */
	private static UniversalDetector detector;

	static {
		PageCharset.detector = new UniversalDetector(null);
	}

	public PageCharset() {
		super();
	}

	/**
	 * A host fragment only counts if it occurs after position 0. Any listed fragment selects
	 * gb2312; every other URL gets utf-8.
	 */
	public static String guessCharset(String url) {
		if ((url.indexOf("baidu") <= 0) && (url.indexOf("soso") <= 0)
				&& (url.indexOf("etao") <= 0) && (url.indexOf("sogou") <= 0)) {
			return "utf-8";
		}

		return "gb2312";
	}

	private static String detectCharset(URL url) {
		Charset charset;
		try {
			charset = PageCharset.detect(url);
		} catch (Exception e) {
			charset = null;
		}

		// A failure to open or read the URL and an unknown charset name both end as null.
		return charset != null ? charset.name() : null;
	}

	/** Guesses the page's charset from its bytes; null when no guess. */
	private static synchronized Charset detect(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			byte[] buf = new byte[4096];
			// Reading stops at end of stream or once the detector is sure, so a long page is often
			// not read in full.
			for (int n; (n = in.read(buf)) > 0 && !detector.isDone();) {
				detector.handleData(buf, 0, n);
			}
			// dataEnd makes the detector settle on a guess from the bytes it has seen.
			detector.dataEnd();
			String name = detector.getDetectedCharset();
			return name == null ? null : Charset.forName(name);
		} finally {
			detector.reset();
			in.close();
		}
	}

	/**
	 * Keeps the text after the first '=' in Content-Type, so "text/html; charset=GBK" gives "GBK".
	 * A type without a charset falls back to detectCharset, and "utf-8" is given when that finds
	 * none.
	 */
	public static String getPageCharset(String url) {
		HttpURLConnection uc = null;
		String charset = "utf-8";

		try {
			URL url1 = new URL(url);
			uc = (HttpURLConnection) url1.openConnection();
			uc.connect();
			charset = uc.getContentType();
			if ((charset != "") && (charset != null)) {
				// With no '=', indexOf gives -1 and the whole type is kept; a value such as
				// "text/html" then contains '/' at index 4 and triggers byte sniffing.
				charset = charset.substring(charset.indexOf("=") + 1);
				if (charset.indexOf("/") > 0) {
					charset = PageCharset.detectCharset(url1);
				}

			} else {
				charset = "utf-8";
			}
		} catch (Exception e) {
		} finally {
			if (uc != null) {
				uc.disconnect();
			}
		}

		// A null from sniffing or from Content-Type becomes utf-8; after an exception, whatever
		// value charset held at that point is returned, trimmed.
		return charset == null ? "utf-8" : charset.trim();
	}
}
