/*
 * Stand-in for www.icpchaxun.com's ICP filing lookup by domain
 * (/beian.aspx?icpType=1&icpValue=<domain>): a "result" table whose first two rows are a caption
 * and the column heads, then one row per filing (number, owner, owner kind, licence number, site
 * name, home page, date approved). Filings: stubs/data/icp.txt; a domain with none gets the
 * table without a filing row.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class IcpChaxunHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInWebHost.params(exchange);
		if (!exchange.getRequestURI().getPath().equals("/beian.aspx") || !"1".equals(params.get("icpType"))) {
			StandInWebHost.notFound(exchange);
			return;
		}
		String[] r = Admin5WhoisHost.find(StandInWebHost.records("icp.txt"), params.get("icpValue"));
		StringBuilder row = new StringBuilder();
		for (int i = 0; r != null && i < r.length; i++) {
			row.append("<td>").append(i == 0 ? "1" : r[i]).append("</td>");
		}
		StandInWebHost.reply(exchange, 200, "text/html", "<html><body><div class=\"result\"><table>"
				+ "<tr><th colspan=\"7\">" + (r == null ? params.get("icpValue") + " 的备案信息：共0条" : r[0] + " 的备案信息：共1条") + "</th></tr>"
				+ "<tr><th>序号</th><th>主办单位名称</th><th>主办单位性质</th><th>网站备案/许可证号</th>"
				+ "<th>网站名称</th><th>网站首页网址</th><th>审核时间</th></tr>"
				+ (r == null ? "" : "<tr>" + row + "</tr>") + "</table></div></body></html>");
	}
}
