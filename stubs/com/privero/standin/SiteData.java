/*
 * The made-up web the site tools' stand-ins serve (stubs/data/site_*.txt): sites, the pages the
 * search engines index, the links between them and the keywords a rank tool follows. Every count,
 * rank and weight the stand-in hosts answer is computed here from those files.
 */
package com.privero.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SiteData {

	/** The engines' letters in site_pages.txt: baidu google bing soso sogou yahoo etao youdao 360. */
	static final String ENGINES = "bgisoyed3";

	private SiteData() {
	}

	static String host(String url) {
		String host = url.replaceFirst("^https?://", "");
		int slash = host.indexOf('/');
		return (slash < 0 ? host : host.substring(0, slash)).toLowerCase();
	}

	static boolean ofSite(String url, String domain) {
		String host = host(url);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/** The site's record of site_sites.txt, or null. */
	static String[] site(String domain) throws IOException {
		for (String[] site : StandInWebHost.records("site_sites.txt")) {
			if (site[0].equalsIgnoreCase(domain)) {
				return site;
			}
		}
		return null;
	}

	static List<String[]> pages(char engine) throws IOException {
		List<String[]> pages = new ArrayList<String[]>();
		for (String[] page : StandInWebHost.records("site_pages.txt")) {
			if (page[2].indexOf(engine) >= 0) {
				pages.add(page);
			}
		}
		return pages;
	}

	/** The engine's pages of the site, all of them or those indexed within the last days. */
	static int siteCount(char engine, String domain, int days) throws IOException {
		int count = 0;
		for (String[] page : pages(engine)) {
			if (ofSite(page[0], domain) && (days <= 0 || Integer.parseInt(page[1]) < days)) {
				count++;
			}
		}
		return count;
	}

	/** Links to the site from the other sites' pages that the engine indexes. */
	static int linkCount(char engine, String domain) throws IOException {
		Set<String> indexed = new LinkedHashSet<String>();
		for (String[] page : pages(engine)) {
			indexed.add(page[0]);
		}
		int count = 0;
		for (String[] link : StandInWebHost.records("site_links.txt")) {
			if (ofSite(link[1], domain) && !ofSite(link[0], domain) && indexed.contains(link[0])) {
				count++;
			}
		}
		return count;
	}

	/** The other sites that link to the site. */
	static Set<String> linkingSites(String domain) throws IOException {
		Set<String> sites = new LinkedHashSet<String>();
		for (String[] link : StandInWebHost.records("site_links.txt")) {
			if (ofSite(link[1], domain) && !ofSite(link[0], domain)) {
				sites.add(host(link[0]));
			}
		}
		return sites;
	}

	/** The links on a page: to url, anchor. */
	static List<String[]> linksFrom(String url) throws IOException {
		List<String[]> links = new ArrayList<String[]>();
		for (String[] link : StandInWebHost.records("site_links.txt")) {
			if (link[0].equals(url)) {
				links.add(new String[] { link[1], link[2] });
			}
		}
		return links;
	}

	/** The engine's results for a keyword (pages whose title holds it), at most 100. */
	static List<String[]> search(char engine, String keyword) throws IOException {
		List<String[]> results = new ArrayList<String[]>();
		for (String[] page : pages(engine)) {
			if (results.size() < 100 && page[3].toLowerCase().contains(keyword.toLowerCase())) {
				results.add(page);
			}
		}
		return results;
	}

	/** Alexa's rank: 1 + the sites with more visits (from China only, if cn); 0 with no visits. */
	static int alexaRank(String domain, boolean cn) throws IOException {
		String[] site = site(domain);
		double visits = visits(site, cn);
		if (visits == 0) {
			return 0;
		}
		int rank = 1;
		for (String[] other : StandInWebHost.records("site_sites.txt")) {
			if (visits(other, cn) > visits) {
				rank++;
			}
		}
		return rank;
	}

	private static double visits(String[] site, boolean cn) {
		return site == null ? 0 : Double.parseDouble(site[13]) * (cn ? Double.parseDouble(site[14]) / 100 : 1);
	}

	/** Google's PageRank: one for each other site linking in, at most 10. */
	static int pageRank(String domain) throws IOException {
		return Math.min(10, linkingSites(domain).size());
	}

	/** Sogou's rank: one for each link in from a page Sogou indexes, at most 10. */
	static int sogouRank(String domain) throws IOException {
		return Math.min(10, linkCount('o', domain));
	}

	/**
	 * The site's Baidu keywords: keyword, place of its best page in Baidu's results, searches a
	 * day, visits a day that place brings (30% of the searches at the first place, divided by the
	 * place), page url, page title.
	 */
	static List<String[]> baiduKeywords(String domain) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] keyword : StandInWebHost.records("site_keywords.txt")) {
			List<String[]> results = search('b', keyword[0]);
			for (int i = 0; i < results.size(); i++) {
				if (ofSite(results.get(i)[0], domain)) {
					int searches = Integer.parseInt(keyword[1]);
					rows.add(new String[] { keyword[0], String.valueOf(i + 1), keyword[1],
							String.valueOf(searches * 30 / 100 / (i + 1)), results.get(i)[0], results.get(i)[3] });
					break;
				}
			}
		}
		return rows;
	}

	static int baiduVisits(String domain) throws IOException {
		int visits = 0;
		for (String[] row : baiduKeywords(domain)) {
			visits += Integer.parseInt(row[3]);
		}
		return visits;
	}

	/** The rank tools' Baidu weight, 0 to 9, from the visits Baidu brings a day. */
	static int baiduWeight(String domain) throws IOException {
		int[] steps = { 100, 500, 1000, 5000, 10000, 50000, 200000, 1000000, 5000000 };
		int visits = baiduVisits(domain);
		int weight = 0;
		while (weight < steps.length && visits >= steps[weight]) {
			weight++;
		}
		return weight;
	}

	/**
	 * The site's counts in the app server's index format: A baidu;domain:;1 day;7 days;30 days A,
	 * B google;link: B, C bing C, D soso;link:;1;7;30 days D, E sogou;domain: E, F yahoo F, G etao G,
	 * H youdao;link: H, I 360 I.
	 */
	static String indexText(String domain) throws IOException {
		return "A" + siteCount('b', domain, 0) + ";" + linkCount('b', domain) + ";" + siteCount('b', domain, 1) + ";"
				+ siteCount('b', domain, 7) + ";" + siteCount('b', domain, 30) + "A"
				+ "B" + siteCount('g', domain, 0) + ";" + linkCount('g', domain) + "B"
				+ "C" + siteCount('i', domain, 0) + "C"
				+ "D" + siteCount('s', domain, 0) + ";" + linkCount('s', domain) + ";" + siteCount('s', domain, 1) + ";"
				+ siteCount('s', domain, 7) + ";" + siteCount('s', domain, 30) + "D"
				+ "E" + siteCount('o', domain, 0) + ";" + linkCount('o', domain) + "E"
				+ "F" + siteCount('y', domain, 0) + "F"
				+ "G" + siteCount('e', domain, 0) + "G"
				+ "H" + siteCount('d', domain, 0) + ";" + linkCount('d', domain) + "H"
				+ "I" + siteCount('3', domain, 0) + "I";
	}

	/** An html page; its body is the second line, as on the engines' pages. */
	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head>\n<body>" + body + "\n</body></html>";
	}
}
