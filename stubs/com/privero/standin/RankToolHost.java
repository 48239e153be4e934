/*
 * Stand-in for rank-tool.example, the Baidu weight tool: /baidu/<site> is the site's page with its
 * weight (#weightfont), a summary table (.sebor) and the keywords that bring it Baidu's visits
 * (table.sop), all computed by SiteData.baiduKeywords; in gb2312, as the tool wrote it.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

final class RankToolHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.startsWith("/baidu/")) {
			return;
		}
		String domain = path.substring(7).toLowerCase();
		if (SiteData.site(domain) == null) {
			StandInWebHost.notFound(exchange);
			return;
		}
		List<String[]> rows = SiteData.baiduKeywords(domain);
		int weight = SiteData.baiduWeight(domain);
		StringBuilder body = new StringBuilder("<div>百度权重：<span id=\"weightfont\">" + weight + "</span></div>");
		body.append("<div class=\"sebor\"><table><tr><td>站点</td><td>").append(domain).append("</td></tr><tr><td>百度权重</td><td>")
				.append(weight).append("</td></tr><tr><td>关键词数</td><td>").append(rows.size())
				.append("</td></tr><tr><td>预计来路</td><td>预计百度每天给该网站约 ").append(SiteData.baiduVisits(domain))
				.append(" 次访问</td></tr></table></div>");
		body.append("<table class=\"sop\"><tr><th>序号</th><th>关键词</th><th>排名</th><th>指数</th><th>预计流量</th><th>网页标题</th></tr>");
		for (int i = 0; i < rows.size(); i++) {
			String[] row = rows.get(i);
			body.append("<tr><td>").append(i + 1).append("</td><td>").append(row[0]).append("</td><td>").append(row[1])
					.append("</td><td>").append(row[2]).append("</td><td>").append(row[3]).append("</td><td><a href=\"")
					.append(row[4]).append("\">").append(row[5]).append("</a><font>").append(row[4]).append("</font></td></tr>");
		}
		body.append("</table>");
		StandInWebHost.reply(exchange, 200, "text/html",
				SiteData.page(domain + " 百度权重", body.toString()).getBytes(Charset.forName("gb2312")), "gb2312");
	}
}
