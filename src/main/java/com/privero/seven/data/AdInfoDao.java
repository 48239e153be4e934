/*
 * Reads and updates the mode of an adinfo row. Each call opens the database through this DAO's
 * helper and closes the helper before it returns, so no connection is held between calls.
 */
package com.privero.seven.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** DAO over the adinfo table (id, mode); row 1 is seeded with mode "0". */
public final class AdInfoDao {

	private DatabaseHelper helper;

	public AdInfoDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public AdInfo getAdInfo(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select mode from adinfo where id=?", new String[] { String.valueOf(id) });
		try {
			// Null when no row has that id; the finally block closes the cursor, then the helper,
			// on every path.
			return cursor.moveToFirst() ? new AdInfo(cursor.getString(0)) : null;
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public void updateAdState(int id, String mode) {
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		// An id with no row changes nothing and adds no row, because update never inserts and only
		// row 1 is seeded.
		helper.getWritableDatabase().update("adinfo", values, "id=?", new String[] { String.valueOf(id) });
		helper.close();
	}
}
