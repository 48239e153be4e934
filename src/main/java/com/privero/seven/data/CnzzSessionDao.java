/*
 * Looks up and stores the session kept for a traffic account, one row per accountid. Each call
 * closes the helper in a finally block, whether it returns or throws.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;

/** DAO over cnzz_session, one row per traffic account. */
public final class CnzzSessionDao {
	private DatabaseHelper helper;

	public CnzzSessionDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public CnzzSession getSession(Integer accountId) {
		Cursor cursor = null;
		try {
			// Columns are found by name, so the select * does not depend on the table's column
			// order.
			cursor = helper.getReadableDatabase().rawQuery("select * from cnzz_session where accountid=?",
					new String[] { String.valueOf(accountId) });
			// No row for the account gives null, and the finally block still closes the cursor and
			// the helper.
			if (!cursor.moveToFirst())
				return null;
			return new CnzzSession(accountId, cursor.getString(cursor.getColumnIndex("sessionid")),
					cursor.getString(cursor.getColumnIndex("datetime")));
		} finally {
			if (cursor != null)
				cursor.close();
			helper.close();
		}
	}

	public void saveSession(CnzzSession session) {
		try {
			// Since accountid is the primary key, INSERT OR REPLACE swaps out an existing row, so
			// saving twice for one account leaves a single row.
			helper.getWritableDatabase().execSQL(
					"INSERT OR REPLACE INTO cnzz_session(accountid,sessionid,datetime) values(?,?,?)",
					new Object[] { session.getAccountId(), session.getSessionId(), session.getDateTime() });
		} finally {
			helper.close();
		}
	}
}
