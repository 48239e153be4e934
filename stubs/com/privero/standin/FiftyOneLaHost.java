/*
 * Stand-in for www.51.la (51.la, traffic provider 2). POST /report/0_help.asp with a site id and
 * its view password answers the overview table; the other report pages (2_Day.asp, 3_last.asp,
 * 3_Lailu.asp) answer the cookie ajid=lookpass_<id>=<view password>. All in gb2312, in the shapes
 * StatsFetcher reads, counted from the visits of TrafficVisits.
 */
package com.privero.standin;

import com.privero.standin.TrafficVisits.Totals;
import com.privero.standin.TrafficVisits.Visit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class FiftyOneLaHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StandInWebHost.params(exchange);
		String site = String.valueOf(params.get("id"));
		String body = null;
		if (path.equals("/report/0_help.asp")) {
			if (!TrafficVisits.account("51la", site, params.get("lookpass"))) {
				TrafficVisits.page(exchange, 200, "查看密码错误");
				return;
			}
			body = overview(TrafficVisits.all());
		} else if (path.matches("/report/(2_Day|3_last|3_Lailu)\\.asp")) {
			String cookie = URLDecoder.decode(String.valueOf(TrafficVisits.cookie(exchange, "ajid")), "UTF-8");
			String prefix = "lookpass_" + site + "=";
			if (!cookie.startsWith(prefix) || !TrafficVisits.account("51la", site, cookie.substring(prefix.length()))) {
				TrafficVisits.page(exchange, 403, "请输入查看密码");
				return;
			}
			List<Visit> visits = TrafficVisits.all();
			LocalDate today = LocalDate.now();
			if (path.contains("2_Day")) {
				body = days(TrafficVisits.between(visits, today.minusDays(30), today));
			} else if (path.contains("3_last")) {
				body = lastVisits(TrafficVisits.latest(visits, 20));
			} else {
				body = referrers(TrafficVisits.between(visits, today.minusDays(29), today));
			}
		}
		TrafficVisits.answer(exchange, body);
	}

	private static String row(String label, Totals t) {
		return "<tr><td>" + label + "</td><td>" + t.ip + "</td><td>" + t.pv + "</td><td>" + t.uv + "</td><td>" + t.newUv
				+ "</td><td>" + t.perVisitor() + "</td></tr>";
	}

	/** Today, yesterday, the day before, the last 7 and 30 days, all time and the highest days. */
	private static String overview(List<Visit> visits) {
		LocalDate today = LocalDate.now();
		StringBuilder sb = new StringBuilder("<table id=\"tabmain\">");
		sb.append("<tr><th>时段</th><th>IP</th><th>PV</th><th>UV</th><th>新UV</th><th>人均浏览</th></tr>");
		String[] labels = { "今日", "昨日", "前天" };
		for (int i = 0; i < 3; i++) {
			sb.append(row(labels[i], new Totals(TrafficVisits.between(visits, today.minusDays(i), today.minusDays(i)))));
		}
		Totals week = new Totals(TrafficVisits.between(visits, today.minusDays(6), today));
		Totals month = new Totals(TrafficVisits.between(visits, today.minusDays(29), today));
		sb.append("<tr><td>最近7日日均</td><td>" + week.ip / 7 + "</td><td>" + week.pv / 7 + "</td><td>" + week.uv / 7
				+ "</td><td>" + week.newUv / 7 + "</td><td>" + week.perVisitor() + "</td></tr>");
		sb.append("<tr><td>最近30日日均</td><td>" + month.ip / 30 + "</td><td>" + month.pv / 30 + "</td><td>" + month.uv / 30
				+ "</td><td>" + month.newUv / 30 + "</td><td>" + month.perVisitor() + "</td></tr>");
		sb.append(row("最近7日", week)).append(row("最近30日", month)).append(row("总计", new Totals(visits)));
		// the highest day of each figure: value, unit, day
		String[] units = { "IP", "PV", "UV", "UV" };
		int[] best = { -1, -1, -1, -1 };
		String[] high = new String[4];
		for (LocalDate d = visits.get(0).day; !d.isAfter(today); d = d.plusDays(1)) {
			Totals t = new Totals(TrafficVisits.between(visits, d, d));
			int[] values = { t.ip, t.pv, t.uv, t.newUv };
			for (int i = 0; i < 4; i++) {
				if (values[i] > best[i]) {
					best[i] = values[i];
					high[i] = values[i] + units[i] + d;
				}
			}
		}
		sb.append("<tr><td>历史最高</td><td>" + high[0] + "</td><td>" + high[1] + "</td><td>" + high[2] + "</td><td>"
				+ high[3] + "</td><td>-</td></tr>");
		return sb.append("</table>").toString();
	}

	private static String share(int part, int whole) {
		return Totals.ratio(100.0 * part, whole) + "%";
	}

	/** The last 31 days, newest first, each figure with its share of the whole. */
	private static String days(List<Visit> range) {
		if (range.isEmpty())
			return null;
		Totals all = new Totals(range);
		LocalDate today = LocalDate.now();
		StringBuilder sb = new StringBuilder("<div class=\"bodys_zw\">最近31天</div><div class=\"bodys_zw\">&nbsp;</div>");
		sb.append("<table class=\"bodys_zw\"><tr><th colspan=\"9\">每日统计</th></tr>");
		sb.append("<tr><th>日期</th><th colspan=\"2\">IP</th><th colspan=\"2\">UV</th><th colspan=\"2\">新UV</th><th colspan=\"2\">PV</th></tr>");
		sb.append("<tr><th></th><th>数量</th><th>占比</th><th>数量</th><th>占比</th><th>数量</th><th>占比</th><th>数量</th><th>占比</th></tr>");
		for (LocalDate d = today; !d.isBefore(today.minusDays(30)); d = d.minusDays(1)) {
			Totals t = new Totals(TrafficVisits.between(range, d, d));
			sb.append("<tr><td>" + d + "</td><td>" + t.ip + "&nbsp;</td><td>" + share(t.ip, all.ip) + "</td><td>" + t.uv
					+ "</td><td>" + share(t.uv, all.uv) + "</td><td>" + t.newUv + "</td><td>" + share(t.newUv, all.newUv)
					+ "</td><td>" + t.pv + "</td><td>" + share(t.pv, all.pv) + "</td></tr>");
		}
		return sb.append("<tr><td colspan=\"9\">合计见上</td></tr></table>").toString();
	}

	/** The latest visits, newest first. */
	private static String lastVisits(List<Visit> visits) {
		if (visits.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder("<table class=\"bodys_zw\"><tr><th colspan=\"5\">最近访客</th></tr>");
		sb.append("<tr><th>时间</th><th>IP</th><th>地区</th><th>来路</th><th>入口页面</th></tr>");
		for (Visit v : visits) {
			sb.append("<tr><td>" + v.when() + "</td><td>" + v.ip + "</td><td>" + v.area + "</td><td>"
					+ v.source("直接输入") + "</td><td><a href=\"" + v.entry + "\">" + v.entry + "</a></td></tr>");
		}
		return sb.append("<tr><td colspan=\"5\">共 " + visits.size() + " 条</td></tr></table>").toString();
	}

	/** Referrers of the last 30 days, most page views first. */
	private static String referrers(List<Visit> range) {
		if (range.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder("<table id=\"tablist\"><tr><th>来路</th><th>PV</th><th>UV</th><th></th><th>IP</th><th>新访客比例</th></tr>");
		for (Map.Entry<String, List<Visit>> e : TrafficVisits.bySource(range, "直接输入").entrySet()) {
			Totals t = new Totals(e.getValue());
			sb.append("<tr><td>" + e.getKey() + " [GO] | [列] [细] [史]</td><td>" + t.pv + "</td><td>" + t.uv
					+ "</td><td>|</td><td>" + t.ip + "</td><td>" + t.newRatio() + "%</td></tr>");
		}
		return sb.append("</table>").toString();
	}
}
