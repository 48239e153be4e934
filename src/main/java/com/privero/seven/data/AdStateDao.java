/*
 * Reads and overwrites rows of adstate. Every call opens the database and closes the helper before
 * returning, so nothing stays open between calls.
 */
package com.privero.seven.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** DAO over the adstate table (id, key, value); row 1 is seeded with ("0", "0"). */
public final class AdStateDao {

	private DatabaseHelper helper;

	public AdStateDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public AdState getAdState(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select key, value from adstate where id=?", new String[] { String.valueOf(id) });
		try {
			// Columns are read by position, key at 0 and value at 1, matching the select; null
			// when the id has no row.
			return cursor.moveToFirst() ? new AdState(cursor.getString(0), cursor.getString(1)) : null;
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public void saveAdState(int id, String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// Both columns are overwritten together; an id without a row stays absent, since update
		// never inserts.
		helper.getWritableDatabase().update("adstate", values, "id=?", new String[] { String.valueOf(id) });
		helper.close();
	}
}
