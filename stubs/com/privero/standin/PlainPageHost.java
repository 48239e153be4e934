/*
 * Stand-in for plain web sites under .example whose source the HTML source viewer shows: each
 * page is built from its record (title and a paragraph) and sent in the page's own charset,
 * which the Content-Type header and a meta tag name (a page that declares none is sent in
 * UTF-8). Pages: stubs/data/plain-pages.txt; a path with none gets the error page.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;

final class PlainPageHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = String.valueOf(uri.getHost());
		for (String[] r : StandInWebHost.records("plain-pages.txt")) {
			if (r[0].equalsIgnoreCase(host) && r[1].equals(uri.getPath())) {
				boolean declared = !r[2].isEmpty();
				String page = "<html>\n<head>\n"
						+ (declared ? "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + r[2] + "\">\n" : "")
						+ "<title>" + r[3] + "</title>\n</head>\n<body>\n<h1>" + r[3] + "</h1>\n<p>" + r[4]
						+ "</p>\n</body>\n</html>\n";
				StandInWebHost.reply(exchange, 200, "text/html", page.getBytes(declared ? r[2] : "utf-8"),
						declared ? r[2] : null);
				return;
			}
		}
		StandInWebHost.notFound(exchange);
	}
}
