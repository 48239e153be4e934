/*
 * Queries one search service, chosen by a number from 1 to 9, for counts about a domain on a
 * background thread, then hands the joined result to a SearchResultHandler. fetchResults picks one
 * of three ways to download, by URL pattern, and passes the page to SearchResultParser, retrying
 * once on an empty or zero result. Workers coordinate through two shared latches. startLatch makes
 * each worker wait, after sending its own result, until all have started. The worker whose
 * countdown takes doneLatch to zero reads the combined marked text from the result view, stores it
 * as a SiteIndexRecord and posts it to the app's API.
 */
package com.privero.seven.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.data.HttpMethod;
import com.privero.seven.data.HttpUtil;
import com.privero.seven.data.SiteIndexDao;
import com.privero.seven.data.SiteIndexRecord;
import com.privero.seven.util.CommonUtils;

import org.htmlparser.Parser;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class SiteQueryWorker extends Thread {
	private Context context;
	private String domain;

	/**
	 * Sent as the User-Agent on all three download paths in fetchResults.
	 */
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	private View rootView;
	private TextView resultView;
	private String siteId;
	private ProgressBar progressBar;
	private SearchResultHandler handler;
	private Message message;
	private Integer searchType;
	/**
	 * Shared by all workers; each counts it down on start, then awaits it after sending its
	 * result.
	 */
	private CountDownLatch startLatch;
	/**
	 * Shared by all workers; reading its count inside the same lock as the countdown tells each
	 * worker whether it brought the count to zero.
	 */
	private CountDownLatch doneLatch;

	public SiteQueryWorker(Integer searchType, String domain,
			ProgressBar progressBar, Context context, View rootView,
			CountDownLatch startLatch, CountDownLatch doneLatch,
			TextView resultView, String siteId) {
		super();
		this.domain = domain;
		this.searchType = searchType;
		this.progressBar = progressBar;
		this.progressBar.setVisibility(View.VISIBLE);
		this.context = context;
		this.startLatch = startLatch;
		this.doneLatch = doneLatch;
		this.rootView = rootView;
		this.resultView = resultView;
		this.siteId = siteId;
		// The handler binds to the looper of the thread running this constructor, not to this
		// worker thread, so its label updates run there.
		this.handler = new SearchResultHandler(searchType, this.progressBar,
				this.rootView, this.resultView);
	}

	/**
	 * Downloads one results page and returns the count string that SearchResultParser extracts
	 * from it, or "0" if the result is null.
	 */
	private String fetchResults(String url, Context context) {
		String result = "";
		HttpURLConnection httpUrl1;
		int ri = 0;
		// Makes at most two attempts and repeats only when the result is "", "0" or "--". For
		// example, if the first try parses "0", ri is 1 and it retries; the second result is
		// returned whatever it is.
		do {
			++ri;
			if ((!url.contains("youdao.com"))
					&& (!url.contains("www.baidu.com/s?wd="))
					&& (!url.contains("http://web.etao.com/search?q=site"))
					&& (!url.contains("http://www.google.com.hk/search?hl=zh-CN"))
					&& (!url.contains("http://so.360.cn/s?q=site"))) {
				StringBuffer sb = new StringBuffer();
				httpUrl1 = null;

				// Decoding uses a charset chosen from the URL, not from the response headers.
				String charset = PageCharset.guessCharset(url);
				try {
					// On a connected Wi-Fi network the connection is direct. Otherwise the system
					// default HTTP proxy is used if one is set, and a direct connection if not.
					if (SiteQueryWorker.isWifiConnected(context)) {
						URL httpUrl = new URL(url);
						httpUrl1 = (HttpURLConnection) httpUrl.openConnection();
					} else if (Proxy.getDefaultHost() != null) {
						java.net.Proxy proxy = new java.net.Proxy(
								java.net.Proxy.Type.HTTP, new InetSocketAddress(
										Proxy.getDefaultHost(),
										Proxy.getDefaultPort()));
						URL httpUrl = new URL(url);
						httpUrl1 = (HttpURLConnection) httpUrl
								.openConnection(proxy);
					} else {
						URL httpUrl = new URL(url);
						httpUrl1 = (HttpURLConnection) httpUrl.openConnection();
					}

					httpUrl1.setConnectTimeout(4000);
					httpUrl1.setReadTimeout(4000);
					httpUrl1.setRequestProperty("User-Agent", this.userAgent);
					httpUrl1.setRequestProperty("Accept-Encoding", "deflate");
					httpUrl1.setRequestProperty("Accept-Charset", "null");
					httpUrl1.setRequestProperty("Connection", "Keep-Alive");
					httpUrl1.setDoInput(true);
					httpUrl1.setRequestMethod("GET");
					httpUrl1.connect();
					InputStream ips = httpUrl1.getInputStream();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(ips, charset));
					// readLine strips line breaks, so the page reaches the parser as one line with
					// its lines run together.
					while (true) {

						String str = br.readLine();
						if (str == null) {
							break;
						}

						sb.append(str);
					}

					httpUrl1.disconnect();
				} catch (Exception e) {
					if (httpUrl1 != null) {
						httpUrl1.disconnect();
					}
				} catch (Throwable t) {
					httpUrl1.disconnect();
					throw t;
				}

				// Parsing runs even after a failed request; the parser then gets whatever was
				// read, possibly an empty string.
				String src = sb.toString();
				SearchResultParser srp = new SearchResultParser();
				result = srp.parseResultCount(url, src);
			} else {
				if ((!url.contains("http://web.etao.com/search?q=site"))
						&& (!url.contains("http://www.google.com.hk/search?hl=zh-CN"))
						&& (!url.contains("http://so.360.cn/s?q=site"))) {
					try {
						URL httpurl1 = new URL(url);
						HttpURLConnection httpconn1 = (HttpURLConnection) httpurl1
								.openConnection();
						httpconn1.setConnectTimeout(6000);
						httpconn1.setReadTimeout(6000);
						httpconn1
								.setRequestProperty("User-Agent", userAgent);
						// The page HTML comes from htmlparser's Parser for this URL, re-serialised
						// with toHtml before count parsing.
						result = new Parser(url).parse(null).toHtml();
						result = new SearchResultParser().parseResultCount(url,
								result);
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("google" + e.getMessage());
					}
				} else {
					try {
						Document document = Jsoup.connect(url)
								.userAgent(this.userAgent).timeout(4000)
								.get();
						// Jsoup's text() gives the visible text without markup, so on this path
						// the count parser sees plain text.
						String html = document.text().toString();
						SearchResultParser srp = new SearchResultParser();
						result = srp.parseResultCount(url, html);
					} catch (Exception e) {
						e.printStackTrace();
						// A failure here yields "0", which makes the loop try once more.
						result = "0";
					}
				}
			}
		} while ((ri < 2)
				&& ((result.equals("")) || (result.equals("0")) || (result
						.equals("--"))));

		return result == null ? "0" : result;
	}

	/**
	 * True when any network the ConnectivityManager reports has the type name "WIFI" and is
	 * connected. False when there is no manager, no network list, or no such network.
	 */
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netWorkInfo = connectivityManager
					.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int l = 0; l < netWorkInfo.length; ++l) {
					if ((netWorkInfo[l].getTypeName().equals("WIFI"))
							&& (netWorkInfo[l].isConnected())) {
						return true;
					}
				}

				return false;
			}

			return false;
		}

		return false;
	}

	@Override
	public final void run() {
		try {
			this.progressBar.setVisibility(View.VISIBLE);
			// A fresh Message each run, filled and sent once below.
			this.message = new Message();
			// Counts down before fetching, so the await below returns once every worker has at
			// least started.
			this.startLatch.countDown();
			StringBuilder sb;
			// Several results for one type are joined with ';' in a fixed order.
			// SearchResultHandler's split indices depend on that order, and so does the index
			// order used when building the record below.
			switch (this.searchType) {
			case 1:
				sb = new StringBuilder();
				sb.append(this.fetchResults("http://www.baidu.com/s?"
						+ "wd=" + "site%3A" + this.domain, context)).append(';');
				sb.append(this.fetchResults("http://www.baidu.com/s?" + "wd="
						+ "domain:" + this.domain, context)).append(';');
				sb.append(this.fetchResults(
						"http://www.baidu.com/s?" + "wd=" + "site%3A" + this.domain
								+ "&tn=baiduadv&lm=1", context)).append(';');
				sb.append(this.fetchResults(
						"http://www.baidu.com/s?" + "wd=" + "site%3A" + this.domain
								+ "&tn=baiduadv&lm=7", context)).append(';');
				sb.append(this
						.fetchResults(
								"http://www.baidu.com/s?" + "wd=" + "site%3A"
										+ this.domain
										+ "&tn=baiduadv&lm=30", context));
				this.message.obj = sb.toString();
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 2:
				sb = new StringBuilder();
				sb.append(this
						.fetchResults(
								"http://www.google.com.hk/search?hl=zh-CN&q=site:"
										+ this.domain, context)).append(';');
				sb.append(this.fetchResults(
						"http://www.google.com.hk/search?hl=zh-CN&q=link:"
								+ this.domain, context));
				this.message.obj = sb.toString();
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 3:
				this.message.obj = this.fetchResults("http://cn.bing.com/search?q=site%3a" + this.domain,
						context);
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 4:
				sb = new StringBuilder();
				sb.append(this.fetchResults("http://www.soso.com/q?w=site:" + this.domain,
						context)).append(';');
				sb.append(this.fetchResults(
						"http://www.soso.com/q?pid=s.idx&w=link:" + this.domain, context))
						.append(';');
				sb.append(this
						.fetchResults(
								"http://www.soso.com/q?w=site:"
										+ this.domain
										+ "&ch=w.tf&sf=0&nf=0&sd=1&nqr=0", context))
						.append(';');
				sb.append(
						this.fetchResults(
								"http://www.soso.com/q?w=site:" + this.domain
										+ "&ch=w.tf&sf=0&nf=0&sd=2&nqr=0", context))
						.append(';');
				sb.append(this
						.fetchResults(
								"http://www.soso.com/q?w=site:"
										+ this.domain
										+ "&ch=w.tf&sf=0&nf=0&sd=3&nqr=0", context));
				this.message.obj = sb.toString();
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 5:
				sb = new StringBuilder();
				sb.append(this.fetchResults(
						"http://www.sogou.com/web?query=site%3A" + this.domain, context)).append(';');
				sb.append(this.fetchResults(
						"http://www.sogou.com/web?query=domain%3A" + this.domain, context));
				this.message.obj = sb.toString();
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 6:
				this.message.obj = this.fetchResults(
						"http://www.yahoo.cn/s?q=site%3A" + this.domain, context);
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 7:
				this.message.obj = this.fetchResults("http://web.etao.com/search?q=site%3A"
						+ this.domain + "&t=5", context);
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 8:
				sb = new StringBuilder();
				sb.append(this.fetchResults(
						"http://www.youdao.com/search?q=site%3A" + this.domain
								+ "&ue=utf8&keyfrom=web.index", context)).append(';');
				sb.append(this.fetchResults("http://www.youdao.com/search?q=link%3A" + this.domain,
						context));
				this.message.obj = sb.toString();
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);

				break;

			case 9:
				this.message.obj = this.fetchResults("http://so.360.cn/s?q=site%3A" + this.domain,
						context);
				this.message.arg1 = this.searchType;
				this.handler.sendMessage(this.message);
			}

			// Waits until every worker has started; only then does it join the countdown of
			// doneLatch.
			this.startLatch.await();
			long left;
			// The countdown and the count read happen under one lock, so no two workers can read
			// the same remaining count.
			synchronized (this.doneLatch) {
				this.doneLatch.countDown();
				left = this.doneLatch.getCount();
			}
			// The worker that took the count to zero saves and uploads the combined data; the
			// others end here.
			if (left == 0) {
				SiteIndexDao sm = new SiteIndexDao(context);
				// Read after the handler has appended every worker's result, which all were sent
				// before doneLatch reached zero.
				String value = SearchResultHandler.textAfterQueued(this.handler, this.resultView);
				// Each segment is the text between a pair of the same marker letter in the
				// combined view text. Multi-value segments are split back on ';'.
				String[] regA = CommonUtils.extractBetween(value, "A", "A")
						.split(";");
				String[] regB = CommonUtils.extractBetween(value, "B", "B")
						.split(";");
				String regC = CommonUtils.extractBetween(value, "C", "C");
				String[] regD = CommonUtils.extractBetween(value, "D", "D")
						.split(";");
				String[] regE = CommonUtils.extractBetween(value, "E", "E")
						.split(";");
				String regF = CommonUtils.extractBetween(value, "F", "F");
				String regG = CommonUtils.extractBetween(value, "G", "G");
				String[] regH = CommonUtils.extractBetween(value, "H", "H")
						.split(";");
				String regI = CommonUtils.extractBetween(value, "I", "I");
				// "--" becomes "0" and thousands separators are dropped so the values can be
				// parsed as numbers.
				regD[0] = regD[0].toString().replace("--", "0").replace(",", "");
				regD[2] = regD[2].toString().replace("--", "0").replace(",", "");
				regD[3] = regD[3].toString().replace("--", "0").replace(",", "");
				regD[4] = regD[4].toString().replace("--", "0").replace(",", "");
				regD[1] = regD[1].toString().replace("--", "0").replace(",", "");
				String regD_index = regD[0].toString() + regD[1].toString()
						+ regD[2].toString() + regD[3].toString()
						+ regD[4].toString();
				// If all five D values are zero or "--", nothing is saved or uploaded. For
				// example, "--;0;--;--;--" becomes "00000" here.
				if (regD_index.equals("00000"))
					return;
				// The record takes indices 0, 2, 3, 4 and then 1 of the five-part segments. Any
				// parse failure or missing part skips the insert silently, and the upload below
				// still runs.
				try {
					SiteIndexRecord record = new SiteIndexRecord(
							Integer.parseInt(this.siteId), Long.parseLong(regA[0]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regA[2]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regA[3]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regA[4]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regA[1]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regB[0]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regB[1]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regC
									.replace("--", "0").replace(",", "")),
							Long.parseLong(regD[0].toString()),
							Long.parseLong(regD[2].toString()),
							Long.parseLong(regD[3].toString()),
							Long.parseLong(regD[4].toString()),
							Long.parseLong(regD[1].toString()),
							Long.parseLong(regE[0].toString()
									.replace("--", "0").replace(",", "")),
							Long.parseLong(regE[1].toString()
									.replace("--", "0").replace(",", "")),
							Long.parseLong(regF.replace("--", "0").replace(",",
									"")), Long.parseLong(regG.replace("--", "0")
									.replace(",", "")), Long.parseLong(regH[0]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regH[1]
									.toString().replace("--", "0")
									.replace(",", "")), Long.parseLong(regI
									.replace("--", "0").replace(",", "")),
							Integer.valueOf(CommonUtils.getDateInt()));
					sm.insertSiteIndex(record);
				} catch (Exception ignored) {
				}

				// The upload carries the domain, the whole marked text with commas removed and
				// "--" replaced by "0", and the day from CommonUtils.getDateInt.
				HashMap map = new HashMap();
				map.put("url", this.domain);
				map.put("index", value
						.replace(",", "").replace("--", "0"));
				map.put("day", String.valueOf(CommonUtils.getDateInt()));
				HttpUtil.send(this.context.getString(R.string.api_url) + "app/posturlindex360", map,
						HttpMethod.POST);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
