/*
 * Stand-in for the nine search engines the site tools query (www.baidu.com, www.google.com.hk,
 * cn.bing.com, www.soso.com, www.sogou.com, www.yahoo.cn, web.etao.com, www.youdao.com,
 * so.360.cn): a site: query counts the site's pages in the engine's index, a link: or domain:
 * query the links to it from pages the engine indexes (SiteData), each in the wording and charset
 * of that engine's result page; Baidu and Google also list their results for a keyword. Other
 * queries (Bing's ip: queries belong to the small tools' stand-in) get no answer here.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

final class SearchEngineHost implements HttpHandler {

	/** The engine's letter in SiteData.ENGINES. */
	private final char engine;

	SearchEngineHost(char engine) {
		this.engine = engine;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInWebHost.params(exchange);
		String query = params.get(engine == 'b' ? "wd" : engine == 's' ? "w" : engine == 'o' ? "query" : "q");
		if (query == null) {
			return;
		}
		String[] parts = query.split(":", 2);
		boolean count = parts.length == 2 && (parts[0].equals("site") || parts[0].equals("link") || parts[0].equals("domain"));
		if (!count && (engine == 'b' || engine == 'g')) {
			results(exchange, query);
			return;
		}
		if (!count) {
			return;
		}
		String domain = parts[1].trim().toLowerCase();
		int n = parts[0].equals("site") ? SiteData.siteCount(engine, domain, days(params)) : SiteData.linkCount(engine, domain);
		String charset = engine == 's' || engine == 'o' ? "gb2312" : "utf-8";
		String body = SiteData.page(query, n == 0 ? none(query) : found(n, parts[0].equals("site")));
		StandInWebHost.reply(exchange, 200, "text/html", body.getBytes(Charset.forName(charset)), charset);
	}

	/** Baidu's lm and Soso's sd: the days a count is limited to; 0 for all. */
	private int days(Map<String, String> params) {
		String limit = params.get(engine == 'b' ? "lm" : "sd");
		int[] sosoDays = { 0, 1, 7, 30 };
		return limit == null ? 0 : engine == 'b' ? Integer.parseInt(limit) : sosoDays[Integer.parseInt(limit)];
	}

	private String found(int n, boolean site) {
		String c = String.format("%,d", n);
		switch (engine) {
		case 'b':
			return site ? "<div class=\"nums\">找到相关结果数" + c + "个。</div>"
					: "<div class=\"nums\">百度为您找到相关结果约" + c + "个</div>";
		case 'g':
			return "<div id=\"resultStats\">找到约 " + c + " 条结果</div>";
		case 'i':
			return "<span class=\"sb_count\">共 " + c + " 条结果</span>";
		case 's':
			return "<div id=\"sInfo\">搜索到约" + c + "项结果，用时0.12秒</div>";
		case 'o':
			return "<div class=\"num\">找到约<span id=\"scd_num\">" + c + "</span>条结果</div>";
		case 'y':
			return "<div class=\"s_info\">找到相关网页约" + c + "条</div>";
		case 'e':
			return "<div class=\"result-info\">相关的网页共(" + c + ")篇</div>";
		case 'd':
			return "<div class=\"rs\"><span class=\"srd\">共" + c + "条结果</span></div>";
		default:
			return "<div id=\"page\">找到相关结果约" + c + "个</div>";
		}
	}

	private String none(String query) {
		switch (engine) {
		case 'g':
			return "<p>找不到和您的查询 \"" + query + "\" 相符的内容或信息。</p>";
		case 'i':
			return "<p>未找到有关 " + query + " 的结果。</p>";
		case 'd':
			return "<p>抱歉，没有找到链接到 " + query + " 的网页。</p>";
		case '3':
			return "<p>抱歉，未找到和 " + query + " 相关的网页。</p>";
		default:
			return "<p>抱歉，没有找到与“" + query + "”相关的网页。</p>";
		}
	}

	/** Baidu's and Google's result list for a keyword. */
	private void results(HttpExchange exchange, String keyword) throws IOException {
		StringBuilder list = new StringBuilder();
		for (String[] page : SiteData.search(engine, keyword)) {
			if (engine == 'b') {
				list.append("<div class=\"result\" mu=\"").append(page[0]).append("\"><h3><a href=\"").append(page[0])
						.append("\">").append(page[3]).append("</a></h3><span class=\"g\">")
						.append(page[0].replaceFirst("^http://", "")).append("</span> - <a href=\"#\">百度快照</a></div>");
			} else {
				list.append("<li class=\"g\"><h3 class=\"r\"><a class=\"l\" href=\"").append(page[0]).append("\">")
						.append(page[3]).append("</a></h3></li>");
			}
		}
		StandInWebHost.reply(exchange, 200, "text/html",
				SiteData.page(keyword, list.length() == 0 ? none(keyword) : list.toString()));
	}
}
