/*
 * Stand-in for the app's own server, app.privero.example (the string resource remoteurl): the
 * newest version and its changelog, the home banner's cache version and top.zip (the topinfo
 * SQLite table and the slide images), a device's ad state and the remove-ads page. Every answer
 * is computed from stubs/data/appserver: versions, changelog, banners with banner/<image>, and
 * adstate. A device's ads count as not removed unless a test's own setAdState call says otherwise.
 */
package com.privero.standin;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AppServerHost implements HttpHandler {

	private static final Map<String, String> AD_STATES = new ConcurrentHashMap<String, String>();

	/** Sets the ad state the server answers for a device (1 = ads removed); null drops it. */
	public static void setAdState(String udid, String mode) {
		if (mode == null) {
			AD_STATES.remove(udid);
		} else {
			AD_STATES.put(udid, mode);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String udid = StandInWebHost.params(exchange).get("udid");
		String[] latest = latestVersion();
		if (path.equals("/app/yidongzzv.html")) {
			page(exchange, latest == null ? null : latest[0]);
		} else if (path.equals("/app/androidlog.html")) {
			page(exchange, latest == null ? null : changeLog(latest));
		} else if (path.equals("/app/yidongzztopv.html")) {
			page(exchange, bannerVersion());
		} else if (path.equals("/app/top.zip")) {
			byte[] zip = bannerZip();
			if (zip == null) {
				StandInWebHost.notFound(exchange);
			} else {
				StandInWebHost.reply(exchange, 200, "application/zip", zip, null);
			}
		} else if (path.equals("/app/clientadstate")) {
			page(exchange, udid == null ? null : adState(udid));
		} else if (path.equals("/app/clientapplyad") && udid != null) {
			page(exchange, "<html><head><title>去除广告</title></head><body><h3>去除广告申请</h3><p>设备号：" + udid
					+ "</p><p>当前状态：" + ("1".equals(adState(udid)) ? "已去除广告" : "未去除广告，付费申请后由客服开通")
					+ "</p></body></html>");
		}
	}

	private static void page(HttpExchange exchange, String body) throws IOException {
		if (body == null) {
			StandInWebHost.notFound(exchange);
		} else {
			StandInWebHost.reply(exchange, 200, "text/html", body);
		}
	}

	private static String[] latestVersion() throws IOException {
		String[] latest = null;
		for (String[] v : StandInWebHost.records("appserver/versions")) {
			if (latest == null || Integer.parseInt(v[0]) > Integer.parseInt(latest[0])) {
				latest = v;
			}
		}
		return latest;
	}

	/** The title, 'k', then the version's changes numbered and joined by 'D', as the app splits it. */
	private static String changeLog(String[] version) throws IOException {
		StringBuilder changes = new StringBuilder();
		int n = 0;
		for (String[] c : StandInWebHost.records("appserver/changelog")) {
			if (c[0].equals(version[0])) {
				changes.append(n == 0 ? "" : "D").append(++n).append('.').append(c[1]);
			}
		}
		return n == 0 ? null : "新版本 V" + version[1] + "k" + changes;
	}

	private static String bannerVersion() throws IOException {
		String version = null;
		for (String[] b : StandInWebHost.records("appserver/banners")) {
			if (version == null || b[5].compareTo(version) > 0) {
				version = b[5];
			}
		}
		return version;
	}

	private static byte[] bannerZip() throws IOException {
		List<String[]> banners = StandInWebHost.records("appserver/banners");
		for (String[] b : banners) {
			if (!StandInWebHost.dataFile("appserver/banner/" + b[1]).isFile()) {
				return null;
			}
		}
		if (banners.isEmpty()) {
			return null;
		}
		File dbFile = File.createTempFile("top", ".db");
		dbFile.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		db.execSQL("CREATE TABLE topinfo (toporder INTEGER, toppic TEXT, toptype INTEGER, toptitle TEXT, topdetail TEXT)");
		for (String[] b : banners) {
			db.execSQL("INSERT INTO topinfo VALUES (?, ?, ?, ?, ?)",
					new Object[] { Integer.valueOf(b[0]), b[1], Integer.valueOf(b[2]), b[3], b[4] });
		}
		db.close();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("top.db"));
		zip.write(Files.readAllBytes(dbFile.toPath()));
		for (String[] b : banners) {
			zip.putNextEntry(new ZipEntry(b[1]));
			zip.write(Files.readAllBytes(StandInWebHost.dataFile("appserver/banner/" + b[1]).toPath()));
		}
		zip.close();
		SQLiteDatabase.deleteDatabase(dbFile);
		return bytes.toByteArray();
	}

	private static String adState(String udid) throws IOException {
		if (AD_STATES.containsKey(udid)) {
			return AD_STATES.get(udid);
		}
		for (String[] a : StandInWebHost.records("appserver/adstate")) {
			if (a[0].equals(udid)) {
				return a[1];
			}
		}
		return "0";
	}
}
