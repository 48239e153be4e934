/*
 * Stand-in for the site tools' part of the app's server (app.privero.example): it keeps what the
 * app posts (posturl, posturlindex360, postweight, siteallpost) and answers siteurl360 with a
 * site's engine counts recorded on the asked day (those posted, or for the sites of
 * site_server.txt those it recorded itself, computed by SiteData) or "0000" for none, and
 * siteallget with the site's posted report. Other paths get no answer here.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AppServerSiteHost implements HttpHandler {

	/** What was posted: "index|site|day", "weight|site|day", "url|site" and "report|site". */
	private static final Map<String, String> POSTED = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StandInWebHost.params(exchange);
		String url = params.get("url");
		String answer = "1";
		if (path.equals("/app/siteurl360")) {
			answer = POSTED.get("index|" + url + "|" + params.get("number"));
			answer = answer != null ? answer : recorded(url, params.get("number"));
		} else if (path.equals("/app/posturlindex360")) {
			POSTED.put("index|" + url + "|" + params.get("day"), params.get("index"));
		} else if (path.equals("/app/postweight")) {
			POSTED.put("weight|" + url + "|" + params.get("day"), params.get("index"));
		} else if (path.equals("/app/posturl")) {
			POSTED.put("url|" + url, url);
		} else if (path.equals("/app/siteallpost")) {
			POSTED.put("report|" + params.get("type"), params.get("data"));
		} else if (path.equals("/app/siteallget")) {
			answer = POSTED.get("report|" + url);
			if (answer == null) {
				StandInWebHost.notFound(exchange);
				return;
			}
		} else {
			return;
		}
		StandInWebHost.reply(exchange, 200, "text/plain", answer);
	}

	/** The counts the server recorded itself on the day, if it did. */
	private static String recorded(String url, String day) throws IOException {
		for (String[] site : StandInWebHost.records("site_server.txt")) {
			String on = LocalDate.now().minusDays(Integer.parseInt(site[1])).format(DateTimeFormatter.BASIC_ISO_DATE);
			if (site[0].equals(url) && on.equals(day)) {
				return SiteData.indexText(url);
			}
		}
		return "0000";
	}
}
