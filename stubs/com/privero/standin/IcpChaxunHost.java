/*
 * Stand-in for www.icpchaxun.com's ICP filing lookup by domain
 * (/beian.aspx?icpType=1&icpValue=<domain>): a "result" table whose first two rows are a caption
 * and the column heads, then one row per filing (number, owner, owner kind, licence number, site
 * name, home page, date approved). Filings: stubs/data/icp.txt; a domain with none gets the
 * error page.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class IcpChaxunHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInWebHost.params(exchange);
		String[] r = exchange.getRequestURI().getPath().equals("/beian.aspx") && "1".equals(params.get("icpType"))
				? Admin5WhoisHost.find(StandInWebHost.records("icp.txt"), params.get("icpValue")) : null;
		if (r == null) {
			StandInWebHost.notFound(exchange);
			return;
		}
		StringBuilder row = new StringBuilder("<tr><td>1</td>");
		for (int i = 1; i < r.length; i++) {
			row.append("<td>").append(r[i]).append("</td>");
		}
		StandInWebHost.reply(exchange, 200, "text/html", "<html><body><div class=\"result\"><table>"
				+ "<tr><th colspan=\"7\">" + r[0] + " 的备案信息：共1条</th></tr>"
				+ "<tr><th>序号</th><th>主办单位名称</th><th>主办单位性质</th><th>网站备案/许可证号</th>"
				+ "<th>网站名称</th><th>网站首页网址</th><th>审核时间</th></tr>"
				+ row + "</tr></table></div></body></html>");
	}
}
