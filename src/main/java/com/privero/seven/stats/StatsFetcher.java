package com.privero.seven.stats;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class StatsFetcher extends Thread {
	//设置浏览器代理
	public static String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	public static List fetchSummary(String siteId, String lookPass) {
		List summary = new ArrayList();
		try {
			String source = "http://www.51.la/report/0_help.asp";
			d.c.d.f tl = d.c.a.d_2.c(source).a("id", siteId).a("t", "chalogin")
					.a("lookpass", lookPass).b(userAgent).a(8000).c().c("tabmain").a("tr");
			if (tl.size() > 0) {
				// 每行取第1至第5个单元格，以";"连接
				d.c.d.f cells1 = tl.a(1).a("td");
				d.c.d.f cells2 = tl.a(2).a("td");
				d.c.d.f cells3 = tl.a(3).a("td");
				d.c.d.f cells6 = tl.a(6).a("td");
				d.c.d.f cells7 = tl.a(7).a("td");
				d.c.d.f cells9 = tl.a(9).a("td");
				summary.add(cells1.a(1).q() + ";"
						+ cells1.a(2).q() + ";"
						+ cells1.a(3).q() + ";"
						+ cells1.a(4).q() + ";"
						+ cells1.a(5).q());
				summary.add(cells2.a(1).q() + ";"
						+ cells2.a(2).q() + ";"
						+ cells2.a(3).q() + ";"
						+ cells2.a(4).q() + ";"
						+ cells2.a(5).q());
				summary.add(cells3.a(1).q() + ";"
						+ cells3.a(2).q() + ";"
						+ cells3.a(3).q() + ";"
						+ cells3.a(4).q() + ";"
						+ cells3.a(5).q());
				summary.add(cells6.a(1).q() + ";"
						+ cells6.a(2).q() + ";"
						+ cells6.a(3).q() + ";"
						+ cells6.a(4).q() + ";"
						+ cells6.a(5).q());
				summary.add(cells7.a(1).q() + ";"
						+ cells7.a(2).q() + ";"
						+ cells7.a(3).q() + ";"
						+ cells7.a(4).q() + ";"
						+ cells7.a(5).q());
				summary.add(cells9.a(1).q() + ";"
						+ cells9.a(2).q() + ";"
						+ cells9.a(3).q() + ";"
						+ cells9.a(4).q() + ";"
						+ cells9.a(5).q());
				return summary;
			} else {
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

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
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

			d.c.d.f trs = d.c.c.ad.b(sb.toString(), "").d("bodys_zw").a(0).a("tr");

			for (int i = 2; i < trs.size() - 1; i++) {
				d.c.d.f tds = trs.a(i).a("td");
				visits.add(tds.a(0).q() + ";" + tds.a(1).q() + ";"
						+ tds.a(2).q() + ";" + tds.a(3).q() + ";"
						+ tds.a(4).a("a[href]").a("href").toString() + ";" + tds.a(4).a("a[href]").a().toString());

			}

		} catch (Exception ex) {
			visits = null;
		}
		return visits;
	}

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
			String xmlStr = sb.toString().replace("&nbsp;", "");
			d.c.d.f trs = d.c.c.ad.b(xmlStr, "").d("bodys_zw").a(2).a("tr");
			Integer ip = 0, uv = 0, uvNew = 0, pv = 0;
			for (int i = 3; i < trs.size() - 1; i++) {
				d.c.d.f tds = trs.a(i).a("td");
				stats.add(tds.a(0).q() + ";" + tds.a(1).q() + ";"
						+ tds.a(2).q() + ";" + tds.a(3).q() + ";"
						+ tds.a(4).q() + ";" + tds.a(5).q() + ";"
						+ tds.a(6).q() + ";" + tds.a(7).q() + ";"
						+ tds.a(8).q());

				ip += Integer.parseInt(tds.a(1).q().trim());
				uv += Integer.parseInt(tds.a(3).q().trim());
				uvNew += Integer.parseInt(tds.a(5).q().trim());
				pv += Integer.parseInt(tds.a(7).q().trim());

			}
			// 最后一项为各列合计
			stats.add(ip + ";" + uv + ";" + uvNew + ";" + pv);

		} catch (Exception ex) {
			stats = null;
		}
		return stats;
	}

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

			d.c.d.f trs = d.c.c.ad.b(xmlStr, "").c("tablist").a("tr");

			for (int i = 1; i < trs.size(); i++) {
				d.c.d.f tds = trs.a(i).a("td");
				String plain = tds.a(0).q();
				plain = plain.replace("[GO]", "");
				plain = plain.replace("[", "");
				plain = plain.replace("]", "");
				plain = plain.replace("|", "");
				plain = plain.replace("列", "");
				plain = plain.replace("细", "");
				plain = plain.replace("史", "");

				referrers.add(plain.trim() + ";" + tds.a(1).q() + ";"
						+ tds.a(2).q() + ";" + tds.a(4).q() + ";"
						+ tds.a(5).q());

			}

		} catch (Exception ex) {
			referrers = null;
		}
		return referrers;
	}
}
