package com.privero.seven.search;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public final class RequestHeaders {
	private static b.a.a.a.b_2 detector;

	static {
		RequestHeaders.detector = b.a.a.a.b_2.a();
		RequestHeaders.detector.a(b.a.a.a.d_2.a());
	}

	public RequestHeaders() {
		super();
	}

	/**
	 * A host fragment only counts if it occurs after position 0. Any listed fragment selects
	 * gb2312; every other URL gets utf-8.
	 */
	public static String guessCharset(String url) {
		String s = "utf-8";
		if ((url.indexOf("baidu") <= 0) && (url.indexOf("soso") <= 0)
				&& (url.indexOf("etao") <= 0) && (url.indexOf("sogou") <= 0)) {
			return s;
		}

		return "gb2312";
	}

	private static String detectCharset(URL url) {
		Charset charset;
		try {
			charset = RequestHeaders.detector.a(url);
		} catch (Exception e) {
			charset = null;
		}

		String charsetName = charset != null ? charset.name() : null;
		return charsetName;
	}

	/**
	 * Keeps the text after the first '=' in Content-Type, so "text/html; charset=GBK" gives "GBK".
	 * With no '=', indexOf is -1 and substring(0) keeps the whole type. A bare "text/html" then
	 * falls back to detectCharset.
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
				charset = charset.substring(charset.indexOf("=") + 1);
				if (charset.equals("text/html")) {
					charset = RequestHeaders.detectCharset(url1);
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

		return charset.trim();
	}
}
