/*
 * Stand-in for www.aizhan.com, the site report tool: /siteall/<site> is its report page (index
 * counts, Alexa rank, PR, last Baidu index date, domain age, ICP record, server and page facts,
 * some in the page's scripts as the tool wrote them) and /getbr.php?url=<site> its Baidu weight
 * badge; everything computed from the sites' data (SiteData).
 */
package com.privero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;

final class AizhanHost implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String domain = path.startsWith("/siteall/") ? path.substring(9)
				: path.equals("/getbr.php") ? StandInWebHost.params(exchange).get("url") : null;
		if (domain == null) {
			return;
		}
		String[] site = SiteData.site(domain);
		if (site == null) {
			StandInWebHost.notFound(exchange);
		} else if (path.equals("/getbr.php")) {
			StandInWebHost.reply(exchange, 200, "text/html", "<a href=\"http://www.aizhan.com/siteall/" + domain
					+ "\" title=\"" + SiteData.baiduWeight(domain) + "/9\"><img src=\"/images/br.gif\"></a>");
		} else {
			StandInWebHost.reply(exchange, 200, "text/html", SiteData.page(domain + " 综合查询", report(domain, site)));
		}
	}

	private static String report(String domain, String[] site) throws IOException {
		int lastIndexed = Integer.MAX_VALUE;
		for (String[] page : SiteData.pages('b')) {
			if (SiteData.ofSite(page[0], domain)) {
				lastIndexed = Math.min(lastIndexed, Integer.parseInt(page[1]));
			}
		}
		int sameIp = 0;
		for (String[] other : StandInWebHost.records("site_sites.txt")) {
			if (other[6].equals(site[6])) {
				sameIp++;
			}
		}
		Period age = Period.between(LocalDate.parse(site[8]), LocalDate.now());
		int visits = Integer.parseInt(site[13]);
		return "<table><tr><td>百度收录</td><td id=\"baidu\">" + SiteData.siteCount('b', domain, 0)
				+ "</td><td>百度反链</td><td id=\"baidu_r\">" + SiteData.linkCount('b', domain)
				+ "</td></tr><tr><td>Google收录</td><td id=\"google\">" + SiteData.siteCount('g', domain, 0)
				+ "</td><td>Google反链</td><td id=\"google_r\">" + SiteData.linkCount('g', domain)
				+ "</td></tr><tr><td>搜搜收录</td><td id=\"soso\">" + SiteData.siteCount('s', domain, 0)
				+ "</td><td>搜搜反链</td><td id=\"soso_r\">" + SiteData.linkCount('s', domain) + "</td></tr></table>"
				+ "<div>Alexa排名：<span id=\"alexa_3months\">" + SiteData.alexaRank(domain, false) + "</span> 预估日均：<span id=\"alexa_IPPV\">IP≈"
				+ visits + " PV≈" + visits * 3 + "</span></div>"
				+ "<div>PR：<span id=\"main_pr\"></span><img src=\"http://www.aizhan.com/images/pr/pr" + SiteData.pageRank(domain) + ".gif\"></div>"
				+ "<div>百度最近收录：<span id=\"baidu_date\">"
				+ (lastIndexed == Integer.MAX_VALUE ? "--" : LocalDate.now().minusDays(lastIndexed).toString()) + "</span></div>"
				+ "<div>域名年龄：<span id=\"domain_date\"></span> 备案号：<span id=\"icp_icp\">" + site[9]
				+ "</span> 性质：<span id=\"icp_kind\">" + site[10] + "</span> 名称：<span id=\"icp_unit\">" + site[11]
				+ "</span> 审核时间：<span id=\"icp_passtime\">" + site[12] + "</span></div>"
				+ "<div>标题：<span id=\"webpage_title\">" + site[1] + "</span> 关键字：<span id=\"webpage_keywords\">" + site[2]
				+ "</span> 描述：<span id=\"webpage_description\">" + site[3] + "</span></div>"
				+ "<script>$(\"#domain_date\").html(\"" + age.getYears() + "年" + age.getMonths() + "月\");</script>"
				+ "<script>var ip=({\"address\":\"" + site[7] + "\",\"ip\":\"" + site[6] + "\",\"num\":\"" + sameIp + "\"});</script>"
				+ "<script>$(\"#main_speed\").html(\"电信响应:" + site[15] + "毫秒联通响应:" + site[16] + "毫秒\");</script>"
				+ "<script>$(\"#webpage_Protocol\").html(\"HTTP/1.1 200 OK\");$(\"#webpage_ContentType\").html(\"text/html"
				+ (site[4].isEmpty() ? "" : "; charset=" + site[4]) + "\");$(\"#webpage_Server\").html(\"" + site[5]
				+ "\");$(\"#webpage_ETag\").html(\"&nbsp;\");$(\"#webpage_ContentEncoding\").html(\"&nbsp;\");$(\"#webpage_ContentLength\").html(\"&nbsp;\");</script>";
	}
}
