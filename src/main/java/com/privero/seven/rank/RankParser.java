/*
 * Turns a fetched page body into a rank string, choosing rules by the host in the query URL. Empty
 * or unusable bodies give "0", and the result is trimmed.
 */
package com.privero.seven.rank;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RankParser {
	public String result = "0";

	/**
	 * 从返回的页面源码中解析出排名信息
	 * 
	 * @param url
	 *            查询地址
	 * @param param
	 *            页面源码
	 * @return
	 */
	public String parseRank(String url, String param) {
		if (url.indexOf("toolbarqueries.google.com") > 0) {
			// Google排名
			result = "".equals(param) ? "0" : (param.indexOf("抱歉") >= 0 ? "0"
					: param.replace("Rank_1:1:", ""));
			result = "".equals(result) ? "0" : result;
		} else if (url.indexOf("ie.sogou.com") > 0) {
			// Sogou排名
			result = ("".equals(param) ? "0" : (param.indexOf("sogourank=") >= 0 ? param
					.replace("sogourank=", "")
					: "0"));
			result = "".equals(result) ? "0" : result;
		} else if (url.indexOf("alexa.com") > 0) {
			System.out.println(param+url);
			// Alexa
			result = ("".equals(param) ? "0" : (param.indexOf("抱歉") >= 0 ? "0"
					: ("Alexa Traffic Rank:"  + "(.*?)"
							+ "Sites Linking In:")));
			if (result != "0") {
				Pattern p = Pattern.compile(result);
				Matcher m = p.matcher(param);
				String rank = "";
				if (m.find()) {
					rank = m.toMatchResult().group(1);
				}
				result = rank.trim().replace("Traffic Rank in  CN:", ";")
						.toString();
				if (result.contains("No regional data")) {
					result = result.replace("No regional data", ";0");
				}

			}
			result = "".equals(result) ? "0" : result;
			result = result.replace(",", "");
		} else if (url.indexOf("baidu") > 0) {
			// 百度
			result = "无";
		}
		return result.trim();
	}
}
