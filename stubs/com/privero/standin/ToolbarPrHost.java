/*
 * Stand-in for toolbarqueries.google.com: the toolbar's PageRank answer "Rank_1:1:N" for
 * q=info:<site>, N computed from the sites linking in (SiteData.pageRank).
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class ToolbarPrHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String q = StandInWebHost.params(exchange).get("q");
		if (q != null && q.startsWith("info:")) {
			StandInWebHost.reply(exchange, 200, "text/plain", "Rank_1:1:" + SiteData.pageRank(q.substring(5)));
		}
	}
}
