/*
 * Stand-in for tool.admin5.com's whois page (/whois/?q=<domain>), as the whois screen reads it:
 * row "row1" holds the domain's age and creation date, further rows the expiry, registrar,
 * registrant and name servers. The age is counted from the creation date to today. Records:
 * stubs/data/whois.txt; a domain with none gets the error page.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;

final class Admin5WhoisHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String domain = StandInWebHost.params(exchange).get("q");
		String[] r = exchange.getRequestURI().getPath().startsWith("/whois")
				? Admin5WhoisHost.find(StandInWebHost.records("whois.txt"), domain) : null;
		if (r == null) {
			StandInWebHost.notFound(exchange);
			return;
		}
		Period age = Period.between(LocalDate.parse(r[2]), LocalDate.now());
		StandInWebHost.reply(exchange, 200, "text/html", "<html><head><title>" + r[0] + " whois</title></head><body>"
				+ "<table class=\"whois\">"
				+ "<tr class=\"row1\"><td>域名年龄</td><td>" + age.getYears() + "年" + age.getMonths() + "个月</td>"
				+ "<td>创建时间</td><td>" + r[2] + "</td></tr>"
				+ "<tr class=\"row2\"><td>过期时间</td><td>" + r[3] + "</td><td>注册商</td><td>" + r[1] + "</td></tr>"
				+ "<tr class=\"row1\"><td>注册人</td><td>" + r[4] + "</td><td>DNS服务器</td><td>"
				+ r[5].replace(",", "<br>") + "</td></tr>"
				+ "</table></body></html>");
	}

	/** The record of a domain or of the domain it is under (www.a.example is a.example's). */
	static String[] find(Iterable<String[]> records, String domain) {
		for (String name = domain == null ? "" : domain.trim().toLowerCase(); name.contains(".");
				name = name.substring(name.indexOf('.') + 1)) {
			for (String[] r : records) {
				if (r[0].equals(name)) {
					return r;
				}
			}
		}
		return null;
	}
}
