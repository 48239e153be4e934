/*
 * Runs one rank lookup for a site per thread, where rankType 0 to 3 selects Alexa, Google, Sogou
 * or the baidu rank page. run builds the URL, fetches and parses the value, and sends it to this
 * thread's SiteRankHandler, which appends it to the resultView shared by the batch. Two latches
 * shared by the batch order the end: each thread counts down startLatch, waits on it, then counts
 * down doneLatch. A thread that reads doneLatch at zero gathers the combined text, saves the
 * parsed values locally and posts the raw text to the service. The handler is created in the
 * constructor, so threads must be constructed on a Looper thread.
 */
package com.privero.seven.rank;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.data.HttpMethod;
import com.privero.seven.data.HttpUtil;
import com.privero.seven.data.SiteStore;
import com.privero.seven.data.SiteWeightStore;
import com.privero.seven.data.WeightRecord;
import com.privero.seven.search.SearchResultHandler;
import com.privero.seven.util.CommonUtils;

import org.htmlparser.Parser;
import org.htmlparser.util.ParserException;
import org.jsoup.Jsoup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 排名查询线程
 * 
 */
public final class SiteRankThread extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	// 域名
	private String site = "";
	// 主线程Handler,用于向主线程发送消息
	private SiteRankHandler resultHandler = null;
	private Message message = null;
	/**
	 * 查询类型 0:alexa,1:google,2:sogou,3:baidu
	 */
	private Integer rankType = 0;
	private ProgressBar progressBar = null;
	private TextView resultView = null;
	private String siteId = "";
	private Context context;
	private View rootView;
	/**
	 * Counted down by each thread before its fetch and awaited after its message is sent. Its
	 * count must not exceed the number of threads sharing it, or await never returns.
	 */
	private CountDownLatch startLatch;
	/**
	 * Counted down once per thread after sending; a thread that then reads zero does the local
	 * save and the upload.
	 */
	private CountDownLatch doneLatch;

	/**
	 * 构造函数
	 * 
	 * @param rankType
	 *            查询类型
	 * @param site
	 *            站点
	 * @param progressBar
	 *            上方的进度条
	 * @param resultView
	 *            保存各项排名结果的文本
	 * @param siteId
	 *            站点编号
	 */
	public SiteRankThread(Integer rankType, String site,
			ProgressBar progressBar, Context context, View rootView,
			CountDownLatch startSignal, CountDownLatch doneSignal,
			TextView resultView, String siteId) {
		this.site = site;
		this.rankType = rankType;
		this.progressBar = progressBar;
		this.progressBar.setVisibility(View.VISIBLE);

		this.context = context;
		this.startLatch = startSignal;
		this.doneLatch = doneSignal;
		this.rootView = rootView;
		this.resultView = resultView;
		this.siteId = siteId;
		this.resultHandler = new SiteRankHandler(this, rankType, progressBar,
				rootView, resultView);
	}

	/**
	 * 页面抓取方法
	 * 
	 * @param url
	 * @param charset
	 * @return
	 */
	private static String fetchPage(String url, String charset) {
		// Picks one of three fetch paths by URL. Google and Sogou pages are read with 6-second
		// timeouts in the given charset and parsed by RankParser. The baidu rank page is read as
		// gb2312 with 16-second timeouts and reduced to one element. Alexa is read as utf-8 with
		// 10-second timeouts, flattened by htmlparser and then handed to RankParser.
		String finalRank;
		HttpURLConnection connection = null;
		if (!url.contains("alexa.com") && !url.contains("rank-tool.example")) {
			StringBuffer sb = new StringBuffer();
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(6000);
				connection.setReadTimeout(6000);
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7");
				connection.setRequestProperty("Accept",
						" images/gif, image/x-xbitmap, image/jpeg ,*/*");
				connection.setRequestProperty("Accept-Encoding", "deflate");
				connection.setRequestProperty("Accept-Charset", "null");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setDoInput(true);
				connection.setRequestMethod("GET");
				connection.connect();
				// Sends the request. With an error status, getInputStream throws and the catch
				// keeps whatever was read, often nothing, which RankParser maps to "0".
				connection.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(connection
						.getInputStream(), charset));

				String inputLine;
				// 将源码存入到sb字符串中,然后解析
				while ((inputLine = in.readLine()) != null) {
					// readLine drops line breaks, so the lines are joined with nothing between
					// them.
					sb.append(inputLine);
				}
			} catch (Exception ex) {
				// 出错时仍解析已读取的内容
			} finally {
				// 释放资源
				connection.disconnect();
			}
			// 获得返回结果
			String result = sb.toString();
			RankParser br = new RankParser();
			finalRank = br.parseRank(url, result);
		} else if (url.contains("http://rank-tool.example/baidu/")) {
			StringBuffer sb = new StringBuffer();
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(16000);
				connection.setReadTimeout(16000);
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7");
				connection.setRequestProperty("Accept",
						" images/gif, image/x-xbitmap, image/jpeg ,*/*");
				connection.setRequestProperty("Accept-Encoding", "deflate");
				connection.setRequestProperty("Accept-Charset", "null");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setDoInput(true);
				connection.setRequestMethod("GET");
				connection.connect();
				connection.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(connection
						.getInputStream(), "gb2312"));

				String inputLine;
				// 将源码存入到sb字符串中,然后解析
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
				finalRank = Jsoup.parse(sb.toString(), "").getElementById("weightfont")
						.html();
				if (finalRank == null) {
					finalRank = "0";
				}
			} catch (Exception ex) {
				finalRank = "0";
			} finally {
				// 释放资源
				connection.disconnect();
			}
		} else {
			StringBuffer sb = new StringBuffer();
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7");
				connection.setRequestProperty("Accept",
						" images/gif, image/x-xbitmap, image/jpeg ,*/*");
				connection.setRequestProperty("Accept-Encoding", "deflate");
				connection.setRequestProperty("Accept-Charset", "null");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setDoInput(true);
				connection.setRequestMethod("GET");
				connection.connect();
				connection.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(connection
						.getInputStream(), "utf-8"));

				String inputLine;
				// 将源码存入到sb字符串中,然后解析
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
			} catch (Exception ex) {
				// 出错时仍解析已读取的内容
			} finally {
				// 释放资源
				connection.disconnect();
			}
			// Newlines are removed so that the Alexa pattern in RankParser, whose "." does not
			// match line breaks, can span both labels; a ParserException gives "".
			try {
				// 获得返回结果
				String content = new Parser(sb.toString()).parse(null).asString().replace("\n", "");
				RankParser br = new RankParser();
				finalRank = br.parseRank(url, content);
			} catch (ParserException e) {
				e.printStackTrace();
				finalRank = "";
			}
		}

		return finalRank;
	}

	/**
	 * 根据搜索引擎构造查询地址
	 * 
	 * @param engine
	 *            搜索引擎
	 * @param site
	 * @return
	 */
	private static String buildUrl(String engine, String site) {
		String url = "http://" + site;
		
		// The ch value is "6" followed by the decimal JenkinsHash of "info:" + site, so a hash of
		// 123 gives ch=6123. getBytes uses the platform default charset.
		if (engine == "google") {
			url = "http://toolbarqueries.google.com/tbr?client=navclient-auto&hl=en&ch=6"
					+ new JenkinsHash().hash(("info:" + site).getBytes())
					+ "&ie=UTF-8&oe=UTF-8&features=Rank&q=info:" + site;
		} else if (engine == "sogou") {
			url = "http://rank.ie.sogou.com/sogourank.php?ur=http://" + site
					+ "/";
		} else if (engine == "alexa") {
			url = "http://www.alexa.com/search?q=" + site + "&r=site_siteinfo&p=bigtop";
		} else if (engine == "baidu") {
			url = "http://rank-tool.example/baidu/" + site;
		}
		return url;
	}

	/**
	 * 先显示进度条，然后抓取页面内容进行分析。分析完成后发送消息给Handler
	 */
	@Override
	public void run() {
		try {
			// 显示进度条
			this.progressBar.setVisibility(View.VISIBLE);
			SiteRankThread.this.message = new Message();
			// Counted down before the slow fetch, so the await below waits only until every thread
			// in the batch has started, not until all have finished.
			this.startLatch.countDown();
			String content;
			// A rankType outside 0..3 sends no message but still passes through both latches.
			switch (this.rankType) {
			case 0:
				String url = buildUrl("alexa", site);
				content = SiteRankThread.fetchPage(url, "utf-8");
				SiteRankThread.this.message.obj = content;
				SiteRankThread.this.message.arg1 = rankType;
				SiteRankThread.this.resultHandler.sendMessage(message);
				break;
			case 1:
				url = buildUrl("google", site);
				content = SiteRankThread.fetchPage(url, "utf-8");
				SiteRankThread.this.message.obj = content;
				SiteRankThread.this.message.arg1 = rankType;
				SiteRankThread.this.resultHandler.sendMessage(message);
				break;
			case 2:
				url = buildUrl("sogou", site);
				content = SiteRankThread.fetchPage(url, "gb2312");
				SiteRankThread.this.message.obj = content;
				SiteRankThread.this.message.arg1 = rankType;
				SiteRankThread.this.resultHandler.sendMessage(message);
				break;
			case 3:
				url = buildUrl("baidu", site);
				content = SiteRankThread.fetchPage(url, "gb2312");
				SiteRankThread.this.message.obj = content;
				SiteRankThread.this.message.arg1 = rankType;
				SiteRankThread.this.resultHandler.sendMessage(message);
				break;
			}
			// Blocks only until every thread has counted down startLatch; threads that finish
			// early wait here for slower ones to start.
			this.startLatch.await();
			this.doneLatch.countDown();
			if (this.doneLatch.getCount() == 0) {
				SiteWeightStore weightStore = new SiteWeightStore(
						this.context);
				// Read after the handler has appended every thread's result, which all were sent
				// before doneLatch reached zero.
				String rankResult = SearchResultHandler.textAfterQueued(this.resultHandler, this.resultView);
				
				// The Alexa section reads like "1234 ; 56", so the split gives the global and
				// regional parts, for example "1234 " and " 56".
				String[] ranks = CommonUtils.extractBetween(rankResult, "X", "X").split(";");
				String googlePr = CommonUtils.extractBetween(rankResult, "A", "A");
				String sogouRank = CommonUtils.extractBetween(rankResult, "B", "B");
				String baiduWeight = CommonUtils.extractBetween(rankResult, "C", "C");
				// Any parse failure, such as "无", "" or a missing section, skips the local save.
				// The upload below still runs with the raw text. Alexa's parts keep the spaces
				// around its ";", so each value is trimmed.
				try {
					// Record fields run site id, Alexa global, Alexa regional, Google, Sogou,
					// baidu weight, then the day. A ranks array with fewer than two parts throws
					// here as well.
					weightStore.save(new WeightRecord(Integer.parseInt(SiteStore.storedId(context, site, this.siteId)),
										Long.parseLong(ranks[0].trim()),
										 Long.parseLong(ranks[1].trim()),
										 Long.parseLong(googlePr.trim()),
										 Long.parseLong(sogouRank.trim()),
										 Long.parseLong(baiduWeight.trim()),
										 CommonUtils.getDateInt()));
				} catch (Exception e) {
					// 本地保存失败时忽略，继续上传
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("url", this.site);
				// index carries the whole marker-delimited text, not the parsed numbers.
				params.put("index", rankResult);
				params.put("day", CommonUtils.getDateInt()+"");
				HttpUtil.send(context.getString(R.string.service_url)+"app/postweight", params, HttpMethod.POST);
			}
		} catch (Exception ex) {
			// An exception before doneLatch is counted down, such as an interrupt while awaiting,
			// leaves the count above zero, so no thread in the batch saves or uploads.
			ex.printStackTrace();
		}
	}
}
