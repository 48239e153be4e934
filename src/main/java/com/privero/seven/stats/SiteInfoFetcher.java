/*
 * Gathers statistics about a website by downloading third-party web pages, scraping values from
 * their HTML by element id and regular expression, and exchanging data with the app's own server,
 * whose base address comes from the mainUrl string resource. buildSiteReport is the main path. It
 * loads one aizhan summary page and reads values from it. It then calls the private Baidu, 360 and
 * Bing count scrapers, and queryServerIp where needed, and builds a single JSON text by hand. All
 * members are static, and the only shared state is the userAgent header. Every network method
 * catches its exceptions and returns a fallback value instead of throwing.
 */
package com.privero.seven.stats;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.privero.seven.R;
import com.privero.seven.rank.JenkinsHash;
import com.privero.seven.util.CommonUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class SiteInfoFetcher extends Thread {
	/**
	 * Sent as the User-Agent of every request in this class; because it is public and not final,
	 * any change applies to all later calls from any thread.
	 */
	public static String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	/**
	 * Asks the app server's app/siteallget endpoint about the site and returns the page text; on
	 * any failure, including the 5000 ms timeout, the initial literal "123" is returned.
	 */
	public static String fetchSiteAllCount(String url, Context context) {
		String result = "123";
		try {
			String serverPath = context.getString(R.string.mainUrl);
			result = Jsoup.connect(serverPath + "app/siteallget").data("url", url)
					.timeout(5000).userAgent(userAgent).get().text();
		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * Returns a fragment of two quoted values for the index array, for example "\"1,230\",\"--\"".
	 * The first value is the text between the prefix and suffix markers, the second is always
	 * "--". With no match the first value is "--", but if the request throws, an empty string is
	 * returned.
	 */
	private static String search360Count(String url, String charset) {
		StringBuffer str = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		try {

			URL pageUrl = new URL("http://so.360.cn/s?q=site%3A"+url);
			HttpURLConnection httpUrl = (HttpURLConnection) pageUrl
					.openConnection();

			httpUrl.setConnectTimeout(5000);

			httpUrl.setReadTimeout(5000);

			httpUrl.setRequestProperty("Accept",
					"text/html, image/png, image/jpeg,"
							+ "image/gif, image/x-xbitmap, */*");
			httpUrl.setRequestProperty("Accept-Encoding", "deflate");
			httpUrl.setRequestProperty("Accept-Charset", "null");
			httpUrl.setRequestProperty("Connection", "Keep-Alive");
			httpUrl.setDoInput(true);
			httpUrl.setDoOutput(false);
			httpUrl.setRequestMethod("GET");
			httpUrl.setRequestProperty("User-Agent", userAgent);
			httpUrl.setUseCaches(false);
			httpUrl.connect();
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(httpUrl.getInputStream(), charset));

			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}
			// The regex scans Jsoup's reserialized HTML rather than the raw text; the lazy .+?
			// stops at the first suffix after the prefix.
			String outerHtml = Jsoup.parse(sb.toString(), "").html();
			String regex = "(找到相关结果约)(.+?)(个)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(outerHtml);
			String ss = "--";
			if (matcher.find()) {
				ss = matcher.group().replace("找到相关结果约", "").replace("个", "");
			}
			str.append("\""+ss+"\",\"--\"");

		} catch (Exception e) {

		}

		return str.toString();
	}

	// Builds a JSON report with index counts, weight, domain, server and page data of a site
	public static String buildSiteReport(String url, String charset,Context context) {
		// The JSON is assembled by concatenation in a fixed order: url, then data with index,
		// weight, domain, ip and web arrays, whose values are read by position, so the append
		// order must not change. Any exception, such as a null from getElementById when an id is
		// missing, clears the buffer, so the caller gets an empty string rather than partial JSON.
		StringBuffer sb = new StringBuffer();
		StringBuffer str = new StringBuffer();

		try {

			URL pageUrl = new URL("http://www.aizhan.com/siteall/" + url);
			HttpURLConnection httpUrl = (HttpURLConnection) pageUrl
					.openConnection();

			httpUrl.setConnectTimeout(10000);

			httpUrl.setReadTimeout(10000);

			httpUrl.setRequestProperty("Accept",
					"text/html, image/png, image/jpeg,"
							+ "image/gif, image/x-xbitmap, */*");
			httpUrl.setRequestProperty("Accept-Encoding", "deflate");
			httpUrl.setRequestProperty("Accept-Charset", "null");
			httpUrl.setRequestProperty("Connection", "Keep-Alive");
			httpUrl.setDoInput(true);
			httpUrl.setDoOutput(false);
			httpUrl.setRequestMethod("GET");
			httpUrl.setRequestProperty("User-Agent", userAgent);
			httpUrl.setUseCaches(false);
			httpUrl.connect();
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(httpUrl.getInputStream(), charset));

			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}

			// doc serves the id lookups, while outerHtml is the text the later regexes scan for
			// values set by inline script calls.
			Document doc = Jsoup.parse(sb.toString(), "");
			String outerHtml = doc.html();
			str.append("{\"url\":\"" + url + "\",\"data\":{\"index\":[[");

			String baidu_index = doc.getElementById("baidu").text();
			String baidu_index_r = doc.getElementById("baidu_r").text();
			String google_index = doc.getElementById("google").text();
			String google_index_r = doc.getElementById("google_r").text();
			String soso_index = doc.getElementById("soso").text();
			String soso_index_r = doc.getElementById("soso_r").text();
			// Three more sequential Baidu requests, restricted by lm to 1, 7 and 30 days, each
			// with its own 5000 ms connect and read limits.
			String day_baidu = "\"" + searchBaiduCount(url, "1") + "\",\""
					+ searchBaiduCount(url, "7") + "\",\""
					+ searchBaiduCount(url, "30") + "\"";
			str.append("\"" + baidu_index + "\",\"" + baidu_index_r + "\","
					+ day_baidu + "],[");

			str.append("\"" + google_index + "\",\"" + google_index_r + "\"],[");

			str.append("\"" + soso_index + "\",\"" + soso_index_r + "\"],[");

			// The 360 fragment already holds two quoted values, so it is appended as is; if it
			// came back empty, the fourth index array is left empty.
			String str_360 = search360Count(url, "utf-8");

			str.append(str_360 + "]],\"weight\":[");

			String alexa = doc.getElementById("alexa_3months").text();
			str.append("\"" + alexa + "\",");

			String aixi = doc.getElementById("alexa_IPPV").text();
			if (aixi.contains("相关数据不充分，无法统计")) {
				aixi = "暂无数据";
			}
			str.append("\"" + aixi + "\",");
			// The PR is taken from the image name after main_pr: the part after the last slash
			// with ".gif", "pr" and commas removed, so ".../pr5.gif" yields "5".
			String pr = doc.getElementById("main_pr").nextElementSibling().attr("src").toString();
			pr = pr.substring(pr.lastIndexOf("/") + 1);
			pr = pr.replace(".gif", "").replace("pr", "").replace(",", "");

			// If the name still contains loading16, the value is fetched from the toolbar endpoint
			// with a JenkinsHash checksum of "info:" plus url; a reply containing the fixed marker
			// text gives "--", otherwise the Rank_1:1: prefix is stripped.
			if (pr.contains("loading16")) {
				String googlePRURL = "http://toolbarqueries.google.com/tbr?client=navclient-auto&hl=en&ch=6"
						+ new JenkinsHash().hash(("info:" + url).getBytes())
						+ "&ie=UTF-8&oe=UTF-8&features=Rank&q=info:"
						+ url;
				String jsonpr = Jsoup.connect(googlePRURL).timeout(4000)
						.userAgent(userAgent).get().text();
				if (jsonpr.contains("抱歉")) {
					pr = "--";
				} else {
					pr = jsonpr.replace("Rank_1:1:", "");
				}
			}
			str.append("\"" + pr.trim() + "\",");

			// The weight is the text before the first slash in the title of the first link that
			// carries one: "3/10" gives "3", "n/10" gives "0", and a title without a slash leaves
			// "--".
			String json = Jsoup
					.connect("http://www.aizhan.com/getbr.php?url=" + url + "&style=1")
					.timeout(8000).userAgent(userAgent).get().select("a[href]").attr("title")
					.toString();
			String aizhanWeight = "--";
			if (json.contains("/")) {
				aizhanWeight = json.substring(0, json.indexOf("/"));
				if (aizhanWeight.equals("n")) {
					aizhanWeight = "0";
				}

			}
			str.append("\"" + aizhanWeight + "\",");
			String baiduIncluded = doc.getElementById("baidu_date").text();
			str.append("\"" + baiduIncluded + "\"],\"domain\":[");

			// The page sets the domain age by inline script as $("#domain_date").html("..."), so
			// the match up to the next "script" has both wrappers removed; with no match the fixed
			// failure text stays.
			String regex_1 = "(\"#domain_date\")(.+?)(script)";
			Pattern pattern_1 = Pattern.compile(regex_1);
			Matcher matcher_1 = pattern_1.matcher(outerHtml);
			String domainage = "获取失败";
			if (matcher_1.find()) {
				domainage = matcher_1.group()
						.replace("\"#domain_date\").html(\"", "")
						.replace("\");</script", "");
			}

			String icp_icp = doc.getElementById("icp_icp").text();
			String icp_kind = doc.getElementById("icp_kind").text();
			String icp_unit = doc.getElementById("icp_unit").text();
			String icp_passtime = doc.getElementById("icp_passtime").text();
			// Blank ICP fields, and a pass time of 0001-01-01, are turned into "--".
			if (icp_icp.trim().equals("")) {
				icp_icp = "--";
			}
			if (icp_kind.trim().equals("")) {
				icp_kind = "--";
			}
			if (icp_unit.trim().equals("")) {
				icp_unit = "--";
			}
			if (icp_passtime.trim().equals("")
					|| icp_passtime.trim().equals("0001-01-01")) {
				icp_passtime = "--";
			}
			str.append("\"" + domainage.trim() + "\",");
			str.append("\"" + icp_icp + "\",");
			str.append("\"" + icp_kind + "\",");
			str.append("\"" + icp_unit + "\",");
			str.append("\"" + icp_passtime + "\"],\"ip\":[");

			// When an inline "address" payload exists, the match is given a leading brace and its
			// ");</script" tail is removed, so it parses as JSON with ip, address and num keys.
			// Otherwise the host is pinged for an IP, that IP is sent to queryServerIp for the
			// address, and Bing counts the sites on it.
			String regex_2 = "(\"address\")(.+?)(script)";
			Pattern pattern_2 = Pattern.compile(regex_2);
			Matcher matcher_2 = pattern_2.matcher(outerHtml);
			String ip = "";
			String address = "";
			String ipSiteCount = "";
			if (matcher_2.find()) {
				String jsonip = "{" + (matcher_2.group())
						.replace(");</script", "");
				JSONObject jo = new JSONObject(jsonip);
				ip = jo.getString("ip");
				address = jo.getString("address");
				ipSiteCount = jo.getString("num");

			} else {
				ip = CommonUtils.pingHost(url);
				address = queryServerIp(ip,context);
				ipSiteCount = searchBingCount(ip, "utf-8");
			}
			String regex_3 = "(#main_speed\")(.+?)(毫秒\")";
			Pattern pattern_3 = Pattern.compile(regex_3);
			Matcher matcher_3 = pattern_3.matcher(outerHtml);
			String dls = "";
			// Like the webpage_ loops below, this keeps only the last match.
			while (matcher_3.find()) {
				String st = matcher_3.group();
				dls = st.replace("#main_speed\").html(\"", "")
						.replace("&nbsp;", "").replace("\"", "");
			}

			String dianxin = "", liantong = "";
			// Both labels must be present, and dls is assumed to start with the first label.
			// Skipping 5 characters passes a four-character label plus one separator, so first
			// label + ":35" + second label + ":40" gives dianxin "35" and liantong "40".
			if (dls.contains("电信响应") && dls.contains("联通响应")) {
				dianxin = dls.substring(5, dls.indexOf("联通响应"));
				liantong = dls.substring(dls.indexOf("联通响应") + 5);
			} else {
				dianxin = "未知";
				liantong = "未知";
			}

			String fuwei = "";
			String banben = "";
			String neirong = "";
			String bianma = "";

			// Each pattern runs from one webpage_ setter to the next, so it matches only if the
			// page sets Server before ETag, Protocol before ContentType, ContentType before
			// Server, and ContentEncoding before ContentLength.
			String regex_4 = "(#webpage_Server\")(.+?)(#webpage_ETag)";
			String regex_5 = "(#webpage_Protocol\")(.+?)(#webpage_ContentType)";
			String regex_6 = "(#webpage_ContentType\")(.+?)(#webpage_Server)";
			String regex_7 = "(#webpage_ContentEncoding\")(.+?)(#webpage_ContentLength)";
			Pattern pattern_4 = Pattern.compile(regex_4);
			Matcher matcher_4 = pattern_4.matcher(outerHtml);
			while (matcher_4.find()) {
				String st = matcher_4.group();
				fuwei = st.replace("#webpage_Server\").html(\"", "").replace(
						"\");$(\"#webpage_ETag", "");
			}
			Pattern pattern_5 = Pattern.compile(regex_5);
			Matcher matcher_5 = pattern_5.matcher(outerHtml);
			while (matcher_5.find()) {
				String st = matcher_5.group();
				banben = st.replace("#webpage_Protocol\").html(\"", "")
						.replace("\");$(\"#webpage_ContentType", "");
			}
			Pattern pattern_6 = Pattern.compile(regex_6);
			Matcher matcher_6 = pattern_6.matcher(outerHtml);
			while (matcher_6.find()) {
				String st = matcher_6.group();
				neirong = st.replace("#webpage_ContentType\").html(\"", "")
						.replace("\");$(\"#webpage_Server", "");
			}
			Pattern pattern_7 = Pattern.compile(regex_7);
			Matcher matcher_7 = pattern_7.matcher(outerHtml);
			while (matcher_7.find()) {
				String st = matcher_7.group();
				bianma = st.replace("#webpage_ContentEncoding\").html(\"", "")
						.replace("\");$(\"#webpage_ContentLength", "");
			}

			// "&nbsp;" counts as empty, like the blank string, and both become "--".
			if (fuwei.equals("") || fuwei.equals("&nbsp;")) {
				fuwei="--";
			
			}
			if (banben.equals("") || banben.equals("&nbsp;")) {
				banben="--";
			}
			if (neirong.equals("") || neirong.equals("&nbsp;")) {
				neirong="--";
			}
			if (bianma.equals("") || bianma.equals("&nbsp;")) {
				bianma="--";
			}

			// The ip array order is ip, address, the two response times, server, protocol, content
			// type, encoding and site count.
			str.append("\"" + ip + "\",");
			str.append("\"" + address + "\",");
			str.append("\"" + dianxin + "\",");
			str.append("\"" + liantong + "\",");
			str.append("\"" + fuwei + "\",");
			str.append("\"" + banben + "\",");
			str.append("\"" + neirong + "\",");
			str.append("\"" + bianma + "\",");
			str.append("\"" + ipSiteCount + "\"],\"web\":[");

			String biaoti = doc.getElementById("webpage_title").text();
			String guanjian = doc.getElementById("webpage_keywords").text();
			String miaoshu = doc.getElementById("webpage_description").text();

			if (biaoti.equals("")) {
				biaoti = "--";
			}
			if (guanjian.equals("")) {
				guanjian = "--";
			}
			if (miaoshu.equals("")) {
				miaoshu = "--";
			}

			// JSONObject.quote adds the surrounding quotes and escapes quotes and control
			// characters in these three free-text page values.
			str.append(JSONObject.quote(biaoti) + ",");
			str.append(JSONObject.quote(guanjian) + ",");
			str.append(JSONObject.quote(miaoshu));

			str.append("]}}");
		} catch (Exception e) {
			str.setLength(0);
		}
		return str.toString();
	}

	/**
	 * Posts the value as the url form field to the app server's app/postip endpoint.
	 * buildSiteReport passes an IP here. Returns the reply with all spaces removed, or "--" if the
	 * request fails.
	 */
	private static String queryServerIp(String url,Context context) {
		String ip = "--";
		try {
			String serverPath = context.getString(R.string.mainUrl);
			Map<String, String> data = new HashMap<String, String>();
			data.put("url", url);
			ip = Jsoup.connect(serverPath + "app/postip").data(data).timeout(8000)
					.userAgent(userAgent).post().text().replace(" ", "");
		} catch (Exception e) {

		}
		return ip;
	}

	/**
	 * Returns the Bing result count for ip:url as the text between the count id and the result
	 * suffix, "--" when nothing matches, or an empty string if the request throws.
	 */
	private static String searchBingCount(String url, String charset) {
		StringBuffer str = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		try {

			URL pageUrl = new URL("http://cn.bing.com/search?q=ip%3A" + url);
			HttpURLConnection httpUrl = (HttpURLConnection) pageUrl
					.openConnection();

			httpUrl.setConnectTimeout(5000);

			httpUrl.setReadTimeout(5000);

			httpUrl.setRequestProperty("Accept",
					"text/html, image/png, image/jpeg,"
							+ "image/gif, image/x-xbitmap, */*");
			httpUrl.setRequestProperty("Accept-Encoding", "deflate");
			httpUrl.setRequestProperty("Accept-Charset", "null");
			httpUrl.setRequestProperty("Connection", "Keep-Alive");
			httpUrl.setDoInput(true);
			httpUrl.setDoOutput(false);
			httpUrl.setRequestMethod("GET");
			httpUrl.setRequestProperty("User-Agent", userAgent);
			httpUrl.setUseCaches(false);
			httpUrl.connect();
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(httpUrl.getInputStream(), charset));

			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}
			String outerHtml = Jsoup.parse(sb.toString(), "").html();
			String regex = "(id=\"count\")(.+?)(条结果)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(outerHtml);
			String ss = "--";
			if (matcher.find()) {
				ss = matcher.group().replace("id=\"count\"", "").replace("条结果", "");
			}
			str.append(ss);

		} catch (Exception e) {

		}

		return str.toString();
	}

	/**
	 * Posts postData and url to the app server's app/siteallpost endpoint as the data and type
	 * fields; the response is discarded and an empty string is returned whether or not the post
	 * succeeds.
	 */
	public static String postSiteAllData(String postData, String url,
			Context context) {
		try {
			String serverUrl = context.getString(R.string.mainUrl);
			Map<String, String> data = new HashMap<String, String>();
			data.put("data", postData);
			data.put("type", url);

			Jsoup.connect(serverUrl + "app/siteallpost").data(data).timeout(5000)
					.userAgent(userAgent).post();
		} catch (Exception e) {

		}
		return "";

	}

	/**
	 * Counts Baidu results for site:url, with lm limiting them to recent days as buildSiteReport
	 * passes 1, 7 or 30; returns "--" with no match and an empty string on error.
	 */
	private static String searchBaiduCount(String url, String lm) {
		StringBuffer str = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		String target = "http://www.baidu.com/s?wd=site%3A" + url
				+ "&tn=baiduadv&lm=" + lm;
		try {
			URL pageUrl = new URL(target);
			HttpURLConnection httpUrl = (HttpURLConnection) pageUrl
					.openConnection();

			httpUrl.setConnectTimeout(5000);

			httpUrl.setReadTimeout(5000);

			httpUrl.setRequestProperty("Accept",
					"text/html, image/png, image/jpeg,"
							+ "image/gif, image/x-xbitmap, */*");
			httpUrl.setRequestProperty("Accept-Encoding", "deflate");
			httpUrl.setRequestProperty("Accept-Charset", "null");
			httpUrl.setRequestProperty("Connection", "Keep-Alive");
			httpUrl.setDoInput(true);
			httpUrl.setDoOutput(false);
			httpUrl.setRequestMethod("GET");
			httpUrl.setRequestProperty("User-Agent", userAgent);
			httpUrl.setUseCaches(false);
			httpUrl.connect();
			// Unlike the other scrapers, this one always decodes as UTF-8 and matches the raw page
			// text without reserializing it through Jsoup.
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(httpUrl.getInputStream(), "utf-8"));

			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}
			String regex = "(找到相关结果数)(.+?)(个。)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(sb.toString());
			String ss = "--";
			if (matcher.find()) {
				ss = matcher.group().replace("找到相关结果数", "").replace("个。", "");
			}
			str.append(ss);

		} catch (Exception e) {

		}

		return str.toString();
	}
}
