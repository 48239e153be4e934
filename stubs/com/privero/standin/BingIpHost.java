/*
 * Stand-in for cn.bing.com's "ip:<address>" search (/search?q=ip:<address>&first=<n>): the count
 * of sites found on the address and, ten a page, their links and titles. Other queries are left
 * to the host's other handlers. Sites: stubs/data/ip-sites.txt; an address with none gets the
 * error page.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BingIpHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInWebHost.params(exchange);
		String q = params.get("q");
		if (!exchange.getRequestURI().getPath().equals("/search") || q == null || !q.startsWith("ip:")) {
			return;
		}
		List<String[]> sites = new ArrayList<String[]>();
		for (String[] r : StandInWebHost.records("ip-sites.txt")) {
			if (r[0].equals(q.substring(3).trim())) {
				sites.add(r);
			}
		}
		if (sites.isEmpty()) {
			// An address with no sites gets the error page here, whereas Bing answers a search
			// that finds nothing with an ordinary results page.
			StandInWebHost.notFound(exchange);
			return;
		}
		int first = params.containsKey("first") ? Integer.parseInt(params.get("first")) : 1;
		StringBuilder page = new StringBuilder("<html><body><span class=\"sb_count\" id=\"count\">" + sites.size()
				+ " 条结果</span><ol id=\"b_results\">");
		for (int i = Math.max(first, 1) - 1; i < sites.size() && i < first + 9; i++) {
			page.append("<li class=\"b_algo\"><h2><a href=\"http://").append(sites.get(i)[1]).append("/\">")
					.append(sites.get(i)[2]).append("</a></h2><cite>").append(sites.get(i)[1]).append("</cite></li>");
		}
		StandInWebHost.reply(exchange, 200, "text/html", page.append("</ol></body></html>").toString());
	}
}
