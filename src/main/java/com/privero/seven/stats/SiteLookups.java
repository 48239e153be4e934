/*
 * Scrapes search engines, lookup pages, the app's server and the site itself for one host, and
 * buildSiteInfoJson assembles the answers into a single JSON text. Each private lookup makes its
 * own request, joins the page into one string or a Jsoup document, and pulls one figure out with a
 * regular expression or a selector, keeping a fixed default when that fails. The lookups share no
 * state except the static userAgent. They run one after another on the caller's thread, so
 * buildSiteInfoJson belongs on a worker thread, as in SiteCheckTask.
 */
package com.privero.seven.stats;

import android.content.Context;

import com.privero.seven.R;
import com.privero.seven.rank.JenkinsHash;
import com.privero.seven.util.CommonUtils;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Each lookup below fetches one page and reduces it to a single string, returning "--" whenever
 * the request, the read or the pattern match fails, so callers never see null from these helpers.
 */
public final class SiteLookups extends Thread {

	/**
	 * Sent by every request in this class except _weight_pr, which sets its own agent; it is
	 * public and mutable, so a change here affects all later lookups.
	 */
	public static String userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; qdesk 2.3.1186.202; Windows NT 6.1; Trident/5.0)";
			
	/**
	 * 百度收录数量
	 */
	private static String _index_baidu_s(String url) {
		BufferedReader in;
		StringBuffer s = new StringBuffer();
		// Any exception from the request, the read or the match leaves this "--" to be returned,
		// since the catch below is empty.
		String result = "--";
		URL url1;
		try {
			// url goes in unencoded after "site%3A", the encoded ':', so it must be a bare host; a
			// space or '&' in it would change the query.
			String site = "http://www.baidu.com/s?wd=site%3A" + url;
		
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			// gzip is not offered here, and the stream below is read without unwrapping.
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			// userAgent is read at call time, so a change to the static field applies to the next
			// lookup.
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			String tStr = s.toString();
			
			// Lines are joined without separators, so this pattern can match across what were line
			// breaks in the page. The non-greedy group takes the first, shortest count; the whole
			// match is taken and the lead-in and trailer are stripped, leaving only the middle
			// text.
			Pattern pattern = Pattern.compile("(找到相关结果数)(.+?)(个。)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				// For example "找到相关结果数12,300个。" gives "12,300", with separators kept; a leading 约
				// would stay, because only _backlink_baidu_domain strips it.
				result = matcher.group().replace("找到相关结果数", "");
				result = result.replace("个。", "") ;
			} else {
				result = "--";
			}
		} catch(Exception ie) {
		}
		return result;
	}
	
	/**
	 * 百度外链数量
	 */
	private static String _backlink_baidu_domain(String url) {
		BufferedReader in;
		StringBuffer s = new StringBuffer();
		String result = "--";
		URL url1;
		try {
			// Uses the domain: query with the same headers and reading as _index_baidu_s; only the
			// pattern differs.
			String site = "http://www.baidu.com/s?wd=domain%3A" + url;
		
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			String tStr = s.toString();
			
			Pattern pattern = Pattern.compile("(找到相关结果)(.+?)(个)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				// The trailer here is a bare "个", so the first one after the lead-in ends the
				// match: "找到相关结果约1,200个" gives "约1,200", and the line after the catch makes it
				// "1,200".
				result = matcher.group().replace("找到相关结果", "");
				result = result.replace("个", "") ;
			} else {
				result = "--";
			}
		} catch(Exception ie) {
		}
		// Applied after the try block, so it also runs on "--", which it leaves unchanged.
		result = result.replace("约", "");
		return result;
	}
	
	/**
	 * 服务器归属地查询
	 */
	private static String postIp(String ip, Context context) {
		String result = "--";
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The address is sent as the form field url to the app's own server, whose base comes
			// from the server string resource and must end with '/' for "app/postip" to join it
			// correctly.
			params.put("url", ip);
			// Spaces are removed from the whole reply; any exception keeps the "--" default.
			result = Jsoup.connect(context.getString(R.string.server)+"app/postip").data(params).timeout(8000).userAgent(userAgent).post().text().replace(" ","");
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * google收录
	 */
	private static String _index_google_site(String url) {
		
		String result = "--";
		// hl=zh-CN asks for the Chinese page, which the pattern below needs; url is appended
		// unencoded after site:.
		String site = "http://www.google.com.hk/search?hl=zh-CN&q=site:"+url;
		try {
			// The pattern runs on Jsoup's re-serialized HTML, not on the bytes received, so the
			// markup can differ from the raw page.
			String tStr = Jsoup.connect(site).userAgent(userAgent).timeout(5000).get().html();
			
			Pattern pattern = Pattern.compile("(找到约)(.+?)(条结果)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				// For example "找到约 1,230,000 条结果" gives "1,230,000" once the lead-in and trailer
				// are cut and the spaces trimmed.
				result = matcher.group().replace("找到约", "");
				result = result.replace("条结果", "");
				result = result.trim();
			} else {
				result = "--";
			}
		} catch (Exception ie) {
		}
		return result;
	}
	
	/**
	 * google反链
	 */
	private static String _backlink_google_link(String url) {
		
		String result = "--";
		// Uses the link: query; everything else matches _index_google_site, so a change to the
		// count parsing belongs in both.
		String site = "http://www.google.com.hk/search?hl=zh-CN&q=link:"+url;
		try {
			String tStr = Jsoup.connect(site).userAgent(userAgent).timeout(5000).get().html();
			
			Pattern pattern = Pattern.compile("(找到约)(.+?)(条结果)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				result = matcher.group().replace("找到约", "");
				result = result.replace("条结果", "");
				result = result.trim();
			} else {
				result = "--";
			}
		} catch (Exception ie) {
		}
		return result;
	}
	
	/**
	 * 搜搜收录
	 */
	private static String _index_soso_site(String url) {
		
		String result = "--";
		String site = "http://www.soso.com/q?w=site:"+url;
		try {
			String tStr = Jsoup.connect(site).userAgent(userAgent).timeout(5000).get().html();
			
			// For example "搜索到约5,400项结果" gives "5,400".
			Pattern pattern = Pattern.compile("(搜索到约)(.+?)(项结果)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				result = matcher.group().replace("搜索到约", "");
				result = result.replace("项结果", "");
				result = result.trim();
			} else {
				result = "--";
			}
		} catch (Exception ie) {
		}
		return result;
	}
	
	/**
	 * 搜搜反链
	 */
	private static String _backlink_soso_link(String url) {
		
		String result = "--";
		// Adds pid=s.idx to a link: query; parsing is the same as in _index_soso_site.
		String site = "http://www.soso.com/q?pid=s.idx&w=link:"+url;
		try {
			String tStr = Jsoup.connect(site).userAgent(userAgent).timeout(5000).get().html();
			
			Pattern pattern = Pattern.compile("(搜索到约)(.+?)(项结果)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				result = matcher.group().replace("搜索到约", "");
				result = result.replace("项结果", "");
				result = result.trim();
			} else {
				result = "--";
			}
		} catch (Exception ie) {
		}
		return result;
	}
	
	/**
	 * 360索引量
	 */
	private static String _index_360_s(String url) {
		BufferedReader in;
		StringBuffer s = new StringBuffer();
		String result = "--";
		URL url1;
		try {
			// The site: query with url unencoded, as in the Baidu lookups.
			String site = "http://so.360.cn/s?q=site%3A" + url;
		
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			
			// Unlike the Baidu lookups, the text is parsed and re-serialized before matching.
			String tStr = Jsoup.parse(s.toString(), "").html();
			Pattern pattern = Pattern.compile("(找到相关结果约)(.+?)(个)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				// For example "找到相关结果约800个" gives "800".
				result = matcher.group().replace("找到相关结果约", "");
				result = result.replace("个", "") ;
			} else {
				result = "--";
			}
		} catch(Exception ie) {
		}
		return result;
	}
	
	
	/**
	 * 服务器信息
	 */
	private static String[] _web_info(String siteURL) {
		
		// Slots 0 to 6 are read by position in buildSiteInfoJson: 0 title, 1 keywords, 2
		// description, 3 charset meta, 4 Server header, 5 status line, 6 gzip text. All are
		// written together at the end, so any exception before that leaves every slot "--".
		String[] webInfo = {"--","--","--","--","--","--","--"};
		BufferedReader in;
		StringBuffer s = new StringBuffer();
		
		URL url1;
		try {
			// Only plain http is tried; the connection below and the Jsoup fetch both use this
			// address, so the page is requested twice.
			String site = "http://"+siteURL;
		
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			// Gzip is requested here only; the body is unwrapped with GZIPInputStream only when
			// the Content-Encoding header says gzip.
			connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			
			String thisServer = "--";
			List<String> getServer = connection.getHeaderFields().get("Server");
	        // Only the first Server value is used; a missing header keeps "--".
	        if ((getServer != null) && !getServer.isEmpty()) {
	        	thisServer = getServer.get(0);
	        	if (thisServer == null) {
	        		thisServer = "--";
	        	}
	        }
			
	        //网站编码
	        String charset = "utf-8";
	        // First pass over the page, used only to find the charset for decoding the body read
	        // below. The loop keeps the last content-type meta naming a charset; utf-8 stays if none.
	        Document doc = Jsoup.connect(site).userAgent(userAgent).timeout(5000).get();
			Elements meTagAll = doc.head().select("meta");
			Iterator iterator = meTagAll.iterator();
			while (iterator.hasNext()) {
				Element me = (Element) iterator.next();
				// Only http-equiv content-type metas are read, so a page that names its charset
				// with a bare charset attribute keeps utf-8.
				if ("content-type".equalsIgnoreCase(me.attr("http-equiv")) && me.attr("content").contains("charset")) {
					charset = me.attr("content");
				}
			}
			// Reduces a content value to the bare name, for example "text/html; charset=gbk" gives
			// "gbk".
			charset = charset.replace("text/html","").replace(";","").replace("charset","").replace("=","").trim();
					
			String thisHttp = "--";
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			
			// the status line is stored under the null header key
			Set<String> httpKey = headerFields.keySet();
			// Scans every key and keeps the value of the null one.
			for (String header : httpKey) {
				if (header == null) {
					thisHttp = connection.getHeaderField(header);
				}
			}
			// No null key was found, so a fixed status line is reported instead of "--".
			if (thisHttp.equals("--")) {
				thisHttp = "HTTP/1.1 200 OK";
			}
			
			//是否启用gzip 
			String thisGzip = "未启用gzip压缩";
			// equalsIgnoreCase lets "GZIP" count as enabled; any other encoding, or no header,
			// gives the not-enabled text.
			List<String> getGzip = connection.getHeaderFields().get("Content-Encoding");
	        if ((getGzip != null) && !getGzip.isEmpty()) {
	        	thisGzip = getGzip.get(0);
	        	if ((thisGzip != null) && thisGzip.equalsIgnoreCase("gzip")) {
	        		thisGzip = "已启用gzip压缩";
	        	} else {
	        		thisGzip = "未启用gzip压缩";
	        	}
	        }
	        
	    	// The header text was replaced with one of two fixed messages above, so this
	    	// comparison against the enabled message decides the stream wrapping.
	    	if (thisGzip.equals("已启用gzip压缩")) {
	    		in = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream()), charset));
	    	} else {
	    		in = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
	    	}		
	    	
			// A charset name the platform does not know makes the reader constructor above throw,
			// and every slot then stays "--".
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			
	        // This parse of the body, decoded with the charset found, replaces the first Jsoup
	        // document for everything below.
	        doc = Jsoup.parse(s.toString(), "");
	        
	        //keywords与description
	        String keywords = "--";
	        String desc = "--";
	        // Holds the raw content value, not the stripped name used for decoding, and stays
	        // empty rather than "--" when no content-type meta exists.
	        String thisCharset = "";
			Elements meTags = doc.head().select("meta");
			Iterator iterator1 = meTags.iterator();
			while (iterator1.hasNext()) {
				Element me = (Element) iterator1.next();
				// Names are compared case-insensitively, and when a tag repeats, the last one
				// wins.
				if ("keywords".equalsIgnoreCase(me.attr("name"))) {
					keywords = me.attr("content");
				}
				if ("description".equalsIgnoreCase(me.attr("name"))) {
					desc = me.attr("content");
				}
				if ("content-type".equalsIgnoreCase(me.attr("http-equiv"))) {
					thisCharset = me.attr("content");
				}
			}
			
			// Jsoup gives an empty title, not "--", when the page has none.
			webInfo[0] = doc.title();
			webInfo[1] = keywords;
			webInfo[2] = desc;
			webInfo[3] = thisCharset;
			webInfo[4] = thisServer;
			webInfo[5] = thisHttp;
			webInfo[6] = thisGzip;
			
		} catch (Exception ie) {
		}
		
		return webInfo;
		
	}

	
	/**
	 * 必应ip反查数量 
	 */
	private static String _ip_reverse_bing(String ip) {
		
		BufferedReader in;
		// Unlike the other lookups, the result starts empty, so an exception before the match
		// returns "" and not "--".
		StringBuffer sb = new StringBuffer();
		StringBuffer s = new StringBuffer();
		URL url1;
		// ip is put straight into the query, so it must already be an address, as pingHost
		// supplies in buildSiteInfoJson.
		String site = "http://cn.bing.com/search?q=ip%3A"+ ip;
		try {
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			String tStr = Jsoup.parse(s.toString(), "").html();
			
			// The match starts at the count element's id: for example id="count">1,234条结果 gives
			// "1,234" after the cuts below.
			Pattern pattern = Pattern.compile("(id=\"count\")(.+?)(条结果)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				// Removes the marker, the trailer and any '>' left from the tag, so only the text
				// between them remains.
				sb.append(matcher.group().replace("id=\"count\"", "").replace("条结果", "").replace(">", ""));
			} else {
				sb.append("--");
			}
		} catch (Exception ie) {
		}
		return sb.toString();
	}
	
	/**
	 * 爱站权重值
	 */
	private static String _weight_aizhan(String url) {
		  
		String result = "--";
		
    	try {
    		// The title before the first '/' is kept, for example "3/10" gives "3"; a leading "n"
    		// is reported as "0", and a title without '/' gives "--".
    		result = Jsoup.connect("http://www.aizhan.com/getbr.php?url="+url+"&style=1").timeout(4000).userAgent(userAgent).get().select("a[href]").attr("title").toString();
    		// Elements.attr reads the first link that has a title, and none gives "" and so "--";
    		// this lookup waits at most four seconds, less than the others.
    		if (result.contains("/")) {
    			result = result.substring(0, result.indexOf("/"));
    			if (result.equals("n")) {
    				result = "0";
    			}
    		} else {
    			result = "--";
    		}
			
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * PR值
	 */
	private static String _weight_pr(String url) {
        
		// The query carries a hash of "info:" plus the host after a fixed prefix, so host and hash
		// input must stay the same string.
		String googlePRURL = "http://toolbarqueries.google.com/tbr?client=navclient-auto&hl=en&ch=6"
				+ new JenkinsHash().hash(("info:" + url).getBytes())
				+ "&ie=UTF-8&oe=UTF-8&features=Rank&q=info:" + url;
		HttpURLConnection prc = null;
		StringBuffer sb = new StringBuffer();
		String pr = "--";
		try {
			prc = (HttpURLConnection) new URL(googlePRURL).openConnection();
			prc.setConnectTimeout(5000);
       		prc.setReadTimeout(5000);
       		// This request sends its own agent and not the shared userAgent.
       		prc.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.41 Safari/534.7");  
       		prc.setRequestProperty("Accept", " images/gif, image/x-xbitmap, image/jpeg ,*/*");  
       		prc.setRequestProperty("Accept-Encoding", "deflate");
       		prc.setRequestProperty("Accept-Charset", "null");  
       		prc.setRequestProperty("Connection", "Keep-Alive");  
       		prc.setDoInput(true);
       		prc.setRequestMethod("GET");
			prc.connect();
			// getResponseCode sends the request; an error status makes getInputStream throw, and
			// the catch leaves "--".
			prc.getResponseCode();
       		BufferedReader rd = new BufferedReader(new InputStreamReader(prc.getInputStream(), "utf-8"));
			String s = "";
			while ((s = rd.readLine()) != null) {
				sb.append(s);
			}
			
			// The whole body is kept, joined without line breaks, before the checks below.
			pr = sb.toString();
 	        // A reply containing the apology text becomes "--"; otherwise only the "Rank_1:1:"
 	        // prefix is removed, so "Rank_1:1:4" gives "4".
 	        if (pr.contains("抱歉")) {
	            pr = "--";
	        } else {
	            pr = pr.replace("Rank_1:1:", "");
	        }
		} catch (Exception e) {
		} finally {
			prc.disconnect();
		}
		return pr;
	}
	
	/**
	 * 百度首页第一个域名
	 */
	private static String _baidu_top_url(String url) {
	    
		HttpURLConnection prc = null;
		StringBuffer sb = new StringBuffer();
		String website_url = "--";
		try {
			// Searches with url as the plain query, not with site:, and reads the first result.
			String bdURL = "http://www.baidu.com/s?wd="+url;
			prc = (HttpURLConnection) new URL(bdURL).openConnection();
			prc.setConnectTimeout(5000);
       		prc.setReadTimeout(5000);
       		prc.setRequestProperty("User-Agent",userAgent);  
       		prc.setRequestProperty("Accept", " images/gif, image/x-xbitmap, image/jpeg ,*/*");  
       		prc.setRequestProperty("Accept-Encoding", "deflate");
       		prc.setRequestProperty("Accept-Charset", "null");  
       		prc.setRequestProperty("Connection", "Keep-Alive");  
       		prc.setDoInput(true);
       		prc.setRequestMethod("GET");
			prc.connect();
			prc.getResponseCode();
       		BufferedReader rd = new BufferedReader(new InputStreamReader(prc.getInputStream(), "utf-8"));
			String s = "";
			while ((s = rd.readLine()) != null) {
				sb.append(s);
			}
			
			Document doc = Jsoup.parse(sb.toString(), "");
			
			// Takes the first element of class g; a page without one throws here and "--" is
			// returned.
			Element a = doc.getElementsByClass("g").get(0);
			
	        website_url = a.text(); 
	        // Keeps the text after the last '/'; "a/b/c" gives "c", and text without '/' is kept
	        // whole because the index is -1 + 1 = 0.
	        website_url = website_url.substring(website_url.lastIndexOf("/")+1);
		} catch (Exception e) {
		} finally {
			prc.disconnect();
		}
		return website_url;
	}
	
	/**
	 * 查whois创建日期
	 */
	public static String _whois_create_date(String url) {
	     
		HttpURLConnection prc = null;
		StringBuffer sb = new StringBuffer();
		String website_create_date = "--";
		try {
			// url is appended unencoded as the q parameter of the whois page.
			String cdTURL = "http://tool.admin5.com/whois/?q="+url;
			prc = (HttpURLConnection) new URL(cdTURL).openConnection();
			prc.setConnectTimeout(5000);
       		prc.setReadTimeout(5000);
       		prc.setRequestProperty("User-Agent",userAgent);  
       		prc.setRequestProperty("Accept", " images/gif, image/x-xbitmap, image/jpeg ,*/*");  
       		prc.setRequestProperty("Accept-Encoding", "deflate");
       		prc.setRequestProperty("Accept-Charset", "null");  
       		prc.setRequestProperty("Connection", "Keep-Alive");  
       		prc.setDoInput(true);
       		prc.setRequestMethod("GET");
			prc.connect();
       		BufferedReader rd = new BufferedReader(new InputStreamReader(prc.getInputStream(), "utf-8"));
			String s = "";
			while ((s = rd.readLine()) != null) {
				sb.append(s);
			}
			
			// Only the first element of class row1 is read; if none exists, get(0) throws and "--"
			// is kept.
			Element row1 = Jsoup.parse(sb.toString(), "").getElementsByClass("row1").get(0);
			
			// Cells 1 and 3 of the first matching row form "cell1(创建于cell3)"; a missing row or
			// cell throws and "--" is returned.
			website_create_date =  row1.select("td").get(1).text() + "(创建于"+row1.select("td").get(3).text()+")";
			
		} catch (Exception e) {
		} finally {
			prc.disconnect();
		}
		return website_create_date;
	}
	
	/**
	 * 查icp备案
	 */
	public static String[] _icp_record(String url) {
		
		// Slots are read in buildSiteInfoJson as icp, webtype, tenure and nature, filled from
		// cells 3, 2, 1 and 6 in that order.
		String[] result = {"--","--","--","--"};
		try {
			// The path is the first table under class result, its third row, then that row's
			// cells; a missing level throws before any slot is set.
			Elements str = Jsoup.connect("http://www.icpchaxun.com/beian.aspx?icpType=1&icpValue="+url).userAgent(userAgent).timeout(5000).get().getElementsByClass("result").select("table").get(0).select("tr").get(2).select("td");
			result[0] = str.get(3).text();
			result[1] = str.get(2).text();
			result[2] = str.get(1).text();
			// Slots are set one by one, so a row of five cells fills slots 0 to 2 and leaves slot
			// 3 as "--" when get(6) throws.
			result[3] = str.get(6).text();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Builds the reply text by position, so the order of values in each array is part of the
	 * format: index holds the five Baidu figures, then two Google, two soso and two 360 values;
	 * weight holds bing, baidu, google, aizhan and top url; domain holds whois and the four record
	 * fields; ip holds nine values; web holds title, keywords and description. Lookups run one
	 * after another on the calling thread, each with its own timeouts, so the total wait adds up.
	 * An exception stops appending, and the text built so far is returned.
	 */
	public static String buildSiteInfoJson(String url, Context context) {
		StringBuffer sb = new StringBuffer();
		try {
			// url is written between quotes as it is; only the three web values below go through
			// JSONObject.quote, so no other value is escaped.
			sb.append("{\"url\":\"" + url + "\",\"data\":{\"index\":[[");
		
			String baidu_site = _index_baidu_s(url);
		
			String baidu_domain = _backlink_baidu_domain(url);
		
			String google_site = _index_google_site(url);
			String google_link = _backlink_google_link(url);
		
			String soso_site = _index_soso_site(url);
			String soso_link = _backlink_soso_link(url);
		
			// The lm values ask for counts limited to the last 1, 7 and 30 days.
			String s1d = queryBaiduSiteCountWithLm(url,"1");
			String s7d = queryBaiduSiteCountWithLm(url,"7");
			String s1m = queryBaiduSiteCountWithLm(url,"30");
		
			// The first index array holds, in order, the site count, the domain count and the 1, 7
			// and 30-day counts.
			sb.append("\"" + baidu_site + "\",\"" + baidu_domain + "\",");
			sb.append("\"" + s1d + "\",\"" + s7d + "\",\"" + s1m + "\"],[");
			
			sb.append("\"" + google_site + "\",\"" + google_link + "\"],[");
			sb.append("\"" + soso_site + "\",\"" + soso_link + "\"],[");
		
			String index_360 = _index_360_s(url);
			// Fixed "--" keeps the 360 array at two entries.
			String backlink_360 = "--";
			sb.append("\"" + index_360 + "\",\"" + backlink_360 + "\"]],\"weight\":[");
		
			String google_pr = _weight_pr(url);
			// Placeholders keep the weight array positions stable.
			String baidu_pr = "--";
			String bing_pr = "--";
		
			String aizhan = _weight_aizhan(url);
		
			String baidu_top_url = _baidu_top_url(url);
		
			sb.append("\"" + bing_pr + "\",\"" + baidu_pr + "\",\"" + google_pr + "\",\"" + aizhan + "\",\"" + baidu_top_url + "\"],\"domain\":[");
			
		
			String whois = _whois_create_date(url);
			
			String[] icp_reocrd = _icp_record(url);
			String icp = icp_reocrd[0];
			String webtype = icp_reocrd[1];
			String tenure = icp_reocrd[2];
			String nature = icp_reocrd[3];
			
			
			sb.append("\"" + whois.trim() + "\",");
			sb.append("\"" + icp + "\",");
			sb.append("\"" + webtype + "\",");
			sb.append("\"" + tenure + "\",");
			sb.append("\"" + nature + "\"],\"ip\":[");
		
		
			// Fetched before the ping; a failed fetch leaves all its slots "--", and those then
			// appear in both the ip and the web arrays.
			String[] webInfo = _web_info(url) ;
			// The pinged address feeds both the location lookup and the reverse lookup, so it must
			// be resolved first.
			String pingIp = CommonUtils.pingHost(url);
			// The server's whole reply, with spaces removed, becomes slot 1 of the ip array.
			String ipAddr  = postIp(pingIp,context);
			String thisServer = webInfo[4];
			String thisHttp = webInfo[5];
			String thisWebCharset = webInfo[3];
			String thisWebGzip = webInfo[6];
			// May be "" rather than "--" when its request fails, and is written as is.
			String thisBingIp = _ip_reverse_bing(pingIp);
		
		
			sb.append("\"" + pingIp + "\",");
			sb.append("\"" + ipAddr + "\",");
			// Two fixed "未知" entries hold positions 2 and 3 of the ip array.
			sb.append("\"" + "未知" + "\",");
			sb.append("\"" + "未知" + "\",");
			sb.append("\"" + thisServer + "\",");
			sb.append("\"" + thisHttp + "\",");
			sb.append("\"" + thisWebCharset + "\",");
			sb.append("\"" + thisWebGzip + "\",");
			sb.append("\"" + thisBingIp + "\"],\"web\":[");

			String website_title = webInfo[0];
			String website_keywords = webInfo[1];
			String website_description =  webInfo[2];
		
			// JSONObject.quote adds the surrounding quotes and escapes the text, so no quotes are
			// appended here.
			sb.append(JSONObject.quote(website_title) + ",");
			sb.append(JSONObject.quote(website_keywords) + ",");
			sb.append(JSONObject.quote(website_description));
			
			// Appended last, so only a run that got this far ends with "]}}", which isReport in
			// SiteCheckTask requires.
			sb.append("]}}");
		} catch (Exception e) {
		}
		return sb.toString();
	}


	/**
	 * Same count pattern as _index_baidu_s, with lm added to the query to limit the time range.
	 */
	private static String queryBaiduSiteCountWithLm(String url, String lm) {
		BufferedReader in;
		
		StringBuffer s = new StringBuffer();
		String result = "--";
		URL url1;
		try {
			// Adds tn=baiduadv and lm to the site: query; buildSiteInfoJson passes lm as "1", "7"
			// and "30".
			String site = "http://www.baidu.com/s?wd=site%3A" + url + "&tn=baiduadv&lm=" + lm;
		
			url1 = new URL(site);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("Accept", "text/html, image/png, image/jpeg,image/gif, image/x-xbitmap, */*");  
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "null");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setUseCaches(false);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				s.append(line);
			}
			String tStr = s.toString();
			
			// Uses the same pattern as _index_baidu_s, so the filtered page must carry the same
			// phrase, or "--" is returned.
			Pattern pattern = Pattern.compile("(找到相关结果数)(.+?)(个。)");
			Matcher matcher = pattern.matcher(tStr);
			if (matcher.find()) {
				result = matcher.group().replace("找到相关结果数", "");
				result = result.replace("个。", "") ;
			} else {
				result = "--";
			}
		} catch(Exception ie) {
		}
		return result;
	}

}
