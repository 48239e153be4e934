/*
 * Stores hosts in windows_item. getAll and getItem share query(), insertItem and updateItem share
 * hostValues(), and both update paths go through update(). Every public call closes the helper
 * before returning, so no handle is held between calls. Read failures yield an empty list, and the
 * 0/1 results of insert and update tell whether a row was written.
 */
package com.privero.seven.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the windows_item table (winid, winname, winip, winport, winusername, winuserpass,
 * winapp). User name and password are stored as the AES strings the callers pass in. Like the
 * other DAOs each call opens and closes its own database handle.
 */
public final class WindowsItemDao {

	private DatabaseHelper helper;

	public WindowsItemDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** All hosts, oldest first. */
	public List getAll() {
		// The SQL has no placeholder, so an empty args array binds nothing.
		return query("select * from windows_item order by winid", new String[0]);
	}

	/** The host with this id, or null when there is none. */
	public WindowsItem getItem(int id) {
		List items = query("select * from windows_item where winid=?", new String[] { String.valueOf(id) });
		// Only the first row is used; because query returns an empty list on error, a failed read
		// also gives null here.
		return items.isEmpty() ? null : (WindowsItem) items.get(0);
	}

	/** Adds a host; 0 when the row was written, 1 otherwise. */
	public Integer insertItem(String title, String ip, String port, String encUser, String encPass, String app) {
		ContentValues values = hostValues(title, ip, port, encUser, encPass);
		// winapp is set only on insert; hostValues leaves it out, so an update keeps the stored
		// value.
		values.put("winapp", app);
		try {
			// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, and -1
			// maps to 1 here.
			return helper.getWritableDatabase().insert("windows_item", null, values) == -1 ? 1 : 0;
		} finally {
			helper.close();
		}
	}

	/** Rewrites the host with this id; 0 when its row was changed, 1 otherwise. */
	public Integer updateItem(String title, String ip, String port, String encUser, String encPass, int id) {
		// update returns the number of changed rows, so an unknown id (0 rows) gives 1.
		return update(hostValues(title, ip, port, encUser, encPass), id) > 0 ? 0 : 1;
	}

	/** Stores the saved user name and password of the host with this id. */
	public void updateUser(String encUser, String encPass, int id) {
		ContentValues values = new ContentValues();
		values.put("winusername", encUser);
		values.put("winuserpass", encPass);
		// The changed-row count is ignored, so an unknown id changes nothing and reports nothing.
		update(values, id);
	}

	public void deleteItem(int id) {
		try {
			helper.getWritableDatabase().delete("windows_item", "winid=?", new String[] { String.valueOf(id) });
		} finally {
			helper.close();
		}
	}

	private static ContentValues hostValues(String title, String ip, String port, String encUser, String encPass) {
		ContentValues values = new ContentValues();
		values.put("winname", title);
		values.put("winip", ip);
		values.put("winport", port);
		values.put("winusername", encUser);
		values.put("winuserpass", encPass);
		return values;
	}

	/**
	 * Returns the number of rows changed, 0 when no row has this id; the helper is closed even if
	 * update throws.
	 */
	private int update(ContentValues values, int id) {
		try {
			return helper.getWritableDatabase().update("windows_item", values, "winid=?", new String[] { String.valueOf(id) });
		} finally {
			helper.close();
		}
	}

	private List query(String sql, String[] args) {
		ArrayList items = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = helper.getReadableDatabase().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				items.add(new WindowsItem(cursor.getInt(cursor.getColumnIndex("winid")),
						cursor.getString(cursor.getColumnIndex("winname")),
						cursor.getString(cursor.getColumnIndex("winip")),
						cursor.getString(cursor.getColumnIndex("winport")),
						cursor.getString(cursor.getColumnIndex("winusername")),
						cursor.getString(cursor.getColumnIndex("winuserpass"))));
			}
		} catch (Exception exception) {
			// When reading fails partway, the rows built so far are still returned.
			return items;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return items;
	}
}
