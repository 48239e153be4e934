/*
 * Fetches a domain's home page on its own thread, keeps the outbound links that point at other
 * sites' root addresses, then fetches each of those pages to see whether it mentions the domain.
 * fetchLinks packs each kept anchor into one string: a type flag, the link text and the URL,
 * joined by "ydzz". run splits that string, checks the URL with checkBacklink and builds a row
 * map. Rows and UI changes reach the screen only through ProgressHandler posts and messages 1, 2
 * and 3.
 */
package com.privero.seven.backlink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class BacklinkChecker extends Thread {
	/*
	 * 获取友链、反链。
	 */
	private String domain = "";
	private View rootView = null;
	private Context context;
	private Message message = null;
	public CountDownLatch latch = null;
	private ArrayList results;
	SimpleAdapter adapter;
	private String siteId = "";
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";

	private ProgressHandler handler;

	public BacklinkChecker(String url, View view, Context context,
			String siteId, ArrayList results,
			SimpleAdapter adapter) {

		this.domain = url;
		this.rootView = view;
		this.context = context;
		this.siteId = siteId;
		this.adapter = adapter;
		this.results = results;
		// ProgressHandler uses Handler's no-argument constructor, so it binds to the Looper of the
		// thread that builds this checker. Everything run posts or sends executes there.
		handler = new ProgressHandler(BacklinkChecker.this, view);
	}

	// 检查反链: 0 无反链, 1 有反链, 2 获取失败
	private static Integer checkBacklink(String domain, String siteUrl) {

		// Any exception from the fetch, such as a timeout past 8 seconds or a non-success status,
		// becomes code 2 instead of propagating.
		Integer result = 0;
		String temp = "";

		try {

			Document doc = Jsoup.connect(siteUrl).userAgent("Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)").timeout(8000).get();

			temp = doc.html();

			// A plain substring test over the whole serialized page, so the domain found in
			// attributes, scripts or text all give 1.
			if (temp.indexOf(domain) > 0) {
				result = 1;
			} else {
				result = 0;
			}
		} catch (Exception e) {
			result = 2;
			e.printStackTrace();
		}
		return result;
	}

	// 获取外链
	private List fetchLinks(String domain, Context context) {
		// tmpUrlLinks holds the kept URLs for de-duplication. tmpAllLinks holds, as strings, each
		// one's node index so the second pass can reread its tag.
		List listResult = new ArrayList();
		List tmpUrlLinks = new ArrayList();
		List tmpAllLinks = new ArrayList();

		try {

			String url = "http://" + domain;
			HttpURLConnection httpConn = null;
			if (isWifiConnected(context)) { // wifi
				// URL地址
				httpConn = (HttpURLConnection) new URL(url).openConnection();
			} else if (Proxy.getDefaultHost() != null) {
				// 普通网络,使用系统代理
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						Proxy.getDefaultHost(), Proxy.getDefaultPort()));

				httpConn = (HttpURLConnection) new URL(url)
						.openConnection(proxy);
			} else {
				// URL地址
				httpConn = (HttpURLConnection) new URL(url).openConnection();
			}
			httpConn.setConnectTimeout(10 * 1000);
			httpConn.setReadTimeout(10 * 1000);
			httpConn.setRequestProperty("User-Agent", userAgent);

			TagNameFilter linkFilter = new TagNameFilter("A");

			Document doc = Jsoup.connect("http://" + domain).userAgent("Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)").timeout(8000).get();
			Parser htmlParser = new Parser(doc.html());

			NodeList list = htmlParser.extractAllNodesThatMatch(linkFilter);

			try {
				int i;

				String expression = domain.replace("www", "");// 去除二级域名
				for (i = 0; i < list.size(); i++) {

					String urlTemp = ((LinkTag) (list.elementAt(i))).getLink();


					if ((urlTemp.indexOf(domain) == -1)
							&& (urlTemp.indexOf("http://") != -1)) {
						Integer slashCount = CommonUtils.countChar(urlTemp, '/');
						if (((slashCount == 2)
								|| ((slashCount == 3) && (urlTemp
										.lastIndexOf('/') + 1 == urlTemp.length())))
								&& (urlTemp.indexOf(expression) == -1)
								&& (!isExcludedSite(urlTemp))) {
							if (!tmpUrlLinks.contains(urlTemp)) {
								tmpUrlLinks.add(urlTemp);
								tmpAllLinks.add(i + "");
							}
						}
					}
				}

				for (i = 0; i < tmpAllLinks.size(); i++) {
					int temp = Integer
							.parseInt((String) tmpAllLinks.get(i));
					String word = ((LinkTag) (list.elementAt(temp))).getLinkText();// 链接名

					String linkUrl = ((LinkTag) (list.elementAt(temp))).getLink();// 链接地址
					String tempHtml = list.elementAt(temp).toHtml();

					if (tempHtml.indexOf("<img") > 0) {
						listResult.add("1ydzz" + word + "ydzz" + linkUrl);
					} else {
						listResult.add("2ydzz" + word + "ydzz" + linkUrl);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return listResult;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listResult;
	}

	// 是否有wifi连接
	@SuppressWarnings("deprecation")
	private static boolean isWifiConnected(Context paramContext) {
		boolean res = false;
		ConnectivityManager conn = (ConnectivityManager) paramContext
		// 获得net连接服务
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			// Returns true as soon as any network whose type name is "WIFI" is connected.
			NetworkInfo[] nis = conn.getAllNetworkInfo();
			if (nis == null) {
				return res;
			}
			for (int i = 0; i < nis.length; i++) {
				if (nis[i].getTypeName().equals("WIFI")
						&& nis[i].isConnected()) {
					return true;
				}
			}
			return res;
		}
		return false;
	}

	// 判断是否为排查站点
	private static boolean isExcludedSite(String siteUrl) {
		boolean isContain = false;
		String[] excludeSites = { "miibeian.gov", "t.qq.com", "weibo.com",
				"51.la" };
		for (int i = 0; i < excludeSites.length; i++) {
			// Only the list entries are lowercased, so the URL must contain one in that case,
			// after its first character.
			if (siteUrl.indexOf(excludeSites[i].toLowerCase()) > 0) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	// 多线程任务
	@Override
	public void run() {

		try {

			final ProgressBar progBar = (ProgressBar) this.rootView
					.findViewById(R.id.pb_com_tail);

			this.handler.post(new Runnable() {
				public void run() {
					progBar.setVisibility(View.VISIBLE);
				}
			});
			message = new Message();

			List targetArrayList = fetchLinks(domain, this.context);

			int count = targetArrayList.size();
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					int resultCode = checkBacklink(domain,
							((String) targetArrayList.get(i)).split("ydzz")[2]
									.toString());
					// Code 1 gives the has-backlink label and 2 the failure label. Code 0 keeps
					// the no-backlink label.
					String strIsHaveBacklink = (resultCode == 1) ? "有反链"
							: "无反链";

					if (resultCode == 2) {
						strIsHaveBacklink = "获取失败";
					}

					HashMap map = new HashMap();
					map.put("id", i + 1);

					// word joins the type flag and link text with "kkk", e.g. "2kkkNews", which
					// ResultAdapter decodes.
					String contentString = ((String) targetArrayList.get(i))
							.split("ydzz")[0].toString()
							+ "kkk"
							+ ((String) targetArrayList.get(i)).split("ydzz")[1]
									.toString();

					map.put("word", contentString);
					map.put("url", ((String) targetArrayList.get(i)).split(
							"ydzz")[2].toString());
					map.put("ishave", strIsHaveBacklink);
					// The adapter's list changes on the UI thread only, just before its refresh.
					final HashMap row = map;
					this.handler.post(new Runnable() {
						public void run() {
							results.add(row);
						}
					});

					// Posted runnables and messages share the handler's queue in order, so the row
					// is already in results when this refresh runs.
					this.handler.sendEmptyMessage(1);

				}
			} else {
				this.handler.sendEmptyMessage(3);
			}

			// Sent even after message 3, so an empty run both shows the notice and hides the
			// progress bar.
			this.handler.sendEmptyMessage(2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
