/*
 * Stand-in for the made-up sites themselves (each domain of site_sites.txt): a site's pages with
 * their titles, its home page with its meta keywords and description, links to its other pages and
 * its links to other sites (SiteData), sent in the site's charset under its server's name.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

final class SitePageHost implements HttpHandler {

	/** The domains to register this host for. */
	static List<String> hosts() throws IOException {
		List<String> hosts = new ArrayList<String>();
		for (String[] site : StandInWebHost.records("site_sites.txt")) {
			hosts.add(site[0]);
		}
		return hosts;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String domain = exchange.getRequestURI().getHost().toLowerCase();
		String path = exchange.getRequestURI().getPath();
		String url = "http://" + domain + (path.isEmpty() ? "/" : path);
		String[] site = SiteData.site(domain);
		String title = url.equals("http://" + domain + "/") ? site[1] : null;
		StringBuilder links = new StringBuilder();
		for (String[] page : StandInWebHost.records("site_pages.txt")) {
			if (page[0].equals(url) && title == null) {
				title = page[3];
			} else if (SiteData.ofSite(page[0], domain) && !page[0].equals(url)) {
				links.append("<a href=\"").append(page[0]).append("\">").append(page[3]).append("</a>\n");
			}
		}
		if (title == null) {
			StandInWebHost.notFound(exchange);
			return;
		}
		for (String[] link : SiteData.linksFrom(url)) {
			links.append("<a href=\"").append(link[0]).append("\">")
					.append(link[1].equals("[img]") ? "<img src=\"/logo.png\">" : link[1]).append("</a>\n");
		}
		String charset = site[4].isEmpty() ? null : site[4];
		String html = "<html><head>" + (charset == null ? "" : "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">")
				+ "<meta name=\"keywords\" content=\"" + site[2] + "\"><meta name=\"description\" content=\"" + site[3]
				+ "\"><title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n" + links + "</body></html>";
		exchange.getResponseHeaders().set("Server", site[5]);
		StandInWebHost.reply(exchange, 200, "text/html", html.getBytes(Charset.forName(charset == null ? "utf-8" : charset)), charset);
	}
}
