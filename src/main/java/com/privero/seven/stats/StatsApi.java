/*
 * Reads traffic reports for one account from a JSON web service over HTTP. fetchSummary looks the
 * account up in the local site table, posts its key and password to the login endpoint, and packs
 * the token, the key and the date pair into one array. Each fetcher passes those three values to
 * get, which splits the pair back into start and end query parameters. rows and join flatten the
 * JSON rows into ';'-separated strings, and chosen seconds columns are reformatted by
 * CommonUtils.formatDuration. Every failure is swallowed: a fetcher then returns null, and
 * fetchSummary keeps its empty defaults.
 */
package com.privero.seven.stats;

import android.content.Context;

import com.privero.seven.data.HttpMethod;
import com.privero.seven.data.HttpUtil;
import com.privero.seven.data.TrafficSite;
import com.privero.seven.data.TrafficSiteDao;
import com.privero.seven.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the StatsApi provider (site type 3), a JSON web API. fetchSummary logs in with the
 * account's site id and view password and gives {token, site id, "start,end"}; the token is
 * empty when the login failed. The fetchers take those three and give ';'-joined rows, or null.
 */
public final class StatsApi {
	public static String API = "http://api.statsapi.example/v1/";

	public static String[] fetchSummary(Context ctx, Integer siteId, String start, String end) {
		// Both start empty, so a failed lookup or login still yields an array of three, with an
		// empty token and possibly an empty key.
		String token = "";
		String key = "";
		try {
			TrafficSite site = new TrafficSiteDao(ctx).getSite(siteId);
			key = site.getKey();
			Map<String, String> form = new LinkedHashMap<String, String>();
			form.put("site", key);
			form.put("password", site.getPass());
			token = new JSONObject(HttpUtil.send(API + "login", form, HttpMethod.POST)).getString("token");
		} catch (Exception e) {
		}
		// The dates travel as one "start,end" string that get splits again at the comma, so
		// neither date may itself contain a comma.
		return new String[] { token, key, start + "," + end };
	}

	/** Daily rows date;ip;uv;uv_new;bounce;pv, then the totals pv;uv;ip;bounce;duration;depth. */
	public static List fetchDetails(String token, String site, String range) {
		try {
			JSONObject answer = get("trend", token, site, range);
			// The index -1 leaves every column as sent.
			List list = rows(answer.getJSONArray("rows"), -1);
			JSONArray total = answer.getJSONArray("total");
			// Column 4 of the totals holds seconds and is replaced in place by its formatted form
			// before joining; the totals line is always the last element of the list.
			total.put(4, CommonUtils.formatDuration(total.getLong(4)));
			list.add(join(total));
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/** Visits: area;time;from;ip;entry;exit;duration;pages. */
	public static List fetchSources(String token, String site, String range) {
		try {
			// Column 6, the visit duration in seconds, is reformatted before joining.
			return rows(get("visitors", token, site, range).getJSONArray("rows"), 6);
		} catch (Exception e) {
			return null;
		}
	}

	/** Referrers: from;pv;uv;ip;new visitor ratio;new visitors;visits. */
	public static List fetchTraffic(String token, String site, String range) {
		try {
			return rows(get("sources", token, site, range).getJSONArray("rows"), -1);
		} catch (Exception e) {
			return null;
		}
	}

	/** The rows joined by ';', with the seconds in column durationAt shown as a time. */
	private static List rows(JSONArray rows, int durationAt) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			// A negative index turns the formatting off; a row with fewer than durationAt + 1
			// cells makes getLong throw, and the fetcher then returns null.
			if (durationAt >= 0)
				row.put(durationAt, CommonUtils.formatDuration(row.getLong(durationAt)));
			list.add(join(row));
		}
		return list;
	}

	private static String join(JSONArray row) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.length(); i++) {
			// No separator goes before the first cell, so a row of three cells gives three fields
			// with two separators.
			sb.append(i == 0 ? "" : ";").append(row.getString(i));
		}
		return sb.toString();
	}

	private static JSONObject get(String report, String token, String site, String range) throws Exception {
		// dates[1] needs a comma in range; without one the index throws, and the calling fetcher
		// returns null.
		String[] dates = range.split(",");
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("token", token);
		query.put("site", site);
		query.put("start", dates[0]);
		query.put("end", dates[1]);
		return new JSONObject(HttpUtil.send(API + report, query, HttpMethod.GET));
	}
}
