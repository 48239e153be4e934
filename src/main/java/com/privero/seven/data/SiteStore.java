/*
 * Manages site rows in site_info together with the per-site rows in site_index, site_weight and
 * site_keyword. Each method gets a database from the helper, keeps it in the shared database field
 * and closes helper and database in finally. Exceptions are swallowed, so on failure reads return
 * null or a possibly partial list, and writes do nothing visible. Lists are capped at 100 rows
 * ordered by sitecount descending, and incrementCount raises that count. addSite also posts the
 * new URL to a remote endpoint when a network is available. storedId maps the placeholder id "0"
 * to a stored row's id.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.privero.seven.R;

/**
 * 站点操作
 * 
 */
public final class SiteStore {
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	private Context context;

	public SiteStore(Context context) {
		if (helper == null) {
			this.helper = new DatabaseHelper(context);
		}
		this.context=context;
	}

	/**
	 * Matches the trimmed URL exactly and reads only the first row. Returns null when no row
	 * matches or the query throws.
	 */
	public final SiteRecord findByUrl(String url) {
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			String querysql = "select * from site_info where siteurl=?";
			cursor = database.rawQuery(querysql,
					new String[] { url.toString().trim() });
			if (cursor.moveToFirst()) {
				Integer siteid = cursor.getInt(cursor
						.getColumnIndex("siteid"));
				String siteurl = cursor.getString(cursor
						.getColumnIndex("siteurl"));
				Integer sitecount = cursor.getInt(cursor
						.getColumnIndex("sitecount"));
				String sitetitle = cursor.getString(cursor
						.getColumnIndex("sitetitle"));
				SiteRecord item = new SiteRecord(siteid, siteurl,
						sitecount, sitetitle);
				return item;
			}
		} catch (Exception e) {
		} finally {
			helper.close();
			// database is null only when no call on this instance has reached a successful
			// getReadableDatabase or getWritableDatabase.
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns up to 100 sites, most counted first. The list is created before the query, so a
	 * failure returns it empty or with the rows read so far.
	 */
	public final List listTopSites() {
		ArrayList sites = null;
		Cursor cursor = null;
		try {
			sites= new ArrayList();

			database = helper.getReadableDatabase();
			String sql = "select * from site_info order by sitecount desc limit ?,?";
			cursor = database.rawQuery(sql, new String[] {
					String.valueOf(0), String.valueOf(100) });
			while (cursor.moveToNext()) {
				Integer siteid = cursor.getInt(cursor.getColumnIndex("siteid"));
				String siteurl = cursor.getString(cursor
						.getColumnIndex("siteurl"));
				Integer sitecount = cursor.getInt(cursor
						.getColumnIndex("sitecount"));
				String sitetitle = cursor.getString(cursor
						.getColumnIndex("sitetitle"));
				SiteRecord site = new SiteRecord(siteid, siteurl, sitecount,
						sitetitle);
				sites.add(site);
			}
		} catch (Exception e) {
		} finally {
			helper.close();
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return sites;
	}

	/**
	 * Stores the trimmed URL with its count and leaves the title column for updateTitle. The
	 * insert runs outside a transaction, so it stays even if the notification step below throws.
	 */
	public final void addSite(SiteRecord site) {
		try {
			database = helper.getWritableDatabase();

			String sql = "INSERT INTO site_info(siteurl,sitecount) values(?,?)";
			database.execSQL(sql, new Object[] { site.getUrl().trim(),
					site.getCount()});

			 //发表反馈
			ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
	        boolean avail = info != null && info.isAvailable();
	        // The URL is posted to the siteurl string resource plus app/posturl only when a
	        // network is active. Without a network, nothing is sent and no later attempt is made
	        // here.
	        if (avail) {
	        	HashMap<String,String> posts =new HashMap<String,String>();
	        	posts.put("url", site.getUrl().trim());
	        	HttpUtil.send(context.getString(R.string.siteurl)+"app/posturl",posts, HttpMethod.POST);
	        }
		} catch (Exception e) {
		} finally {
			helper.close();
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * The stored id of url when siteid is the "0" that the add buttons pass for a site they are
	 * storing just then; otherwise siteid.
	 */
	public static String storedId(Context context, String url, String siteid) {
		// For example, siteid "0" with a stored URL whose id is 12 gives "12". Siteid "0" with no
		// stored row stays "0", and siteid "5" returns "5" without a query.
		SiteRecord site = "0".equals(siteid) ? new SiteStore(context).findByUrl(url) : null;
		return site == null ? siteid : site.getId().toString();
	}

	/**
	 * Raises sitecount by one, which moves the site up in the listTopSites and searchByUrl
	 * ordering. An unknown id updates no row.
	 */
	public final void incrementCount(Integer siteid) {
		try {
			database = helper.getWritableDatabase();

			String sql = "update site_info set sitecount=sitecount+1 where siteid=?";
			database.execSQL(sql, new Object[] { siteid });
		} catch (Exception e) {
		} finally {
			helper.close();
			if (database != null) {
				database.close();
			}
		}
	}

	public final List searchByUrl(String url) {
		ArrayList sites =null;
		Cursor cursor = null;
		try {
			sites= new ArrayList<SiteRecord>();

			database = helper.getReadableDatabase();
			String sql = "select * from site_info where siteurl like ? order by sitecount desc limit ?,?";
			// The pattern wraps the untrimmed url in %, so it matches any stored URL containing
			// it. Any % or _ inside url acts as a LIKE wildcard.
			cursor = database.rawQuery(sql, new String[] { "%" + url + "%",
					String.valueOf(0), String.valueOf(100) });
			while (cursor.moveToNext()) {
				Integer siteid = cursor.getInt(cursor.getColumnIndex("siteid"));
				String siteurl = cursor.getString(cursor
						.getColumnIndex("siteurl"));
				Integer sitecount = cursor.getInt(cursor
						.getColumnIndex("sitecount"));
				String sitetitle = cursor.getString(cursor
						.getColumnIndex("sitetitle"));
				SiteRecord site = new SiteRecord(siteid, siteurl, sitecount,
						sitetitle);
				sites.add(site);
			}
		} catch (Exception e) {
		} finally {
			helper.close();
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return sites;
	}

	public final void updateTitle(SiteRecord site) {
		try {
			database = helper.getWritableDatabase();

			String sql = "update site_info set sitetitle=? where siteid=?";
			database.execSQL(sql, new Object[] { site.getTitle(), site.getId() });
		} catch (Exception e) {
		} finally {
			helper.close();
			if (database != null) {
				database.close();
			}
		}
	}

	public final void deleteSite(Integer siteid) {
		try {
			database = helper.getWritableDatabase();
			// All four deletes run in one transaction, so the site row and its index, weight and
			// keyword rows are removed together or not at all.
			database.beginTransaction();

			String sql = "delete from site_info where siteid=?";
			database.execSQL(sql, new Object[] { siteid });
			sql = "delete from site_index where siteid=?";
			database.execSQL(sql, new Object[] { siteid });
			sql = "delete from site_weight where siteid=?";
			database.execSQL(sql, new Object[] { siteid });
			sql = "delete from site_keyword where siteid=?";
			database.execSQL(sql, new Object[] { siteid });

			// Reached only if every delete succeeded. Otherwise endTransaction rolls all four
			// deletes back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// endTransaction has to run before close. The checks skip it when getWritableDatabase
			// threw, leaving database null or a closed instance from an earlier call.
			if (database != null && database.isOpen() && database.inTransaction()) {
				database.endTransaction();
			}
			helper.close();
			if (database != null) {
				database.close();
			}
		}
	}
}
