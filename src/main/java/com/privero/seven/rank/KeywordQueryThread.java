/*
 * Background thread that scrapes a keyword ranking table for one domain with Jsoup and hands the
 * rows to the UI. run posts a task that shows the loading bar and fetches the records, turning
 * each one into a map. It then posts a task that appends the maps to the shared results list, and
 * sends a message whose obj is the summary line for KeywordResultHandler. The handler is made in
 * the constructor, so the thread must be constructed on a thread with a Looper.
 */
package com.privero.seven.rank;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.privero.seven.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 关键字查询线程
 * 
 */
public final class KeywordQueryThread extends Thread {
	public String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
	// 域名
	private String domain = "";
	private View rootView = null;
	private Message message = null;
	public CountDownLatch latch = null;
	private KeywordResultHandler handler;
	private String siteId = "";
	private Context context;
	KeywordAdapter adapter;
	private ArrayList results;

	/**
	 * 构造函数
	 * 
	 * @param domain
	 *            域名
	 * @param rootView
	 *            包含进度条和结果的视图
	 * @param results
	 *            查询结果列表
	 * @param adapter
	 *            结果列表的适配器
	 */
	public KeywordQueryThread(String domain, View rootView, Context context,
			String siteId, ArrayList results, KeywordAdapter adapter) {
		this.domain = domain;
		this.rootView = rootView;
		this.context = context;
		this.siteId = siteId;
		this.adapter = adapter;
		this.results = results;
		this.handler = new KeywordResultHandler(this, rootView);
	}

	/**
	 * 根据抓取的页面内容获取数据
	 * 
	 * @param domain
	 * @return 每行关键字信息，最后一项为汇总信息
	 */
	private List fetchKeywords(String domain) {
		List words = new ArrayList();
		try {
			// Any failure, whether from the network, the 8-second timeout or a missing cell, goes
			// to the catch. The catch appends the fallback message after any rows already added,
			// so the last item is always either a summary or that message.
			Document dom = Jsoup.connect("http://rank-tool.example/baidu/" + domain)
					.userAgent(this.userAgent).timeout(8000).get();
			Elements table = dom.getElementsByClass("sop").select("tr");
			int num = table.size();
			// Row 0 is skipped as the header. Each record joins cells 0 to 3, the href and text of
			// the link in cell 5, and the font markup in cell 5, with "kzb" between them.
			for (int i = 1; i < num; i++) {
				Elements tds = table.get(i).select("td");
				words.add(tds.get(0).text() + "kzb" + tds.get(1).text() + "kzb"
						+ tds.get(2).text() + "kzb" + tds.get(3).text() + "kzb"
						+ tds.get(5).getElementsByTag("a").attr("href") + "kzb"
						+ tds.get(5).getElementsByTag("a").text() + "kzb"
						+ tds.get(5).getElementsByTag("font").html());
			}
			words.add(dom.getElementsByClass("sebor").select("table").select("tr").get(3).select("td").get(1).text());

		} catch (Exception ex) {
			ex.printStackTrace();
			String errMsg = "该站从百度获得的流量较少,无关键字排名信息";
			words.add(errMsg);
		}
		return words;
	}

	/**
	 * 先显示进度条，然后抓取页面内容进行分析。分析完成后发送消息给Handler处理
	 */
	@Override
	public void run() {
		try {
			// 显示进度条
			final ProgressBar loadingBar = (ProgressBar) rootView
					.findViewById(R.id.keyword_loading);
			KeywordQueryThread.this.handler.post(new Runnable() {
				public void run() {
					loadingBar.setVisibility(View.VISIBLE);
				}
			});
			KeywordQueryThread.this.message = new Message();
			List words = fetchKeywords(this.domain);
			// s is at least 1 because fetchKeywords always ends with one summary or message item;
			// only the items before it are rows.
			int s = words.size();
			final ArrayList rows = new ArrayList();
			for (int j = 0; j < s - 1; j++) {
				// Fields map as id, word, order and count, then title is built as link text + ";"
				// + href for KeywordAdapter to split again.
				String[] temp = words.get(j).toString().split("kzb");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", temp[0].toString());
				map.put("word", temp[1].toString());
				map.put("order", temp[2].toString());
				map.put("count", temp[3].toString());
				map.put("title", temp[5].toString() + ";" + temp[4].toString());
				rows.add(map);
			}
			KeywordQueryThread.this.message.obj = words.get(s - 1).toString();
			// Rows are added to results on the UI thread before the message is handled, so the
			// handler's notifyDataSetChanged sees them and the list never changes unnoticed.
			KeywordQueryThread.this.handler.post(new Runnable() {
				public void run() {
					results.addAll(rows);
				}
			});
			KeywordQueryThread.this.handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
