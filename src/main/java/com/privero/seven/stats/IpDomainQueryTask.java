/*
 * Runs as a ResultListTask: query() resolves the address, reads Bing's ip: result page with Jsoup
 * and fills the rows, and the base class later shows them and the returned hint on the UI thread.
 * The hint is always one of three string resources: unresolved, none found, or found with the
 * count text.
 */
package com.privero.seven.stats;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IP反查域名：resolves the domain (an IP stays as it is) and lists the sites that Bing's ip: query
 * finds on that address as rows {id: number, url: host, word: page title}.
 */
public final class IpDomainQueryTask extends ResultListTask {
	private final String domain;
	private final Context context;

	public IpDomainQueryTask(String domain, View view, ArrayList items, SimpleAdapter adapter, Context context) {
		// The context must be the Activity that holds ip_query_progress, since the cast and the
		// lookup run here; the hint view comes from view.
		super(items, adapter, (ProgressBar) ((Activity) context).findViewById(R.id.ip_query_progress),
				(TextView) view.findViewById(R.id.hint));
		this.domain = domain;
		this.context = context;
	}

	@Override
	String query(List<HashMap<String, String>> rows) {
		String ip;
		try {
			ip = InetAddress.getByName(domain).getHostAddress();
		} catch (Exception e) {
			return context.getString(R.string.ipdomain_unresolved, domain);
		}
		String count = "";
		try {
			Document doc = Jsoup.connect("http://cn.bing.com/search?q=ip%3A" + ip).userAgent(SiteLookups.userAgent)
					.timeout(5000).get();
			for (Element link : doc.select("li.b_algo h2 a")) {
				HashMap<String, String> row = new HashMap<String, String>();
				// The id is the 1-based position at the time of adding, so the third link found
				// gets "3".
				row.put("id", String.valueOf(rows.size() + 1));
				row.put("url", CommonUtils.extractHost(link.attr("href")));
				row.put("word", link.text());
				rows.add(row);
			}
			Element total = doc.getElementById("count");
			count = total == null ? "" : total.text();
		} catch (Exception e) {
		}
		// Rows added before a failed request or parse are kept, so a partial list still gives the
		// found hint, possibly with an empty count.
		if (rows.isEmpty()) {
			return context.getString(R.string.ipdomain_none, ip);
		}
		return context.getString(R.string.ipdomain_found, ip, count);
	}
}
