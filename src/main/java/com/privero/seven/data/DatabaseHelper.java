/*
 * Creates and opens the app's privero.db at schema version 1. onCreate runs only when the file
 * does not exist yet: it builds every table in one pass and seeds row 1 of adinfo and adstate.
 * Since onCreate only runs for a new file, a change to the statements below does not alter
 * databases that were already created.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the app's own tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Each DAO builds its own helper on this one file name, so all of them share one database.
		super(context, "privero.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// start-up: ad state and banner cache
		db.execSQL("CREATE TABLE adinfo (id INTEGER PRIMARY KEY, mode TEXT)");
		// A seed row the ad DAOs rely on: they update row 1 but never insert it.
		db.execSQL("INSERT INTO adinfo (id, mode) VALUES (?, ?)", new Object[] { 1, "0" });
		db.execSQL("CREATE TABLE adstate (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
		// adstate starts with key "0" and value "0", which AdState's comment reads as the built-in
		// slides.
		db.execSQL("INSERT INTO adstate (id, key, value) VALUES (?, ?, ?)", new Object[] { 1, "0", "0" });

		// small tools
		db.execSQL("CREATE TABLE ping_info (pingid INTEGER PRIMARY KEY AUTOINCREMENT, pingurl TEXT, pingcount INTEGER DEFAULT 0)");

		// site tools
		db.execSQL("CREATE TABLE site_info (siteid INTEGER PRIMARY KEY AUTOINCREMENT, siteurl TEXT NOT NULL,"
				+ " sitecount INTEGER NOT NULL DEFAULT 0, sitetitle TEXT DEFAULT '')");
		db.execSQL("CREATE TABLE site_index (siteindexedid INTEGER PRIMARY KEY AUTOINCREMENT, siteid INTEGER,"
				+ " sicbaidu INTEGER, sicbaidutoday INTEGER, sicbaiduweek INTEGER, sicbaidumonth INTEGER, sicbaidure INTEGER,"
				+ " sicgoogle INTEGER, sicgooglere INTEGER, sicbing INTEGER, sicsoso INTEGER, sicsosotoday INTEGER,"
				+ " sicsosoweek INTEGER, sicsosomonth INTEGER, sicsosore INTEGER, sicsogou INTEGER, sicsogoure INTEGER,"
				+ " sicyahoo INTEGER, sicyitao INTEGER, sicyoudao INTEGER, sicyoudaore INTEGER, sictimecreate INTEGER,"
				+ " sicdaynumber INTEGER, sic360 INTEGER, sic360re INTEGER)");
		db.execSQL("CREATE TABLE site_weight (siteweightid INTEGER PRIMARY KEY AUTOINCREMENT, siteid INTEGER,"
				+ " swalexa INTEGER, swalexacn INTEGER, swgooglepr INTEGER, swsogou INTEGER, swbaiduweight INTEGER,"
				+ " swtimecreate INTEGER, swdaynumber INTEGER)");
		db.execSQL("CREATE TABLE site_keyword (sitekeywordid INTEGER PRIMARY KEY AUTOINCREMENT, siteid INTEGER,"
				+ " sitekeyword TEXT, sitekeywordcreate INTEGER)");

		// remote desktop hosts
		db.execSQL("CREATE TABLE IF NOT EXISTS windows_item (winid INTEGER PRIMARY KEY AUTOINCREMENT, winname TEXT, winip TEXT, winport TEXT, winusername TEXT, winuserpass TEXT, winapp TEXT)");

		// traffic accounts
		db.execSQL("CREATE TABLE traffic_site (trafficsiteid INTEGER PRIMARY KEY AUTOINCREMENT, trafficsitetype INTEGER, trafficsitetitle TEXT, trafficsitekey TEXT, trafficsitepass TEXT)");
		// accountid is a plain primary key with no autoincrement, so it takes the traffic
		// account's id and allows one session per account, which the INSERT OR REPLACE in
		// CnzzSessionDao relies on.
		db.execSQL("CREATE TABLE cnzz_session (accountid INTEGER PRIMARY KEY, sessionid TEXT, datetime TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
