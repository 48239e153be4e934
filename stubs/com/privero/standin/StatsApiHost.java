/*
 * Stand-in for api.statsapi.example, the JSON web API of traffic provider 3 (StatsApi), which the
 * app's code does not name. POST /v1/login (site, password = the view password) gives a token;
 * GET /v1/trend, /v1/visitors and /v1/sources (token, site, start, end) answer the daily figures
 * with their totals, the visits, and the referrers of the dates asked, counted from the visits of
 * TrafficVisits. A range without visits is not found.
 */
package com.privero.standin;

import com.privero.standin.TrafficVisits.Totals;
import com.privero.standin.TrafficVisits.Visit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class StatsApiHost implements HttpHandler {
	/** token to site. */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StandInWebHost.params(exchange);
		String site = String.valueOf(params.get("site"));
		if (path.equals("/v1/login")) {
			if (TrafficVisits.account("api", site, params.get("password"))) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, site);
				StandInWebHost.reply(exchange, 200, "application/json", "{\"token\":\"" + token + "\"}");
			} else {
				StandInWebHost.reply(exchange, 403, "application/json", "{\"error\":\"wrong site or password\"}");
			}
			return;
		}
		if (!site.equals(tokens.get(String.valueOf(params.get("token"))))) {
			StandInWebHost.reply(exchange, 401, "application/json", "{\"error\":\"not logged in\"}");
			return;
		}
		LocalDate from = LocalDate.parse(params.get("start"));
		LocalDate to = LocalDate.parse(params.get("end"));
		List<Visit> range = TrafficVisits.between(TrafficVisits.all(), from, to);
		StringBuilder rows = new StringBuilder();
		String rest = "";
		if (range.isEmpty()) {
			rows = null;
		} else if (path.equals("/v1/trend")) {
			for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
				Totals t = new Totals(TrafficVisits.between(range, d, d));
				array(rows, d, t.ip, t.uv, t.newUv, t.bounce(), t.pv);
			}
			Totals t = new Totals(range);
			rest = ",\"total\":" + array(new StringBuilder(), t.pv, t.uv, t.ip, t.bounce(), t.avgSeconds(), t.depth());
		} else if (path.equals("/v1/visitors")) {
			for (int i = range.size() - 1; i >= 0; i--) {
				Visit v = range.get(i);
				array(rows, v.area, v.when(), v.source("直接访问"), v.ip, v.entry, v.exit, v.seconds, v.pages);
			}
		} else if (path.equals("/v1/sources")) {
			for (Map.Entry<String, List<Visit>> e : TrafficVisits.bySource(range, "直接访问").entrySet()) {
				Totals t = new Totals(e.getValue());
				array(rows, e.getKey(), t.pv, t.uv, t.ip, t.newRatio(), t.newUv, t.visits);
			}
		} else {
			rows = null;
		}
		if (rows == null) {
			StandInWebHost.reply(exchange, 404, "application/json", "{\"error\":\"no data\"}");
		} else {
			StandInWebHost.reply(exchange, 200, "application/json", "{\"rows\":[" + rows + "]" + rest + "}");
		}
	}

	/** Appends a JSON array of the values, numbers as numbers, the rest as strings. */
	private static StringBuilder array(StringBuilder sb, Object... values) {
		sb.append(sb.length() > 0 && sb.charAt(sb.length() - 1) == ']' ? ",[" : "[");
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			sb.append(i > 0 ? "," : "").append(v instanceof Integer ? v.toString()
					: "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		}
		return sb.append("]");
	}
}
