/*
 * Lists, reads, adds, edits and deletes statistics accounts in traffic_site, turning each row into
 * a TrafficSite through read(). Every method opens the database via the helper and closes the
 * helper in finally. Edits and deletes also remove the cnzz_session rows keyed by the same account
 * id. Only addSite catches exceptions; the other methods let database errors reach the caller.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over traffic_site. addSite answers 0 when the row was added, 1 when the provider already
 * has a row with that site id, 999 when the database failed.
 */
public final class TrafficSiteDao {
	private DatabaseHelper helper;

	public TrafficSiteDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Ordered by trafficsiteid; an empty table gives an empty list, not null.
	 */
	public List getAll() {
		List sites = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from traffic_site order by trafficsiteid", null);
			while (cursor.moveToNext()) {
				sites.add(read(cursor));
			}
		} finally {
			if (cursor != null)
				cursor.close();
			helper.close();
		}
		return sites;
	}

	public TrafficSite getSite(Integer id) {
		// Opened before the try, so if opening throws, the finally block with helper.close never
		// runs.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from traffic_site where trafficsiteid=?",
					new String[] { String.valueOf(id) });
			// Only the first matching row is read; the cursor is closed in finally after read has
			// copied its values out.
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			if (cursor != null)
				cursor.close();
			helper.close();
		}
	}

	public Integer addSite(TrafficSite site) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Duplicates are matched on type plus key only. For example, key 123 under type 1 and
			// key 123 under type 2 are both inserted.
			cursor = db.rawQuery("select count(*) from traffic_site where trafficsitetype=? and trafficsitekey=?",
					new String[] { String.valueOf(site.getType()), site.getKey() });
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				return Integer.valueOf(1);
			}
			db.execSQL("INSERT INTO traffic_site(trafficsitetype,trafficsitetitle,trafficsitekey,trafficsitepass) values(?,?,?,?)",
					new Object[] { site.getType(), site.getTitle(), site.getKey(), site.getPass() });
			return Integer.valueOf(0);
		} catch (Exception e) {
			// Any exception, in the duplicate check or in the insert, is reported as 999.
			return Integer.valueOf(999);
		} finally {
			if (cursor != null)
				cursor.close();
			helper.close();
		}
	}

	/** Also drops the account's cached CNZZ login, which belongs to the site it had before. */
	public void updateSite(Integer id, String title, String key, String pass) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("update traffic_site set trafficsitetitle=?,trafficsitekey=?,trafficsitepass=? where trafficsiteid=?",
					new Object[] { title, key, pass, id });
			// The session rows are deleted even when no traffic_site row had this id.
			db.execSQL("delete from cnzz_session where accountid=?", new Object[] { id });
		} finally {
			helper.close();
		}
	}

	/** Also drops the account's cached CNZZ login, so a later account with this id logs in anew. */
	public void deleteSite(Integer id) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from traffic_site where trafficsiteid=?", new Object[] { id });
			db.execSQL("delete from cnzz_session where accountid=?", new Object[] { id });
		} finally {
			helper.close();
		}
	}

	/**
	 * Columns are looked up by name, so this works with select * whatever the table's column
	 * order.
	 */
	private static TrafficSite read(Cursor cursor) {
		return new TrafficSite(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("trafficsiteid"))),
				Integer.valueOf(cursor.getInt(cursor.getColumnIndex("trafficsitetype"))),
				cursor.getString(cursor.getColumnIndex("trafficsitetitle")),
				cursor.getString(cursor.getColumnIndex("trafficsitekey")),
				cursor.getString(cursor.getColumnIndex("trafficsitepass")));
	}
}
