/*
 * SQLite helper that keeps saved hosts as rows of the single table built in onCreate, copying
 * between HostBean and rows. Writes take their column values from HostBean.getValues. All reads go
 * through query, which builds a fresh HostBean per row in nickname order. The row id that saveHost
 * stores in the bean is what touchHost, deleteHost and findHostById later match against _id.
 */
package com.privero.ssh.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privero.ssh.bean.HostBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved SSH hosts, one row each in the hosts table of their own database.
 */
public class HostDatabase extends SQLiteOpenHelper {

	private static final String TABLE_HOSTS = "hosts";

	public HostDatabase(Context context) {
		// Database name "hosts" at schema version 1; SQLiteOpenHelper calls onUpgrade only when
		// this number is raised.
		super(context, "hosts", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_HOSTS + " (_id INTEGER PRIMARY KEY, nickname TEXT, protocol TEXT, "
				+ "username TEXT, hostname TEXT, port INTEGER, password TEXT, color TEXT, pubkeyid INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Inserts the host and gives it its new row id. */
	public HostBean saveHost(HostBean host) {
		// insert returns the new _id, or -1 if the insert fails, and that value is stored in the
		// host either way.
		host.setId(getWritableDatabase().insert(TABLE_HOSTS, null, host.getValues()));
		return host;
	}

	/** Writes every field of the host back to its row; the callers pass 1. */
	public void touchHost(HostBean host, int touch) {
		getWritableDatabase().update(TABLE_HOSTS, host.getValues(), "_id = ?",
				new String[] { String.valueOf(host.getId()) });
	}

	public void deleteHost(HostBean host) {
		getWritableDatabase().delete(TABLE_HOSTS, "_id = ?", new String[] { String.valueOf(host.getId()) });
	}

	/** Every host, by nickname. */
	public List<HostBean> getHosts() {
		return query(null, null);
	}

	/** The host of that row, or null. */
	public HostBean findHostById(long id) {
		// _id is the primary key, so the list holds at most one host; an unknown id gives an empty
		// list and therefore null.
		List<HostBean> hosts = query("_id = ?", new String[] { String.valueOf(id) });
		return hosts.isEmpty() ? null : hosts.get(0);
	}

	private List<HostBean> query(String selection, String[] args) {
		List<HostBean> hosts = new ArrayList<HostBean>();
		// A null column list selects every column. The cursor is closed in finally even when
		// getColumnIndexOrThrow throws on a missing column.
		Cursor c = getReadableDatabase().query(TABLE_HOSTS, null, selection, args, null, null, "nickname ASC");
		try {
			while (c.moveToNext()) {
				HostBean host = new HostBean();
				host.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
				host.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
				host.setProtocol(c.getString(c.getColumnIndexOrThrow("protocol")));
				host.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
				host.setHostname(c.getString(c.getColumnIndexOrThrow("hostname")));
				host.setPort(c.getInt(c.getColumnIndexOrThrow("port")));
				host.setPassWord(c.getString(c.getColumnIndexOrThrow("password")));
				host.setColor(c.getString(c.getColumnIndexOrThrow("color")));
				host.setPubkeyId(c.getLong(c.getColumnIndexOrThrow("pubkeyid")));
				hosts.add(host);
			}
		} finally {
			c.close();
		}
		return hosts;
	}
}
