/*
 * Stand-in for www.alexa.com: a site's traffic rank page, its global and Chinese ranks computed
 * from the sites' visits (SiteData.alexaRank) and the sites linking in.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class AlexaHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String domain = StandInWebHost.params(exchange).get("q");
		if (!exchange.getRequestURI().getPath().equals("/search") || domain == null) {
			return;
		}
		int rank = SiteData.alexaRank(domain, false);
		if (rank == 0) {
			StandInWebHost.notFound(exchange);
			return;
		}
		int cn = SiteData.alexaRank(domain, true);
		StandInWebHost.reply(exchange, 200, "text/html", SiteData.page(domain + " Site Info",
				"<div>Alexa Traffic Rank: " + String.format("%,d", rank) + "</div>"
						+ (cn == 0 ? "<div>No regional data</div>" : "<div>Traffic Rank in  CN: " + String.format("%,d", cn) + "</div>")
						+ "<div>Sites Linking In: " + SiteData.linkingSites(domain).size() + "</div>"));
	}
}
