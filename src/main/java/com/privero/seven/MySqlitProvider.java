/*
 * Serves one SQLite table of messages keyed by a user id through the ContentProvider calls. A URI
 * with two path segments has a second segment that must be a numeric user id, and that id is
 * turned into a userid condition. Any other URI works on the whole table, filtered only by the
 * caller's selection. DatabaseHelper creates the table and opens the database on first use.
 */
package com.privero.seven;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class MySqlitProvider extends ContentProvider {

	private DatabaseHelper dbHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		// For the table URI with selection "message='x'", where becomes "1 AND (message='x')". For
		// a URI ending /5 it becomes "userid=5 AND (message='x')". A non-numeric id throws
		// NumberFormatException.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		//得到用户id字段
		String userId=uri.getPathSegments().size()==2?uri.getPathSegments().get(1):null;
	
		// The table URI names no user, so "1" matches every row and the caller's selection decides.
		String where=userId==null?"1":"userid="+Long.parseLong(userId);
		
		//附加调用方传入的删除条件
		where+=!TextUtils.isEmpty(selection)? " AND (" + selection + ')' : "";
		
		int count=db.delete("vpnmessage", where, selectionArgs);

		Log.v("MySqlitProvider", "shanchushujuwei:"+userId);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// SQLiteDatabase.insert returns -1 on failure, which makes it fall through to the
		// exception below.
		long rowID = db.insert("vpnmessage", null, values);

		if (rowID > 0) {
			// The new row id is appended to the caller's URI, so the result points to that row.
			Uri uriNote = ContentUris.withAppendedId(uri, rowID);

			Log.v("MySqlitProvider", "tianjiashujuwei:"+rowID);
			return uriNote;

		}

		throw new SQLException("Failed to insert row into " + uri);
	 
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper. The database file is created or opened on the first
		// getWritableDatabase call.
		dbHelper=new DatabaseHelper(this,this.getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor c=null;
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		//获取语句是否为获取全部数据的语句
		
		  List<String> pathSegments = uri.getPathSegments();  

	        // With a user id in the path, the caller's selection and selectionArgs are replaced by
	        // the userid condition. Only projection and sortOrder still apply.
	        if (pathSegments.size() == 2) {  

	            //按路径中的用户id查询
	            String userid=    uri.getPathSegments().get(1); 
	            selection = "userid= " +Long.parseLong(userid);  
	            c = db.query("vpnmessage", projection, selection, null, null, null, sortOrder);  
	        } else {  
	            c = db.query("vpnmessage", projection, selection, selectionArgs, null, null, sortOrder);
	    	    Log.v("MySqlitProvider", "chaxundeshujuyou:"+c);
	        }  
	        return c;  
	    }  


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		String userId=uri.getPathSegments().size()==2?uri.getPathSegments().get(1):null;
		
		// Builds the where clause the same way delete does, so a user id in the path limits the
		// update to that user's rows.
		String where=userId==null?"1":" userid="+Long.parseLong(userId);
		
		where+=!TextUtils.isEmpty(selection)? " AND (" + selection + ')' : "";
		
		int count=db.update("vpnmessage", values, where, selectionArgs);

		return count;
	}

	/** The provider's own database: one table of messages, each row owned by a user id. */
	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(MySqlitProvider provider, Context context) {
			// Version 1 of vpnmessage.db. The provider argument is not used.
			super(context, "vpnmessage.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created. onUpgrade is empty, so raising
			// the version would leave the table unchanged.
			db.execSQL("CREATE TABLE vpnmessage (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, message TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
