package com.privero.seven.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the app's own tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "privero.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// start-up: ad state and banner cache

		// small tools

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

		// traffic accounts

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
