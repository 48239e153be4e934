/*
 * Appends weight rows and reads either a site's row count for one day or its newest row. Each
 * method opens the database through the helper, runs one statement and closes the helper in
 * finally, so no handle stays open between calls. Failures are swallowed: a count becomes 0, an
 * insert is silently lost, and a read gives null.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * DAO over site_weight, written like SiteIndexDao: rows are appended, the newest is read back.
 */
public final class SiteWeightStore {
	private DatabaseHelper helper;
	/**
	 * Reassigned by every method; it only holds the handle of the latest call, which the helper's
	 * close ends.
	 */
	private SQLiteDatabase db;

	public SiteWeightStore(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** Rows of the site on the day; 0 when the query fails. */
	public long countByDay(Integer siteId, Integer dayNumber) {
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// Ids are bound as text; a null siteId becomes the string "null", matches no row and
			// so gives 0.
			cursor = db.rawQuery("select count(*) from site_weight where siteid=? and swdaynumber=?",
					new String[] { "" + siteId, "" + dayNumber });
			// count(*) always yields exactly one row, so the result of moveToFirst is not checked.
			cursor.moveToFirst();
			return cursor.getLong(0);
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
	}

	public void save(WeightRecord record) {
		try {
			db = helper.getWritableDatabase();
			// The creation time is taken from the clock at insert, not from the record.
			db.execSQL("INSERT INTO site_weight(siteid,swalexa,swalexacn,swgooglepr,swsogou,swbaiduweight,swtimecreate,swdaynumber) values(?,?,?,?,?,?,?,?)",
					new Object[] { record.getSiteId(), record.getAlexa(), record.getAlexaCn(), record.getGooglePr(),
							record.getSogouRank(), record.getBaiduWeight(), System.currentTimeMillis(),
							record.getDayNumber() });
		} catch (Exception e) {
		} finally {
			helper.close();
		}
	}

	/** The site's newest row, or null when it has none. */
	public WeightRecord getLatest(Integer siteId) {
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// The highest siteweightid comes first, and only that first row is read below.
			cursor = db.rawQuery("select * from site_weight where siteid=? order by siteweightid desc",
					new String[] { "" + siteId });
			if (cursor.moveToFirst()) {
				return new WeightRecord(cursor.getInt(cursor.getColumnIndex("siteid")),
						cursor.getLong(cursor.getColumnIndex("swalexa")),
						cursor.getLong(cursor.getColumnIndex("swalexacn")),
						cursor.getLong(cursor.getColumnIndex("swgooglepr")),
						cursor.getLong(cursor.getColumnIndex("swsogou")),
						cursor.getLong(cursor.getColumnIndex("swbaiduweight")),
						cursor.getInt(cursor.getColumnIndex("swdaynumber")));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		// Reached when the site has no rows or the query threw.
		return null;
	}
}
