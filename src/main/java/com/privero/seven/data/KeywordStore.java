/*
 * Keeps the keywords tracked for each site in the site_keyword table. Every method gets a database
 * from the helper, stores it in the shared database field and closes both helper and database in
 * finally. Exceptions are swallowed, so failures show only through return values. addKeyword
 * resolves the site URL through SiteStore, creating the site and starting a background
 * SiteIndexTask when it is new. It then inserts the keyword only when countKeyword finds no row
 * for that site id and trimmed keyword.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.privero.seven.stats.SiteIndexTask;

/**
 * 关键词操作
 * 
 */
public final class KeywordStore {
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	public KeywordStore(Context context) {
		if (helper == null) {
			this.helper = new DatabaseHelper(context);
		}
	}

	/**
	 * Returns the number of rows for this site id and keyword. If the query throws, result stays
	 * 0, which addKeyword reads as not present.
	 */
	private long countKeyword(Integer siteid, String skey) {
		long result = 0L;
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			String querysql = "select count(*) from site_keyword where siteid=? and sitekeyword=?";
			cursor = database.rawQuery(querysql,new String[] {siteid.toString(), skey });
			cursor.moveToFirst();
			result = cursor.getLong(0);
		} catch (Exception ex) {
		} finally {
			helper.close();
			database.close();
			cursor.close();
		}
		return result;
	}

	public final Integer addKeyword(KeywordEntry item, String siteurl,
			Context context) {
		// Result codes: 1 after an insert, 0 when the keyword already exists for the site, and 999
		// when an exception is thrown before either is set.
		Integer result = 999;
		Integer siteid = 0;
		try {
			SiteStore sitestore = new SiteStore(context);
			// 检查 siteurl 的siteid
			SiteRecord site = sitestore.findByUrl(siteurl);
			// 如果没有此站点添加站点
			if (site != null) {
				siteid = site.getId();
			} else {
				sitestore.addSite(new SiteRecord(siteurl, 0));
				// The row is read back because addSite returns nothing. Both addSite and findByUrl
				// trim the URL, so this lookup finds the row just inserted.
				site = sitestore.findByUrl(siteurl);
				siteid = site.getId();
				//任务化信息采集
				SiteIndexTask taskthread = new SiteIndexTask(siteurl, context, siteid.toString());
				// The indexing thread runs on its own, and addKeyword does not wait for it.
				taskthread.start();
			}
			// 检查关键字是否已经存在
			long counts = countKeyword(siteid, item.getKeyword().trim());
			// 如果没有此关键词
			if (counts == 0L) {
				database = helper.getWritableDatabase();
				String sql = "INSERT INTO site_keyword(siteid,sitekeyword,sitekeywordcreate) values(?,?,?)";
				database.execSQL(sql, new Object[] { siteid.toString(),
						item.getKeyword(), Long.valueOf(new Date().getTime()) });
				result = 1;
			} else {
				result = 0;
			}
		} catch (Exception e) {
		} finally {
			helper.close();
			database.close();
		}
		return result;
	}

	public final List listKeywords() {
		ArrayList keywords = null;
		String sql;
		Cursor cursor = null;
		try {
			keywords = new ArrayList<KeywordEntry>();

			database = helper.getReadableDatabase();
			// Rows are newest first by keyword id, rows 0 to 99. The left outer join keeps
			// keywords whose site row is missing, giving them a null siteurl.
			sql = "select a.* ,b.siteurl from site_keyword a left outer join site_info b on a.siteid = b.siteid order by a.sitekeywordid desc limit ?,?";
			cursor = database.rawQuery(sql, new String[] {
					String.valueOf(0), String.valueOf(100) });
			while (cursor.moveToNext()) {
				Integer sitekeywordid = cursor.getInt(cursor
						.getColumnIndex("sitekeywordid"));
				Integer siteid = cursor.getInt(cursor.getColumnIndex("siteid"));
				String siteurl = cursor.getString(cursor
						.getColumnIndex("siteurl"));
				String sitekeyword = cursor.getString(cursor
						.getColumnIndex("sitekeyword"));
				KeywordEntry keyword = new KeywordEntry(sitekeywordid, siteid,
						sitekeyword, siteurl);
				keywords.add(keyword);
			}
		} catch (Exception ex) {
		} finally {
			helper.close();
			database.close();
			cursor.close();
		}
		return keywords;
	}

	public final void deleteKeyword(Integer keywordid) {
		try {
			database = helper.getWritableDatabase();
			String sql = "delete from site_keyword where sitekeywordid=?";
			database.execSQL(sql, new Object[] { keywordid });
		} catch (Exception e) {
		} finally {
			helper.close();
			database.close();
		}
	}
}
