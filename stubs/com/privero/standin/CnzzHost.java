/*
 * Stand-in for new.cnzz.com (CNZZ, traffic provider 1). POST /v1/login.php with a site id and
 * its view password sets the PHPSESSID cookie; /v1/main.php?siteid=..&s=.. answers that
 * session with the report pages CnzzStats reads (main_stat, timeflux, ipsearch, rdomain), in
 * gb2312, all counted from the visits of TrafficVisits.
 */
package com.privero.standin;

import com.privero.standin.TrafficVisits.Totals;
import com.privero.standin.TrafficVisits.Visit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CnzzHost implements HttpHandler {
	private static final String HIGH = "&nbsp;&nbsp;<font color=\"#666666\" style=\"font-size: 10px\">(%s)</font>";
	/** PHPSESSID to site id. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StandInWebHost.params(exchange);
		String site = String.valueOf(params.get("siteid"));
		if (path.equals("/v1/login.php")) {
			if (TrafficVisits.account("cnzz", site, params.get("password"))) {
				String session = UUID.randomUUID().toString().replace("-", "").substring(0, 26);
				sessions.put(session, site);
				exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
				TrafficVisits.page(exchange, 200, "登录成功");
			} else {
				TrafficVisits.page(exchange, 200, "查看密码错误");
			}
			return;
		}
		if (!path.equals("/v1/main.php")) {
			StandInWebHost.notFound(exchange);
			return;
		}
		if (!site.equals(sessions.get(String.valueOf(TrafficVisits.cookie(exchange, "PHPSESSID"))))) {
			TrafficVisits.page(exchange, 403, "请先登录");
			return;
		}
		List<Visit> visits = TrafficVisits.all();
		String report = String.valueOf(params.get("s"));
		String body = null;
		if (report.equals("main_stat")) {
			body = mainStat(visits);
		} else if (report.equals("timeflux")) {
			body = timeFlux(visits, LocalDate.parse(params.get("st")), LocalDate.parse(params.get("et")));
		} else if (report.equals("ipsearch")) {
			body = ipSearch(TrafficVisits.latest(visits, 20));
		} else if (report.equals("rdomain")) {
			body = referrerDomains(TrafficVisits.between(visits, LocalDate.parse(params.get("st")),
					LocalDate.parse(params.get("et"))));
		}
		TrafficVisits.answer(exchange, body);
	}

	private static String row(String label, Totals t) {
		return "<tr><td>" + label + "</td><td>" + t.pv + "</td><td>" + t.uv + "</td><td>" + t.ip + "</td><td>" + t.newUv
				+ "</td><td>" + t.perVisitor() + "</td></tr>";
	}

	/** Overview: today, yesterday, today's forecast, averages, the highest day and the totals. */
	private static String mainStat(List<Visit> visits) {
		LocalDate today = LocalDate.now();
		Totals all = new Totals(visits);
		Totals day = new Totals(TrafficVisits.between(visits, today, today));
		Totals forecast = new Totals(TrafficVisits.between(visits, today, today));
		double scale = 24.0 / (LocalTime.now().getHour() + 1);
		forecast.pv *= scale;
		forecast.uv *= scale;
		forecast.ip *= scale;
		Totals average = new Totals(new ArrayList<Visit>());
		String[] high = { "0", "0", "0" };
		int[] best = { -1, -1, -1 };
		int days = 0;
		for (LocalDate d = visits.isEmpty() ? today : visits.get(0).day; !d.isAfter(today); d = d.plusDays(1), days++) {
			Totals t = new Totals(TrafficVisits.between(visits, d, d));
			int[] values = { t.pv, t.uv, t.ip };
			for (int i = 0; i < 3; i++) {
				if (values[i] > best[i]) {
					best[i] = values[i];
					high[i] = values[i] + String.format(HIGH, d);
				}
			}
			average.pv += t.pv;
			average.uv += t.uv;
			average.ip += t.ip;
		}
		average.pv /= days;
		average.uv /= days;
		average.ip /= days;
		StringBuilder sb = new StringBuilder("<table class=\"gktable\">");
		sb.append("<tr><th>时段</th><th>浏览次数(PV)</th><th>独立访客(UV)</th><th>IP</th><th>新独立访客</th><th>人均浏览</th></tr>");
		sb.append(row("本月", new Totals(TrafficVisits.between(visits, today.withDayOfMonth(1), today))));
		sb.append(row("今日", day));
		sb.append(row("昨日", new Totals(TrafficVisits.between(visits, today.minusDays(1), today.minusDays(1)))));
		sb.append(row("今日预计", forecast));
		sb.append(row("最近7日", new Totals(TrafficVisits.between(visits, today.minusDays(6), today))));
		sb.append(row("最近30日", new Totals(TrafficVisits.between(visits, today.minusDays(29), today))));
		sb.append(row("日均", average));
		sb.append("<tr><td>历史最高</td><td>" + high[0] + "</td><td>" + high[1] + "</td><td>" + high[2]
				+ "</td><td>-</td><td>-</td></tr>");
		sb.append(row("历史累计", all));
		return sb.append("</table>").toString();
	}

	/** Day by day from st to et, newest first, under a totals row; none when no visit is in range. */
	private static String timeFlux(List<Visit> visits, LocalDate from, LocalDate to) {
		List<Visit> range = TrafficVisits.between(visits, from, to);
		if (range.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder("<table><tr><td>时段分析</td></tr></table><table>");
		sb.append("<tr><th colspan=\"7\">" + from + " 至 " + to + "</th></tr>");
		sb.append("<tr><th>日期</th><th>浏览次数</th><th>独立访客</th><th>IP</th><th>新独立访客</th><th>人均浏览</th><th>访问次数</th></tr>");
		sb.append(cells("th", "合计", new Totals(range)));
		for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
			sb.append(cells("td", d.toString(), new Totals(TrafficVisits.between(range, d, d))));
		}
		return sb.append("</table>").toString();
	}

	private static String cells(String tag, String label, Totals t) {
		String[] values = { label, "" + t.pv, "" + t.uv, "" + t.ip, "" + t.newUv, t.perVisitor(), "" + t.visits };
		StringBuilder sb = new StringBuilder("<tr>");
		for (String v : values) {
			sb.append("<" + tag + ">" + v + "</" + tag + ">");
		}
		return sb.append("</tr>").toString();
	}

	/** The latest visits, three tbody each: the visit, its pages, its stay. */
	private static String ipSearch(List<Visit> visits) {
		if (visits.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder("<div class=\"tabdiv1\"><table>");
		for (Visit v : visits) {
			sb.append("<tbody><tr><th>时间 ：" + v.when() + "</th><th>IP：" + v.ip + "</th><th>地区：" + v.area
					+ "展开明细</th><th>来路：" + v.source("直接输入") + "</th><th><a href=\"" + v.entry + "\">"
					+ v.entry + "</a></th></tr></tbody>");
			sb.append("<tbody><tr><td>受访页面：" + v.entry + " 至 " + v.exit + "</td></tr></tbody>");
			sb.append("<tbody><tr><td>浏览 " + v.pages + " 页，停留 " + v.seconds + " 秒</td></tr></tbody>");
		}
		return sb.append("</table></div>").toString();
	}

	/** Referrer domains of the range, with the totals in a table of their own. */
	private static String referrerDomains(List<Visit> range) {
		if (range.isEmpty())
			return null;
		Map<String, List<Visit>> sources = TrafficVisits.bySource(range, "直接输入");
		StringBuilder sb = new StringBuilder("<table><tr><td>来路分析</td></tr></table><table><tr><td>来路域名</td></tr></table><table>");
		sb.append("<tr><th colspan=\"7\">来路域名</th></tr>");
		sb.append("<tr><th>来路域名</th><th>浏览次数</th><th>独立访客</th><th>IP</th><th>新访客比例</th><th>新独立访客</th><th>访问次数</th></tr>");
		for (Map.Entry<String, List<Visit>> e : sources.entrySet()) {
			Totals t = new Totals(e.getValue());
			sb.append("<tr><td>" + e.getKey() + "</td><td>" + t.pv + "</td><td>" + t.uv + "</td><td>" + t.ip + "</td><td>"
					+ t.newRatio() + "%</td><td>" + t.newUv + "</td><td>" + t.visits + "</td></tr>");
		}
		sb.append("<tr><td colspan=\"7\">共 " + sources.size() + " 个来路域名</td></tr></table>");
		Totals t = new Totals(range);
		sb.append("<table><tr><th colspan=\"4\">合计</th></tr><tr><th>-</th><th>浏览次数</th><th>独立访客</th><th>IP</th></tr>");
		sb.append("<tr><td>合计</td><td>" + t.pv + "</td><td>" + t.uv + "</td><td>" + t.ip + "</td></tr></table>");
		return sb.toString();
	}
}
