/*
 * Stand-in for rank.ie.sogou.com: "sogourank=N" for ur=http://<site>/, N computed from the links
 * in from pages Sogou indexes (SiteData.sogouRank).
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class SogouRankHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String ur = StandInWebHost.params(exchange).get("ur");
		if (ur != null) {
			StandInWebHost.reply(exchange, 200, "text/plain", "sogourank=" + SiteData.sogouRank(SiteData.host(ur)));
		}
	}
}
