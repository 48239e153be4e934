/*
 * Opens the top.db of a named cache folder for reading. The caller gets the open database and is
 * responsible for closing it.
 */
package com.privero.seven.data;

import android.database.sqlite.SQLiteDatabase;

import com.privero.seven.update.CacheUpdateThread;

import java.io.File;

/**
 * The banner cache that CacheUpdateThread unpacks from the app server's top.zip: a folder
 * (Cache1 or Cache2) under the app's data folder on the sdcard, holding the topinfo database
 * and the slide images it names.
 */
public final class CacheStorage {

	/** The cache folder's topinfo database (top.db), read only, or null when it is absent. */
	public SQLiteDatabase openDatabase(String dir) {
		File file = new File(CacheUpdateThread.cacheDir + "/" + dir, "top.db");
		// isFile is false both for a missing path and for a folder, so either case gives null
		// instead of an open error.
		if (!file.isFile()) {
			return null;
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
