/*
 * Scrapes HTML report pages of a web statistics service and flattens their tables into lists of
 * strings whose fields are joined by ";". fetchSummary logs in by posting the site id and view
 * password. The other fetchers send a GET with a Cookie header that the caller builds, read the
 * whole body as GB2312 and take rows from fixed table positions with Jsoup. Every method catches
 * all exceptions and returns null, so a network error, an unexpected page or a cell missing at its
 * expected index all look the same to callers, who must check for null.
 */
package com.privero.seven.stats;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public final class StatsFetcher extends Thread {
	//设置浏览器代理
	public static String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	/**
	 * Reads the element with id tabmain from the login response and returns six strings, taken
	 * from rows 1, 2, 3, 6, 7 and 9 in that order. StatsLoadHandler depends on this order, mapping
	 * list index 0 to 5 onto its six display groups. Each string is cells 1 to 5 of its row, with
	 * cell 0 dropped: a row reading label, a, b, c, d, e becomes "a;b;c;d;e".
	 */
	public static List fetchSummary(String siteId, String lookPass) {
		List summary = new ArrayList();
		try {
			String source = "http://www.51.la/report/0_help.asp";
			// Jsoup returns null from getElementById when the page has no tabmain element, so
			// select then throws and the catch below returns null.
			Elements tl = Jsoup.connect(source).data("id", siteId).data("t", "chalogin")
					.data("lookpass", lookPass).userAgent(userAgent).timeout(8000).post().getElementById("tabmain").select("tr");
			// The size check only covers an empty table; a table with fewer than ten rows makes a
			// get below throw, which also ends in null.
			if (tl.size() > 0) {
				// 每行取第1至第5个单元格，以";"连接
				Elements cells1 = tl.get(1).select("td");
				Elements cells2 = tl.get(2).select("td");
				Elements cells3 = tl.get(3).select("td");
				Elements cells6 = tl.get(6).select("td");
				Elements cells7 = tl.get(7).select("td");
				Elements cells9 = tl.get(9).select("td");
				summary.add(cells1.get(1).text() + ";"
						+ cells1.get(2).text() + ";"
						+ cells1.get(3).text() + ";"
						+ cells1.get(4).text() + ";"
						+ cells1.get(5).text());
				summary.add(cells2.get(1).text() + ";"
						+ cells2.get(2).text() + ";"
						+ cells2.get(3).text() + ";"
						+ cells2.get(4).text() + ";"
						+ cells2.get(5).text());
				summary.add(cells3.get(1).text() + ";"
						+ cells3.get(2).text() + ";"
						+ cells3.get(3).text() + ";"
						+ cells3.get(4).text() + ";"
						+ cells3.get(5).text());
				summary.add(cells6.get(1).text() + ";"
						+ cells6.get(2).text() + ";"
						+ cells6.get(3).text() + ";"
						+ cells6.get(4).text() + ";"
						+ cells6.get(5).text());
				summary.add(cells7.get(1).text() + ";"
						+ cells7.get(2).text() + ";"
						+ cells7.get(3).text() + ";"
						+ cells7.get(4).text() + ";"
						+ cells7.get(5).text());
				summary.add(cells9.get(1).text() + ";"
						+ cells9.get(2).text() + ";"
						+ cells9.get(3).text() + ";"
						+ cells9.get(4).text() + ";"
						+ cells9.get(5).text());
				return summary;
			} else {
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Takes the first table with class bodys_zw and skips its first two rows and its last row.
	 * Each remaining row yields six fields: the text of cells 0 to 3, then the href of the first
	 * link in cell 4 and the combined text of all links there. With six rows, only rows 2, 3 and 4
	 * produce entries.
	 */
	public static List fetchLastVisits(String siteId, String cookie) {
		List visits = new ArrayList();
		String url = "http://www.51.la/report/3_last.asp?id=" + siteId;
		StringBuffer sb = new StringBuffer();

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			urlConnection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			urlConnection.setRequestProperty("Accept-Encoding", "deflate");

			urlConnection.setRequestProperty("Accept-Charset", "null");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("GET");
			// 设置GET请求连接cookie
			urlConnection.setRequestProperty("Cookie", cookie);
			urlConnection.setRequestProperty("User-Agent", userAgent);
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "gb2312"));
			String inputLine;
			// readLine drops line terminators, so the lines are joined with no separator before
			// parsing.
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

			// An empty base URI leaves href values exactly as written in the page rather than
			// resolved to absolute links.
			Elements trs = Jsoup.parse(sb.toString(), "").getElementsByClass("bodys_zw").get(0).select("tr");

			for (int i = 2; i < trs.size() - 1; i++) {
				Elements tds = trs.get(i).select("td");
				visits.add(tds.get(0).text() + ";" + tds.get(1).text() + ";"
						+ tds.get(2).text() + ";" + tds.get(3).text() + ";"
						+ tds.get(4).select("a[href]").attr("href").toString() + ";" + tds.get(4).select("a[href]").text().toString());

			}

		} catch (Exception ex) {
			// Any failure discards the rows already collected; callers get null, never a partial
			// list.
			visits = null;
		}
		return visits;
	}

	/**
	 * Reads the third table with class bodys_zw, skipping its first three rows and its last. Each
	 * day row yields nine fields, cells 0 to 8. One extra string is appended after them with the
	 * sums of cells 1, 3, 5 and 7 as "ip;uv;uvNew;pv", and StatsTableLoader treats that last
	 * element as the totals. Two rows with cell 1 values 10 and 15 give an ip total of 25.
	 */
	public static List fetchDailyStats(String siteId, String cookie) {
		List stats = new ArrayList();
		String url = "http://www.51.la/report/2_Day.asp?id=" + siteId;
		StringBuffer sb = new StringBuffer();

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			urlConnection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			urlConnection.setRequestProperty("Accept-Encoding", "deflate");

			urlConnection.setRequestProperty("Accept-Charset", "null");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("GET");
			// 设置GET请求连接cookie
			urlConnection.setRequestProperty("Cookie", cookie);
			urlConnection.setRequestProperty("User-Agent", userAgent);
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "gb2312"));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}
			// Jsoup decodes &nbsp; to U+00A0, which String.trim does not strip, so removing the
			// entity first keeps the cells parseable by Integer.parseInt.
			String xmlStr = sb.toString().replace("&nbsp;", "");
			Elements trs = Jsoup.parse(xmlStr, "").getElementsByClass("bodys_zw").get(2).select("tr");
			Integer ip = 0, uv = 0, uvNew = 0, pv = 0;
			for (int i = 3; i < trs.size() - 1; i++) {
				Elements tds = trs.get(i).select("td");
				stats.add(tds.get(0).text() + ";" + tds.get(1).text() + ";"
						+ tds.get(2).text() + ";" + tds.get(3).text() + ";"
						+ tds.get(4).text() + ";" + tds.get(5).text() + ";"
						+ tds.get(6).text() + ";" + tds.get(7).text() + ";"
						+ tds.get(8).text());

				// A cell that is empty or not an integer throws NumberFormatException, and the
				// whole method returns null instead of the rows read so far.
				ip += Integer.parseInt(tds.get(1).text().trim());
				uv += Integer.parseInt(tds.get(3).text().trim());
				uvNew += Integer.parseInt(tds.get(5).text().trim());
				pv += Integer.parseInt(tds.get(7).text().trim());

			}
			// 最后一项为各列合计
			stats.add(ip + ";" + uv + ";" + uvNew + ";" + pv);

		} catch (Exception ex) {
			stats = null;
		}
		return stats;
	}

	/**
	 * Reads every row but the header of the element with id tablist and yields five fields per
	 * row: a cleaned cell 0, then cells 1, 2, 4 and 5, leaving out cell 3.
	 */
	public static List fetchReferrers(String siteId, String cookie) {
		List referrers = new ArrayList();
		String url = "http://www.51.la/report/3_Lailu.asp?id=" + siteId;
		StringBuffer sb = new StringBuffer();

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			urlConnection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			urlConnection.setRequestProperty("Accept-Encoding", "deflate");

			urlConnection.setRequestProperty("Accept-Charset", "null");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("GET");
			// 设置GET请求连接cookie
			urlConnection.setRequestProperty("Cookie", cookie);
			urlConnection.setRequestProperty("User-Agent", userAgent);
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "gb2312"));
			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

			String xmlStr = sb.toString().replace("&nbsp;", "");

			Elements trs = Jsoup.parse(xmlStr, "").getElementById("tablist").select("tr");

			for (int i = 1; i < trs.size(); i++) {
				Elements tds = trs.get(i).select("td");
				String plain = tds.get(0).text();
				// Removes the [GO] marker, the remaining brackets, the pipe and three single
				// characters from cell 0 wherever they appear, including inside the referrer text
				// itself, then trims the rest.
				plain = plain.replace("[GO]", "");
				plain = plain.replace("[", "");
				plain = plain.replace("]", "");
				plain = plain.replace("|", "");
				plain = plain.replace("列", "");
				plain = plain.replace("细", "");
				plain = plain.replace("史", "");

				referrers.add(plain.trim() + ";" + tds.get(1).text() + ";"
						+ tds.get(2).text() + ";" + tds.get(4).text() + ";"
						+ tds.get(5).text());

			}

		} catch (Exception ex) {
			referrers = null;
		}
		return referrers;
	}
}
