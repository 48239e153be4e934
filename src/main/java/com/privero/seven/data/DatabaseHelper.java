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

		// remote desktop hosts

		// traffic accounts
		db.execSQL("CREATE TABLE traffic_site (trafficsiteid INTEGER PRIMARY KEY AUTOINCREMENT, trafficsitetype INTEGER, trafficsitetitle TEXT, trafficsitekey TEXT, trafficsitepass TEXT)");
		db.execSQL("CREATE TABLE cnzz_session (accountid INTEGER PRIMARY KEY, sessionid TEXT, datetime TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
