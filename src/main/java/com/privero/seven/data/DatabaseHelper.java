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
		db.execSQL("CREATE TABLE ping_info (pingid INTEGER PRIMARY KEY AUTOINCREMENT, pingurl TEXT, pingcount INTEGER DEFAULT 0)");

		// site tools

		// remote desktop hosts

		// traffic accounts

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
