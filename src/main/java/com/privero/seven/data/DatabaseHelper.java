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
		db.execSQL("CREATE TABLE IF NOT EXISTS windows_item (winid INTEGER PRIMARY KEY AUTOINCREMENT, winname TEXT, winip TEXT, winport TEXT, winusername TEXT, winuserpass TEXT, winapp TEXT)");

		// traffic accounts

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
