/*
 * Logs in to the stats site with a site id and password, keeps the returned PHPSESSID per account
 * through CnzzSessionDao, and scrapes report pages with it. getSessionIdCached must run first, and
 * every fetch method then sends its id and the site id as cookies. Each fetch decodes the page as
 * gb2312, parses it with Jsoup and turns table rows into strings of ';'-separated fields. Any
 * exception or missing table makes a fetch return null rather than a partial list.
 */
package com.privero.seven.stats;

import android.content.Context;

import com.privero.seven.data.CnzzSession;
import com.privero.seven.data.CnzzSessionDao;
import com.privero.seven.util.CommonUtils;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CnzzStats {
	public static String USER_AGENT = "Mozilla/5.0 (compatible; MSIE 8.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	/* 获得cnzz会话标识 调用login函数登录CNZZ后获取 */
	public static String getSessionIdCached(Context context, Integer accountId,
			String site_id, String password) {
		String PHPSESSID = "";
		CnzzSessionDao sessdao = new CnzzSessionDao(context);
		// A null result counts as no cached session and leads straight to a fresh login.
		CnzzSession cs = sessdao.getSession(accountId);
		if (cs != null) {
			String newTime = CommonUtils.getHourString();// 获取当前时间（日期+小时）
			String oldTime = cs.getDateTime();// 获取存储的数据的时间
			/* 先判断日期是否相等，如果不是则重新登录 */
			if (newTime.substring(0, 8).equals(oldTime.substring(0, 8))) {
				// 日期部分相等，再比较小时部分
				Integer jg = Integer.parseInt(newTime.substring(8))
						- Integer.parseInt(oldTime.substring(8));
				// The first eight characters are compared as the day and the rest parsed as an
				// integer hour, so an id is reused only within its hour. A stored 13 read at 14
				// gives jg = 1 and a new login, while the same hour gives 0 and reuse. A
				// non-numeric hour part throws NumberFormatException out of this method.
				if (jg > 0) {
					// 重新登录
					try {
						PHPSESSID = login(site_id, password);
						// login returns an empty string on failure, so only an id longer than five
						// characters is cached, stamped with the current hour. Otherwise nothing
						// is saved and the short id is returned. Exceptions from login or from
						// saving are swallowed.
						if (PHPSESSID.length() > 5) {
							String DateTime = CommonUtils.getHourString();
							CnzzSession cnnzzsession = new CnzzSession(
									accountId, PHPSESSID, DateTime);
							sessdao.saveSession(cnnzzsession);
						}
					} catch (Exception e) {
					}
				} else {
					// 会话有效 获取会话
					PHPSESSID = cs.getSessionId();
				}
			} else {
				// 重新登录
				try {
					// A different day always forces a new login, whatever the hours.
					PHPSESSID = login(site_id, password);
					if (PHPSESSID.length() > 5) {
						String DateTime = CommonUtils.getHourString();
						CnzzSession cnnzzsession = new CnzzSession(accountId,
								PHPSESSID, DateTime);
						sessdao.saveSession(cnnzzsession);
					}
				} catch (Exception e) {
				}
			}
		} else { // 重新登录
			try {
				PHPSESSID = login(site_id, password);
				if (PHPSESSID.length() > 5) {
					String DateTime = CommonUtils.getHourString();
					CnzzSession cnnzzsession = new CnzzSession(accountId,
							PHPSESSID, DateTime);
					sessdao.saveSession(cnnzzsession);
				}
			} catch (Exception e) {
			}
		}
		return PHPSESSID;
	}

	/* 获取统计首页数据 */
	public static List fetchMainStats(String site_id, String PHPSESSID) {
		// Filled with six entries in a fixed order that StatsResultHandler relies on, taken from
		// gktable rows 9, 2, 3, 4, 7 and 8.
		List list = new ArrayList();
		StringBuffer content_page = new StringBuffer();
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http://new.cnzz.com/v1/main.php?siteid="
					+ site_id + "&s=main_stat");
			connection = (HttpURLConnection) url.openConnection();
			// With 8000 ms timeouts, a stalled server makes connect or read throw, and the catch
			// returns null.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Cookie", "PHPSESSID=" + PHPSESSID
					+ ";CNZZ_LOGIN_SITE_ID=" + site_id);
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setUseCaches(false);
			connection.connect();
			// The body is always decoded as gb2312, and readLine drops line breaks as lines are
			// joined.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "gb2312"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content_page.append(line);
			}
			reader.close();

			Elements tb;
			Elements rws;
			Document Doc = Jsoup.parse(content_page.toString(), "");
			// Gathers every tr of every gktable element in document order; the fixed indexes below
			// count through that combined list.
			tb = Doc.getElementsByClass("gktable").select("tr");
			// Fewer than ten rows makes tb.get(9) throw, and the catch then returns null.
			if (tb.size() > 0) {
				// 每行依次取第3、1、2列（及第4、5列），无值处以 k 占位
				rws = tb.get(9).select("td");
				list.add(rws.get(3).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(2).text() + ";k;k");

				rws = tb.get(2).select("td");
				list.add(rws.get(3).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(2).text() + ";" + rws.get(4).text() + ";"
						+ rws.get(5).text());

				rws = tb.get(3).select("td");
				list.add(rws.get(3).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(2).text() + ";" + rws.get(4).text() + ";"
						+ rws.get(5).text());

				rws = tb.get(4).select("td");
				list.add(rws.get(3).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(2).text() + ";k;k");

				rws = tb.get(7).select("td");
				list.add(rws.get(3).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(2).text() + ";k;k");

				// Row 8 becomes entry 5 and uses html() so the small grey font markup around each
				// time can be matched. A cell whose html is 35, then that markup, then
				// (10:15)</font> becomes 35kzb10:15, the form that renderStats mode 5 splits.
				rws = tb.get(8).select("td");
				// 数值与发生时间之间以 kzb 分隔
				list.add((rws.get(3).html()
						.replace("&nbsp;&nbsp;<font color=\"#666666\" style=\"font-size: 10px\">(", "kzb")
						.replace(")</font>", ""))
						+ ";"
						+ rws.get(1)
								.html()
								.replace(
										"&nbsp;&nbsp;<font color=\"#666666\" style=\"font-size: 10px\">(",
										"kzb").replace(")</font>", "") + ";"
						+ rws.get(2).html()
								.replace("&nbsp;&nbsp;<font color=\"#666666\" style=\"font-size: 10px\">(", "kzb")
								.replace(")</font>", "") + ";k;k");
			} else {
				return null;
			}
		} catch (Exception ex) {
			list = null;
		} finally {
			// Runs on every path, including the early null return, so the connection is always
			// released.
			if (connection != null)
				connection.disconnect();
		}
		return list;
	}

	/* 获取访问流量统计数据,参数为统计的起始日期和结束日期 */
	public static List fetchTimeFlux(String site_id, String phpsessid,
			String sdate, String edate) {
		List list = new ArrayList();
		StringBuffer content_page = new StringBuffer();
		try {
			URL url = new URL("http://new.cnzz.com/v1/main.php?siteid="
					+ site_id + "&s=timeflux&st=" + sdate + "&et=" + edate
					+ "&t=30");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Cookie", "PHPSESSID=" + phpsessid
					+ ";CNZZ_LOGIN_SITE_ID=" + site_id);
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setUseCaches(false);
			connection.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "gb2312"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content_page.append(line);
			}
			Elements tabl;
			Elements rws;
			int rw_sz;
			int i;
			Document Doc = Jsoup.parse(content_page.toString(), "");
			// Reads the second table; rows 0 to 2 are headings, and each row from index 3 becomes
			// a seven-field entry in column order 0, 3, 2, 4, 1, 5, 6.
			tabl = Doc.select("table").get(1).select("tr");
			rw_sz = tabl.size();
			if (rw_sz > 3) {
				for (i = 3; i < rw_sz; i++) {
					rws = tabl.get(i).select("td");
					list.add(rws.get(0).text() + ";" + rws.get(3).text() + ";"
							+ rws.get(2).text() + ";" + rws.get(4).text() + ";"
							+ rws.get(1).text() + ";" + rws.get(5).text() + ";"
							+ rws.get(6).text());
				}
				// The th cells of row 2 are appended last as a six-field summary, so 10 rows give
				// 7 data entries followed by this one.
				rws = tabl.get(2).select("th");
				list.add(rws.get(3).text() + ";" + rws.get(2).text() + ";"
						+ rws.get(4).text() + ";" + rws.get(1).text() + ";"
						+ rws.get(5).text() + ";" + rws.get(6).text());
			} else {
				// Three or fewer rows means no data rows and yields null, not an empty list.
				return null;
			}
		} catch (Exception ex) {
			list = null;
		}
		return list;
	}

	/* 获取ip查询（访客明细）数据 */
	public static List fetchIpSearch(String site_id, String PHPSESSID) {
		List list = new ArrayList();
		StringBuffer content_page = new StringBuffer();
		try {
			URL url = new URL("http://new.cnzz.com/v1/main.php?siteid="
					+ site_id + "&s=ipsearch");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Cookie", "PHPSESSID=" + PHPSESSID
					+ ";CNZZ_LOGIN_SITE_ID=" + site_id);
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setUseCaches(false);
			connection.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "gb2312"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content_page.append(line);
			}
			Elements rws;
			Elements tabl;
			int tbdysz;
			int i;
			Document Doc = Jsoup.parse(content_page.toString(), "");
			tabl = Doc.getElementsByClass("tabdiv1").select("tbody ");
			tbdysz = tabl.size();
			if (tbdysz > 0) {
				// Only every third tbody, starting at 0, is read as a visit heading. With 7 of
				// them, i takes 0 and 3 and stops before 6 because the bound is tbdysz - 1.
				for (i = 0; i < tbdysz - 1; i += 3) {
					rws = tabl.get(i).select("th");
					// Each entry has five fields: the region without its label and expand text,
					// the time after its label with the first eleven characters cut, the referrer,
					// then the href and text of the link in th 4. A time shorter than eleven
					// characters throws, and the whole result becomes null.
					list.add(rws.get(2).text().replace("地区：", "").replace("展开明细", "")
							.trim()
							+ ";"
							+ rws.get(0).text().replace("时间 ：", "").substring(11)
							+ ";"
							+ rws.get(3).text().replace("来路：", "").trim()
							+ ";"
							+ rws.get(4).select("a[href]").attr("href").toString().trim()
							+ ";" + rws.get(4).select("a[href]").text().toString());
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			list = null;
		}
		return list;
	}

	/* 获取来路域名 */
	public static List fetchReferrerDomains(String site_id, String PHPSESSID,
			String sdate, String edate) {
		List list = new ArrayList();
		StringBuffer content_page = new StringBuffer();
		try {
			URL url = new URL("http://new.cnzz.com/v1/main.php?siteid="
					+ site_id + "&s=rdomain&st=" + sdate + "&et=" + edate);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setRequestProperty("Accept",
					" images/gif, image/x-xbitmap, image/jpeg ,*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Cookie", "PHPSESSID=" + PHPSESSID
					+ ";CNZZ_LOGIN_SITE_ID=" + site_id);
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setUseCaches(false);
			connection.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "gb2312"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content_page.append(line);
			}

			Elements rws;
			Elements tabl;
			int tbdysz;
			int i;
			Document Doc = Jsoup.parse(content_page.toString(), "");
			tabl = Doc.select("table").get(2).select("tr");
			tbdysz = tabl.size();
			// The summary comes first: the first four cells of row 2 of the fourth table, padded
			// with -;-;- to the seven fields of a detail entry.
			rws = Doc.select("table").get(3).select("tr").get(2).select("td");
			list.add(rws.get(0).text() + ";" + rws.get(1).text() + ";" + rws.get(2).text()
					+ ";" + rws.get(3).text() + ";-;-;-");
			// Details run from index 2 to the second-to-last row of the third table, so 5 rows
			// give indexes 2 and 3. Fewer than three rows returns null and discards the summary.
			if (tbdysz >= 3) {
				for (i = 2; i < tbdysz - 1; i++) {
					rws = tabl.get(i).select("td");
					list.add(rws.get(0).text() + ";" + rws.get(1).text() + ";"
							+ rws.get(2).text() + ";" + rws.get(3).text() + ";"
							+ rws.get(4).text() + ";" + rws.get(5).text() + ";"
							+ rws.get(6).text());
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			list = null;
		}
		return list;
	}

	/**
	 * Posts siteid, password and t=login as a form and scans the response cookies for PHPSESSID. A
	 * failure or a missing cookie leaves the empty string, which the length check in
	 * getSessionIdCached rejects.
	 */
	private static String login(String site_id, String passwd) {
		String PHPSESSID = "";
		try {
			String url = "http://new.cnzz.com/v1/login.php?siteid=" + site_id;
			// 提交登录表单，从响应的 cookie 中取出 PHPSESSID
			Map rep_cokies = Jsoup
					.connect(url)
					.data("siteid", site_id, "password", passwd, "t",
							"login").timeout(8000).method(Connection.Method.POST)
					.execute().cookies();
			Set keys = rep_cokies.keySet();
			for (Iterator cw = keys.iterator(); cw.hasNext();) {
				String keyword = (String) cw.next();
				if (keyword.equals("PHPSESSID")) {
					PHPSESSID = (String) rep_cokies.get(keyword);
				}
			}
		} catch (Exception ue) {
		}
		return PHPSESSID;
	}

}
