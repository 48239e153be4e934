/*
 * Runs on its own thread to fetch a search engine result page for a keyword and find where the
 * site first appears. run picks the scraper by engineType, 1 for Baidu and 2 for Google, and turns
 * the numeric rank into a message text. It sends that text to RankHandler, which writes it into a
 * TextView of the given view on the handler's looper and hides the progress bar. The bar is shown
 * by a Runnable posted to the same handler before the network call. That Runnable is queued ahead
 * of the result message, so showing happens before hiding.
 */
package com.privero.seven.data;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.net.URLEncoder;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 关键词排名查询任务
 * 
 */
public final class RankCheckTask extends Thread {
	String site = "";
	String keyword = "";
	private View view = null;
	private Context context;
	private Message msg = null;
	private String request = "";
	private RankHandler handler;
	private ProgressBar pb = null;
	/**
	 * Read by RankHandler to choose which TextView gets the result.
	 */
	Integer engineType = 0;

	public RankCheckTask(String site, String keyword,
			View view, Context context, ProgressBar progressBar,
			Integer engineType) {
		this.site = site;
		this.keyword = keyword;
		this.view = view;
		this.context = context;
		this.pb = progressBar;
		this.engineType = engineType;
		// The no-argument Handler constructor binds to the looper of the constructing thread. The
		// task must therefore be built on a thread with a looper, normally the UI thread, for the
		// view updates to run there.
		this.handler = new RankHandler(this, view, progressBar);
	}

	/**
	 * Requests up to 100 Baidu results with an 8 second timeout. It counts only elements with an
	 * mu attribute whose text holds the snapshot marker, and the site's rank is its 1-based
	 * position among those. For example, the rank is 3 when the third counted entry contains site,
	 * 150 when none does, and 0 if the request or parsing throws before the loop.
	 */
	private static Integer baidurank(String site, String tag) {
		Connection conn = null;
		Integer rank = Integer.valueOf(0);
		boolean flag = false;
		Document doc = null;
		try {
			tag = URLEncoder.encode(tag, "utf-8").toString();
			conn = Jsoup.connect(
					"http://www.baidu.com/s?wd=" + tag + "&rn=100&ie=utf-8")
					.userAgent("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7")
					.timeout(8000);
			doc = conn.get();
			Elements list = doc.getElementsByAttribute("mu");
			int listlength = list.size();
			for (int t = 0; t < listlength; t++) {
				Element lnk1 = list.get(t);
				String urltext = lnk1.text();
				if (urltext.contains("- " + "百度快照")) {
					rank = Integer.valueOf(rank.intValue() + 1);
					if (lnk1.text().contains(site)) {
						flag = true;
						break;
					}
				}
			}
			if (!flag) {
				rank = Integer.valueOf(150);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rank;
	}

	/**
	 * Uses the same scheme against Google, but counts every element with class l and matches the
	 * site against its href. A failed request leaves 0.
	 */
	private static Integer googlerank(String site, String tag) {
		Connection conn = null;
		Integer rank = Integer.valueOf(0);
		Elements list = null;
		Document doc = null;
		try {
			tag = URLEncoder.encode(tag, "UTF-8").toString();
			conn = Jsoup
					.connect("http://www.google.com.hk/search?q="
							+ tag
							+ "&hl=zh-CN&newwindow=1&safe=strict&num=100")
					.userAgent("Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7")
					.timeout(8000);
			doc = conn.get();
			list = doc.getElementsByClass("l");
			// The rank is the 1-based position of the first link to the site; 150 marks no match,
			// as in baidurank.
			for (Element lnk : list) {
				rank = Integer.valueOf(rank.intValue() + 1);
				if (lnk.attr("href").contains(site)) {
					return rank;
				}
			}
			rank = Integer.valueOf(150);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rank;
	}

	public final void run() {
		try {
			// Shows the bar; RankHandler hides it again.
			this.handler.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.VISIBLE);
				}
			});
			// For an engineType other than 1 or 2, obj stays null and RankHandler only hides the
			// bar.
			this.msg = new Message();
			if (this.engineType.intValue() == 1) {
				Integer rank_int =baidurank(this.site, this.keyword);
				// Both 0 (failed request) and 150 (no match) fall in this branch, so only ranks 1
				// to 99 are reported. For example, 7 gives 排在第7位.
				if ((rank_int.intValue() == 0) || (rank_int.intValue() >= 100)) {
					this.msg.obj = "查询网站不在前100位";
				} else {
					this.msg.obj = ("排在第" + rank_int + "位");
				}
			}
			if (this.engineType.intValue() == 2) {
				Integer rank_int =googlerank(this.site, this.keyword);
				if ((rank_int.intValue() == 0) || (rank_int.intValue() >= 100)) {
					this.msg.obj = "查询网站不在前100位";
				} else {
					this.msg.obj = ("排在第" + rank_int + "位");
				}
			}
			this.handler.sendMessage(this.msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
