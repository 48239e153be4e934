/*
 * Data of the traffic statistics stand-ins (CnzzHost, FiftyOneLaHost, StatsApiHost): the visits
 * of the demo site from stubs/data/traffic_visits.txt, whose days count back from today, and the
 * accounts with their view passwords from stubs/data/traffic_accounts.txt. The three providers
 * count the same visits, each host in its own page shape.
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TrafficVisits {
	static final String SITE = "http://www.demo.example";

	static final class Visit {
		LocalDate day;
		String time, visitor, ip, area, referrer, entry, exit;
		int pages, seconds;
		/** The visitor's first visit. */
		boolean first;

		String when() {
			return day + " " + time;
		}

		/** The referrer's host, or the provider's word for a direct visit. */
		String source(String direct) {
			return referrer.isEmpty() ? direct : URI.create(referrer).getHost();
		}
	}

	/** Sums of visits: pv, distinct visitors, distinct IPs, first-time visitors. */
	static final class Totals {
		int pv, uv, ip, newUv, visits, bounces, seconds;

		Totals(List<Visit> visits) {
			Set<String> uvs = new HashSet<String>(), ips = new HashSet<String>();
			for (Visit v : visits) {
				pv += v.pages;
				uvs.add(v.visitor);
				ips.add(v.ip);
				newUv += v.first ? 1 : 0;
				bounces += v.pages == 1 ? 1 : 0;
				seconds += v.seconds;
			}
			uv = uvs.size();
			ip = ips.size();
			this.visits = visits.size();
		}

		static String ratio(double a, double b) {
			return b == 0 ? "0" : String.format(Locale.ROOT, "%.2f", a / b);
		}

		String perVisitor() {
			return ratio(pv, uv);
		}

		String bounce() {
			return ratio(100.0 * bounces, visits);
		}

		String depth() {
			return ratio(pv, visits);
		}

		String newRatio() {
			return ratio(100.0 * newUv, uv);
		}

		int avgSeconds() {
			return visits == 0 ? 0 : seconds / visits;
		}
	}

	static List<Visit> all() throws IOException {
		List<Visit> visits = new ArrayList<Visit>();
		Set<String> seen = new HashSet<String>();
		LocalDate today = LocalDate.now();
		for (String[] r : StandInWebHost.records("traffic_visits.txt")) {
			Visit v = new Visit();
			v.day = today.plusDays(Integer.parseInt(r[0]));
			v.time = r[1];
			v.visitor = r[2];
			v.ip = r[3];
			v.area = r[4];
			v.referrer = r[5];
			v.entry = SITE + r[6];
			v.exit = SITE + r[7];
			v.pages = Integer.parseInt(r[8]);
			v.seconds = Integer.parseInt(r[9]);
			v.first = seen.add(v.visitor);
			visits.add(v);
		}
		return visits;
	}

	/** The visits from one day to another, both included. */
	static List<Visit> between(List<Visit> visits, LocalDate from, LocalDate to) {
		List<Visit> in = new ArrayList<Visit>();
		for (Visit v : visits) {
			if (!v.day.isBefore(from) && !v.day.isAfter(to))
				in.add(v);
		}
		return in;
	}

	/** The latest visits, newest first. */
	static List<Visit> latest(List<Visit> visits, int count) {
		List<Visit> last = new ArrayList<Visit>();
		for (int i = visits.size() - 1; i >= 0 && last.size() < count; i--) {
			if (!visits.get(i).day.isAfter(LocalDate.now()))
				last.add(visits.get(i));
		}
		return last;
	}

	/** The visits grouped by source, the source with the most page views first. */
	static Map<String, List<Visit>> bySource(List<Visit> visits, String direct) {
		Map<String, List<Visit>> groups = new HashMap<String, List<Visit>>();
		for (Visit v : visits) {
			groups.computeIfAbsent(v.source(direct), k -> new ArrayList<Visit>()).add(v);
		}
		Map<String, List<Visit>> sorted = new LinkedHashMap<String, List<Visit>>();
		groups.entrySet().stream()
				.sorted(Comparator.comparingInt((Map.Entry<String, List<Visit>> e) -> -new Totals(e.getValue()).pv)
						.thenComparing(Map.Entry::getKey))
				.forEach(e -> sorted.put(e.getKey(), e.getValue()));
		return sorted;
	}

	/** A cookie of the request, or null. */
	static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		for (String part : header == null ? new String[0] : header.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equals(name))
				return part.substring(eq + 1).trim();
		}
		return null;
	}

	/** Answers an html page in gb2312, as CNZZ and 51.la do. */
	static void page(HttpExchange exchange, int code, String body) throws IOException {
		StandInWebHost.reply(exchange, code, "text/html",
				("<html><head><meta charset=\"gb2312\"></head><body>" + body + "</body></html>").getBytes("GB2312"), "gb2312");
	}

	/** Answers the page body, or that there is no such page when it is null. */
	static void answer(HttpExchange exchange, String body) throws IOException {
		if (body == null) {
			StandInWebHost.notFound(exchange);
		} else {
			page(exchange, 200, body);
		}
	}

	/** Whether provider has the account site with this view password. */
	static boolean account(String provider, String site, String pass) throws IOException {
		for (String[] r : StandInWebHost.records("traffic_accounts.txt")) {
			if (r[0].equals(provider) && r[1].equals(site) && r[2].equals(pass))
				return true;
		}
		return false;
	}
}
