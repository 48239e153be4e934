/*
 * Stores and reads rows of the ping_info table, where each row is a URL with an id and a count.
 * Each method opens the database through the DatabaseHelper made in the constructor and runs one
 * SQL statement with bound arguments. It then closes the helper and the database in a finally
 * block, so no connection lasts past a call. Every method goes through the shared db field. When a
 * read fails, the method returns null or the list built so far; when a write fails, the error is
 * swallowed.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PingInfoDao
{

    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private Context context;

    public PingInfoDao(Context paramContext)
    {
        // helper is still null in a new instance, so this check always passes and each PingInfoDao
        // gets its own DatabaseHelper.
        if(helper == null)
            helper = new DatabaseHelper(paramContext);
        context = paramContext;
    }

    public PingInfo findByUrl(String url)
    {
        Cursor cursor = null;
        PingInfo pingInfo = null;
        try
        {
            db = helper.getReadableDatabase();
            // url is trimmed before matching, the same way insertPing trims before storing, so
            // whitespace around the text does not matter. A null url throws inside the try, and
            // the method returns null.
            cursor = db.rawQuery("select * from ping_info where pingurl=?", new String[] { url.trim() });
            // Only the first matching row is read. There is no ORDER BY, so if several rows share
            // a URL, which one comes back is not fixed.
            if(cursor.moveToFirst())
            {
                Integer pingId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingid")));
                String pingurl = cursor.getString(cursor.getColumnIndex("pingurl"));
                Integer pingcount = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingcount")));
                return new PingInfo(pingId, pingurl, pingcount);
            }

        } catch(Exception ex)
        {
            return null;
        }finally{
            // Runs on every exit, including the early return of a found row, so the cursor and
            // database are released either way.
            helper.close();
            if(db != null)
                db.close();
            if(cursor != null)
                cursor.close();
        }
        // Reached only when no row matched, so pingInfo is still null here.
        return pingInfo;
    }

    public List listTopPings()
    {
        ArrayList arraylist = null;
        Cursor cursor = null;
        try
        {
            arraylist = new ArrayList();
            db = helper.getReadableDatabase();
            // Binds offset 0 and limit 100 to "limit ?,?", so at most the 100 rows with the
            // highest pingcount come back, highest first.
            String as[] = new String[2];
            as[0] = String.valueOf(0);
            as[1] = String.valueOf(100);
            cursor = db.rawQuery("select * from ping_info order by pingcount desc limit ?,?", as);
            while(cursor.moveToNext())
            {
                Integer val = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingid")));
                String pingurl = cursor.getString(cursor.getColumnIndex("pingurl"));
                Integer pingcount = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingcount")));
                arraylist.add(new PingInfo(val, pingurl, pingcount));
            }
        } catch(Exception exception)
        {
            // If a row fails partway through the loop, the rows already added are returned; the
            // finally block still runs.
            return arraylist;
        } finally{
            helper.close();
            if(db != null)
                db.close();
            if(cursor != null)
                cursor.close();
        }
        return arraylist;
    }

    public void insertPing(PingInfo pingInfo)
    {
        try
        {
            db = helper.getWritableDatabase();
            String s = "INSERT INTO ping_info(pingurl,pingcount) values(?,?)";
            Object aobj[] = new Object[2];
            // Trimmed to match findByUrl, which trims its argument before the lookup. A null
            // PingInfo or URL throws, and the insert is skipped with no sign to the caller.
            aobj[0] = pingInfo.getPingUrl().trim();
            aobj[1] = Integer.valueOf(pingInfo.getPingCount());
            db.execSQL(s, aobj);
        }
        catch(Exception exception) { }
        finally
        {
            helper.close();
            if(db != null)
                db.close();
        }
    }

    public void incrementPingCount(Integer val)
    {
        try
        {
            db = helper.getWritableDatabase();
            // The count is raised inside SQL in one statement, not read into Java and written
            // back. An id with no row changes nothing.
            String s = "update ping_info set pingcount=pingcount+1 where pingid=?";
            Object aobj[] = new Object[1];
            aobj[0] = val;
            db.execSQL(s, aobj);
        }
        catch(Exception exception) { }
        finally
        {
            helper.close();
            if(db != null)
                db.close();
        }
    }

    public List searchByUrl(String s)
    {
        ArrayList arraylist = null;
        Cursor cursor = null;
        try
        {
            arraylist = new ArrayList();
            db = helper.getReadableDatabase();
            String as[] = new String[3];
            // Wrapping the text in % makes rows match when their URL contains s anywhere, and any
            // % or _ inside s also acts as a wildcard. Results are ordered and capped at 100, as
            // in listTopPings.
            as[0] = "%" + s + "%";
            as[1] = String.valueOf(0);
            as[2] = String.valueOf(100);
            cursor = db.rawQuery("select * from ping_info where pingurl like ? order by pingcount desc limit ?,?", as);
            while(cursor.moveToNext())
            {
                Integer val = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingid")));
                String pingurl = cursor.getString(cursor.getColumnIndex("pingurl"));
                Integer pingcount = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pingcount")));
                arraylist.add(new PingInfo(val, pingurl, pingcount));
            }
        }
        catch(Exception exception)
        {
            return arraylist;
        }
        finally
        {
            helper.close();
            if(db != null)
                db.close();
            if(cursor != null)
                cursor.close();
        }
        return arraylist;
    }

    public void deletePing(Integer val)
    {
        try
        {
            db = helper.getWritableDatabase();
            // Deletes by id only; an id with no row deletes nothing, and errors are swallowed by
            // the empty catch.
            String s = "delete from ping_info where pingid=?";
            Object aobj[] = new Object[1];
            aobj[0] = val;
            db.execSQL(s, aobj);
        }
        catch(Exception exception) { }
        finally
        {
            helper.close();
            if(db != null)
                db.close();
        }
    }
}
