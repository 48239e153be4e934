/*
 * Pulls a result count out of a search page's HTML, choosing its marker strings by which host and
 * query form the URI contains. Each branch gives "0" when its no-results phrase appears. Otherwise
 * it takes the text between two markers through extractBetween, strips filler characters and
 * stores the outcome in the public count field. A URI matching no branch leaves count untouched,
 * so the call returns the previous value, "0" at first. The return step trims and drops commas, so
 * " 1,234 " comes back as "1234".
 */
package com.privero.seven.search;

import com.privero.seven.util.CommonUtils;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchResultParser {
	public String count = "0";

	// 正则加提取字符
	private static String extractBetween(String sAll, String sStart, String sEnd) {
		// sStart and sEnd are spliced in as raw regex, so their metacharacters stay active. The
		// lazy group takes the text up to the first sEnd after the first sStart, and "." stops at
		// line breaks, so both markers must share a line. No match gives "0".
		String strRegxp = sStart
				+ "(.*?)" + sEnd;
		Pattern pCount = Pattern.compile(strRegxp);
		String result = "0";
		Matcher mCount = pCount.matcher(sAll);
		String str = "";
		if (mCount.find()) {
			MatchResult resultCount = mCount.toMatchResult();
			str = resultCount.group(1);
		} else {
			str = result;
		}

		return str.trim();
	}

	// parseChineseAmount reads counts with 万 or 亿 only, and gives "0" for a plain number.
	private static String amount(String count) {
		return count.contains("万") || count.contains("亿") ? CommonUtils.parseChineseAmount(count) : count;
	}

	// 获取收录数
	public String parseResultCount(String uri, String page) {
		// 0.百度域名收录
		if (uri.indexOf("www.baidu.com/s?wd=site") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉") >= 0) {
					strCount = "0";
				} else {
					// E.g. "找到相关结果约1,230,000个" yields "约1,230,000", then "1,230,000" on the next
					// line, and "1230000" once the return step strips commas.
					strCount = extractBetween(page, "找到相关结果", "个");
				}
				strCount = strCount.replace("约", "").trim();
			}

			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;

			// A "数" caught between the markers, as in "找到相关结果数约100个", is dropped here, leaving
			// "100".
			count = strCount.replace("数", "");
		}
		// 1.百度外链
		else if (uri.indexOf("www.baidu.com/s?wd=domain") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉，没有找到与") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "找到相关结果", "个");
				}
				strCount = strCount.replace("约", "").trim();
			}

			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount.replace("数", "");

		}
		// 2.雅虎
		else if (uri.indexOf("www.yahoo.cn") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {

				if (page.indexOf("抱歉，没有找到与") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "找到相关网页约", "条");
				}
				strCount = strCount.replace("约", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}
		// 3.搜搜
		else if (uri.indexOf("www.soso.com") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {

				if (page.indexOf("抱歉") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "搜索到约", "项结果，用时");
				}
				strCount = strCount.replace("约", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}
		// 4.搜狗
		else if (uri.indexOf("www.sogou.com") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉") >= 0) {
					strCount = "0";
				} else {
					// Takes the span's inner text as is, with no prefix to strip.
					strCount = extractBetween(page, "<span id=\"scd_num\">",
							"</span>");
				}
				strCount = strCount.trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;

		}
		// 5.必应
		else if (uri.indexOf("bing.com") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("未找到有关") >= 0) {
					strCount = "0";
				} else {
					// With the raw parentheses, the pattern "(共 (.*?) 条)" makes group 1 the whole
					// "共 X 条" span, which is why both characters are stripped next.
					strCount = extractBetween(page, "(共 ", " 条)");
				}
				strCount = strCount.replace("共", "").replace("条", "").trim();
			}

			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}
		// 6.etao
		else if (uri.indexOf("etao.com") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {

				if (page.indexOf("抱歉") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "相关的网页共", "篇");
				}
				// Removes parentheses around the number captured between the markers.
				strCount = strCount.replace("(", "").replace(")", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}
		// 7.谷歌
		else if (uri.indexOf("www.google.com.hk/search?hl=zh-CN") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("找不到和您的查询 ") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "找到约", "条结果");

					// extractBetween returns "0" on no match, so either no match or a zero count
					// moves on to the second marker pair.
					if (strCount.trim().equals("")
							|| strCount.trim().equals("0")) {
						strCount = extractBetween(page, "获得", "条结果");
					}
				}
				strCount = strCount.replace("约", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}
		// 8.有道收录
		else if (uri.indexOf("www.youdao.com/search?q=site") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉，没有找到链接到") >= 0) {
					strCount = "0";
				} else {
					// The markers include HTML, so the count must sit directly in the srd
					// element's text.
					strCount = extractBetween(page, "\"srd\">共", "条结果</span>");
				}
				strCount = strCount.replace("约", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			if (strCount.equals("") || strCount.equals("0")) {
				strCount = "0";
			} else {
				// Only a non-zero count goes through amount.
				strCount = amount(strCount);
			}
			count = strCount;
		}
		// 9.有道反链
		else if (uri.indexOf("www.youdao.com/search?q=link") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉，没有找到链接到") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "\"srd\">共", "条结果</span>");
				}
				strCount = strCount.replace("约", "").trim();
			}
			// Here even "0" is passed to amount. Only an empty string short-circuits.
			strCount = (strCount.equals("")) ? "0" : (amount(strCount));
			count = strCount;
		}
		// 10.360收录
		else if (uri.indexOf("so.360.cn/s?q=site") > 0) {
			String strCount = "0";
			if (page == "") {
				strCount = "0";
			} else {
				if (page.indexOf("抱歉，未找到和") >= 0) {
					strCount = "0";
				} else {
					strCount = extractBetween(page, "找到相关结果约", "个");
				}
				// Commas are stripped here before the zero check, as well as in the return step.
				strCount = strCount.replace(",", "").trim();
			}
			strCount = (strCount.equals("") || strCount.equals("0")) ? "0"
					: strCount;
			count = strCount;
		}

		return count.trim().replace(",", "");
	}
}
