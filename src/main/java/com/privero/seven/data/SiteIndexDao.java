/*
 * Reads and writes the site_index table, which holds one row of per-site counts for each insert.
 * insertSiteIndex adds a row stamped with the current time and a day number. getSiteIndex returns
 * the row with the highest siteindexedid for a site, and countByDay counts a site's rows for one
 * day. Each method opens the database through the helper, runs one statement with bound arguments,
 * and closes the helper and the database in finally. Exceptions in the try blocks are swallowed.
 */
package com.privero.seven.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SiteIndexDao
{
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public SiteIndexDao(Context context)
    {
        helper = new DatabaseHelper(context);
    }

    /**
     * The query orders by siteindexedid and keeps the first row, so the result is the site's
     * highest-id row. dayNumber plays no part in the query; it is only copied into the record, so
     * the row can come from an earlier day. The method returns null when the site has no rows.
     */
    public SiteIndexRecord getSiteIndex(Integer val,Integer dayNumber) {
        SiteIndexRecord record = null;
        Cursor cursor = null;
        try{
            db = helper.getReadableDatabase();
            String sql = "select * from site_index where siteid=? order by siteindexedid desc ";
            // The id is bound as its decimal text through string concatenation.
            cursor = db.rawQuery(sql,new String[]{""+val});
            if(cursor.moveToFirst()){
                Integer siteindexedid = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("siteindexedid")));
                Integer siteid = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("siteid")));
                long sicbaidu = cursor.getLong(cursor.getColumnIndex("sicbaidu"));
                long sicbaidutoday = cursor.getLong(cursor.getColumnIndex("sicbaidutoday"));
                long sicbaiduweek = cursor.getLong(cursor.getColumnIndex("sicbaiduweek"));
                long sicbaidumonth = cursor.getLong(cursor.getColumnIndex("sicbaidumonth"));
                long sicbaidure = cursor.getLong(cursor.getColumnIndex("sicbaidure"));
                long sicgoogle = cursor.getLong(cursor.getColumnIndex("sicgoogle"));
                long sicgooglere = cursor.getLong(cursor.getColumnIndex("sicgooglere"));
                long sicbing = cursor.getLong(cursor.getColumnIndex("sicbing"));
                long sicsoso = cursor.getLong(cursor.getColumnIndex("sicsoso"));
                long sicsosotoday = cursor.getLong(cursor.getColumnIndex("sicsosotoday"));
                long sicsosoweek = cursor.getLong(cursor.getColumnIndex("sicsosoweek"));
                long sicsosomonth = cursor.getLong(cursor.getColumnIndex("sicsosomonth"));
                long sicsosore = cursor.getLong(cursor.getColumnIndex("sicsosore"));
                long sicsogou = cursor.getLong(cursor.getColumnIndex("sicsogou"));
                long sicsogoure = cursor.getLong(cursor.getColumnIndex("sicsogoure"));
                long sicyahoo = cursor.getLong(cursor.getColumnIndex("sicyahoo"));
                long sicyitao = cursor.getLong(cursor.getColumnIndex("sicyitao"));
                long sicyoudao = cursor.getLong(cursor.getColumnIndex("sicyoudao"));
                long sicyoudaore = cursor.getLong(cursor.getColumnIndex("sicyoudaore"));
                long sic360 = cursor.getLong(cursor.getColumnIndex("sic360"));
                // The record is built from siteindexedid, siteid and the 20 counts read above.
                // sic360re and sictimecreate, which insertSiteIndex writes, are not read back, and
                // the caller's dayNumber takes the place of the stored sicdaynumber.
                record = new SiteIndexRecord(
                        siteindexedid
                        ,siteid
                        ,sicbaidu
                        ,sicbaidutoday
                        ,sicbaiduweek
                        ,sicbaidumonth
                        ,sicbaidure
                        ,sicgoogle
                        ,sicgooglere
                        ,sicbing
                        ,sicsoso
                        ,sicsosotoday
                        ,sicsosoweek
                        ,sicsosomonth
                        ,sicsosore
                        ,sicsogou
                        ,sicsogoure
                        ,sicyahoo
                        ,sicyitao
                        ,sicyoudao
                        ,sicyoudaore
                        ,sic360
                        ,dayNumber
                );
            }
        }catch (Exception e){

        }finally {
            this.helper.close();
            this.db.close();
            cursor.close();
        }
        return record;
    }

    public void insertSiteIndex(SiteIndexRecord paramSiteIndexRecord) {
        try {
            this.db = this.helper.getWritableDatabase();
            // 24 columns and 24 placeholders, filled by index below. Adding a column means
            // changing the list, the placeholder count and the array size together.
            String str = "INSERT INTO site_index(siteid,sicbaidu,sicbaidutoday,sicbaiduweek,sicbaidumonth,sicbaidure,sicgoogle,sicgooglere,sicbing,sicsoso,sicsosotoday,sicsosoweek,sicsosomonth,sicsosore,sicsogou,sicsogoure,sicyahoo,sicyitao,sicyoudao,sicyoudaore,sictimecreate,sicdaynumber,sic360,sic360re) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            Object[] arrayOfObject = new Object[24];
            // siteindexedid is not among the columns, so this insert never sets it.
            arrayOfObject[0] = paramSiteIndexRecord.getSiteId();
            arrayOfObject[1] = Long.valueOf(paramSiteIndexRecord.getBaidu());
            arrayOfObject[2] = Long.valueOf(paramSiteIndexRecord.getBaiduToday());
            arrayOfObject[3] = Long.valueOf(paramSiteIndexRecord.getBaiduWeek());
            arrayOfObject[4] = Long.valueOf(paramSiteIndexRecord.getBaiduMonth());
            arrayOfObject[5] = Long.valueOf(paramSiteIndexRecord.getBaiduRe());
            arrayOfObject[6] = Long.valueOf(paramSiteIndexRecord.getGoogle());
            arrayOfObject[7] = Long.valueOf(paramSiteIndexRecord.getGoogleRe());
            arrayOfObject[8] = Long.valueOf(paramSiteIndexRecord.getBing());
            arrayOfObject[9] = Long.valueOf(paramSiteIndexRecord.getSoso());
            arrayOfObject[10] = Long.valueOf(paramSiteIndexRecord.getSosoToday());
            arrayOfObject[11] = Long.valueOf(paramSiteIndexRecord.getSosoWeek());
            arrayOfObject[12] = Long.valueOf(paramSiteIndexRecord.getSosoMonth());
            arrayOfObject[13] = Long.valueOf(paramSiteIndexRecord.getSosoRe());
            arrayOfObject[14] = Long.valueOf(paramSiteIndexRecord.getSogou());
            arrayOfObject[15] = Long.valueOf(paramSiteIndexRecord.getSogouRe());
            arrayOfObject[16] = Long.valueOf(paramSiteIndexRecord.getYahoo());
            arrayOfObject[17] = Long.valueOf(paramSiteIndexRecord.getYitao());
            arrayOfObject[18] = Long.valueOf(paramSiteIndexRecord.getYoudao());
            arrayOfObject[19] = Long.valueOf(paramSiteIndexRecord.getYoudaoRe());
            // sictimecreate is the insert time in milliseconds since the epoch, not a value taken
            // from the record.
            arrayOfObject[20] = Long.valueOf(System.currentTimeMillis());
            arrayOfObject[21] = paramSiteIndexRecord.getDayNumber();
            arrayOfObject[22] = Long.valueOf(paramSiteIndexRecord.get360());
            // sic360re is always written as 0, whatever the record holds.
            arrayOfObject[23] = Integer.valueOf(0);
            this.db.execSQL(str, arrayOfObject);
        }catch (Exception localException){

        }finally {
            this.helper.close();
            this.db.close();
        }
    }

    /**
     * Counts snapshots for site siteId on day number dayNumber, and returns 0 on any
     * exception. count(*) always yields exactly one row, so the result of moveToFirst is not
     * checked.
     */
    public long countByDay(Integer siteId, Integer dayNumber) {

        Cursor localCursor = null;
        long l = 0;
        try {
            this.db = this.helper.getReadableDatabase();
            String str = "select count(*) from site_index where siteid=? and sicdaynumber = ? ";
            String[] arrayOfString = new String[2];

            arrayOfString[0] = "" + siteId;
            arrayOfString[1] = "" + dayNumber;
            localCursor = this.db.rawQuery(str, arrayOfString);
            localCursor.moveToFirst();
            l = localCursor.getLong(0);
            return l;
        }catch (Exception localException) {
            return l;
        }finally {
            this.helper.close();
            this.db.close();
            localCursor.close();
        }
    }
}
