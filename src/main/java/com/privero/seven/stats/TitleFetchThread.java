/*
 * Fetches a page title on a background thread for a URL that SiteStore does not hold yet, and
 * stores it. run inserts a record and reads it back for its id. It then connects over HTTP,
 * directly on Wi-Fi and otherwise through the system proxy when one is set, parses the title tag
 * and saves it. Any fetch failure saves the URL as the title instead, and a message goes to
 * TitleHandler at the end.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Message;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;
import com.privero.seven.search.PageCharset;

import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;

//获取网页标题并保存到数据库的线程
public final class TitleFetchThread extends Thread {
	private TitleHandler handler;
	private String url = "";
	private Message message = null;
	private Context context;

	public TitleFetchThread(String url, Context context) {
		this.url = url;
		this.context = context;
		// Bound to the looper of the constructing thread, which must exist.
		handler = new TitleHandler(this);
	}
	
	//判断是否使用无线
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager!=null) {
			NetworkInfo[] mNetworkInfos=mConnectivityManager.getAllNetworkInfo();
			if (mNetworkInfos!=null) {
				for (int i = 0; i < mNetworkInfos.length; i++) {
					// True on the first network whose type name is exactly "WIFI" and that is
					// connected; with no manager or no networks the result is false.
					if (mNetworkInfos[i].getTypeName().equals("WIFI")&& mNetworkInfos[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	 
	@Override
	public final void run() {
		try {
			message = new Message();
			message.obj = 1;
			
			String url = this.url;
			Context context = this.context;
			try {
				SiteStore store = new SiteStore(context);
				SiteRecord siterecord = store.findByUrl(url);
				// A URL that is already stored ends the work here, and only the message is sent.
				if(siterecord==null){
					store.addSite(new SiteRecord(url,1));
					
					// Read back so the id assigned by the store is available for the title update.
					siterecord = store.findByUrl(url);
					
					try {
						// 组装URL
						if (!url.contains("http://")) {
							url = "http://" + url;
						}
						// 获得网页内容
						HttpURLConnection coon = null;
						if (isWifiConnected(context)) {
							coon = (HttpURLConnection) new URL(url).openConnection();
						} else {
							String proxyHost = Proxy.getDefaultHost();
							if (proxyHost != null) {
								SocketAddress addr = new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort());
								java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
								coon = (HttpURLConnection) new URL(url).openConnection(proxy);
							} else {
								coon = (HttpURLConnection) new URL(url).openConnection();
							}
						}
						// With five-second limits, a slow site ends in the catch below, which
						// stores the URL as the title.
						coon.setConnectTimeout(5000);
						coon.setReadTimeout(5000);
						// 获取标题
						Parser p = new Parser(coon);
						p.setEncoding(PageCharset.getPageCharset(url));
						String title = p.parse(new TagNameFilter("title")).asString().trim();
						
						// A blank title is replaced by the prefixed URL.
						if(title.equals("")){
							title = url;
						}
						
						new SiteStore(context).updateTitle(new SiteRecord(siterecord.getId(),"",0,title));
					}catch (Exception e) {
						e.printStackTrace();
						new SiteStore(context).updateTitle(new SiteRecord(siterecord.getId(),"",0,url));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after failures, since both inner blocks catch their exceptions.
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
