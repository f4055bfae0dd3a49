/*
 * Keeps a local SQLite log of ad records in table_frequency, each stamped with the month, day and
 * hour at insert time, so callers can read records for an id within the current day or hour, or
 * fetch the latest one. init must run first, because it creates the database helper and date
 * format that every other method uses, and it deletes every row not stamped with today. Each
 * method opens the helper's database into the shared database field and closes it in its finally
 * block. Failures are caught and logged, so reads return null or a possibly partial list instead
 * of throwing.
 */
package com.renberix.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrequencyManager {
    /**
     * Shared by every method: it is reassigned on each call and closed before that call returns.
     */
    public SQLiteDatabase database;
    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss; the format helpers cut fixed positions out of its
     * 19-character output.
     */
    public SimpleDateFormat dateFormat;
    public FrequencyDatabaseHelper dbHelper;

    /**
     * 获取日期所属月份：yyyy-MM-dd HH:mm:ss 截取 5-7
     */
    public String formatMonth(Date date) {
        return dateFormat.format(date).substring(5, 7);
    }

    /**
     * Returns characters 8 and 9 of the formatted date, the two-digit day of month with any
     * leading zero kept.
     */
    public String formatDay(Date date) {
        return dateFormat.format(date).substring(8, 10);
    }

    /**
     * Returns characters 11 and 12 of the formatted date, the hour on the 24-hour clock as two
     * digits.
     */
    public String formatHour(Date date) {
        // yyyy-MM-dd HH:mm:ss  Length 19
        return dateFormat.format(date).substring(11, 13);

    }

    /**
     * Holder idiom: the JVM creates the instance when the holder class is first initialised, which
     * getInstance triggers.
     */
    public static class SingletonHolder {
        public static final FrequencyManager instance = new FrequencyManager();

        public static FrequencyManager getInstance() {
            return instance;
        }
    }

    // 读取插入成功label
    public static String getInsertSuccessLabel() {
        return "insert exposed success";
    }

    public static String getInsertSuccessMessage() {
        return "insert exposed success";
    }

    public FrequencyManager() {
    }

    public static FrequencyManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        // 初始化数据库
        dbHelper = new FrequencyDatabaseHelper(context);
        // 初始化 SimpleDateFormat
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Purges any row whose month or day differs from today, so at startup the table keeps only
        // rows stamped with today's month and day.
        deleteExpiredRecords(formatMonth(new Date()), formatDay(new Date()));
    }

    // 插入数据
    public void insertRecord(ChannelInfo data) {
        try {
            Date date = new Date();
            // The record is stamped before insert. Load time is stored in epoch seconds, and
            // month, day and hour go into the sortOrder, loadCount and retryCount fields, which
            // toContentValues maps to the month, day and hour columns.
            data.setLoadTime(System.currentTimeMillis() / 1000L);
            data.setSortOrder(NumberUtils.parseInt(formatMonth(date)));
            data.setLoadCount(NumberUtils.parseInt(formatDay(date)));
            data.setRetryCount(NumberUtils.parseInt(formatHour(date)));
            database = dbHelper.getWritableDatabase();
            long insert = database.insert("table_frequency", null, toContentValues(data));
            // insert returns -1 on failure, so the success log is written only for a stored row.
            if (insert != -1) {
                LogFactory.getLogger().d("FrequencyManager", new InsertExposedLogValue());
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d("FrequencyManager", () -> "insert error: " + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    // 删除过期数据
    public void deleteExpiredRecords(String month, String day) {
        try {
            database = dbHelper.getWritableDatabase();
            // A row is kept only if both its month and its day match; with today's values, this
            // removes rows from any other day.
            int delete = database.delete("table_frequency", "month != ? or day != ?", new String[]{month, day});
            if (delete != 0) {
                LogFactory.getLogger().d(() -> "delete data success:" + month + ":" + day);
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d(() -> "delete error: " + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    // 查询最近一条数据
    public ChannelInfo getLatestRecord(String id, int type) {
        Cursor cursor = null;
        ChannelInfo freBean = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Type 0 matches the placementId column and any other value matches the tbPlacementId
            // column. Ordering by tameStamp descending with limit 1 picks the newest record; if
            // there is none, the result stays null.
            cursor = database.rawQuery(type == 0 ? "select * from table_frequency where placementId = ? order by tameStamp DESC limit 1" : "select * from table_frequency where tbPlacementId = ? order by tameStamp DESC limit 1", new String[]{id});
            if (cursor.moveToNext()) {
                freBean = new ChannelInfo(cursor.getInt(cursor.getColumnIndex("channelId")), cursor.getString(cursor.getColumnIndex("tbPlacementId")), cursor.getString(cursor.getColumnIndex("placementId")), cursor.getInt(cursor.getColumnIndex("month")), cursor.getInt(cursor.getColumnIndex("day")), cursor.getInt(cursor.getColumnIndex("hour")), cursor.getLong(cursor.getColumnIndex("tameStamp")));
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d(() -> "getSecondList error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return freBean;
    }

    // 查询当天数据
    public List<ChannelInfo> getDayRecords(String id, int type) {
        Cursor cursor = null;
        List<ChannelInfo> freList = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            Date date = new Date();
            // Rows are matched by id and by today's month and day, as produced by formatMonth and
            // formatDay; the type argument picks the id column as in getLatestRecord.
            String selection = type == 0 ? "placementId = ? and month = ? and day = ?" : "tbPlacementId = ? and month = ? and day = ?";
            String[] selectionArgs = {id, formatMonth(date), formatDay(date)};
            cursor = database.query("table_frequency", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                freList.add(new ChannelInfo(cursor.getInt(cursor.getColumnIndex("channelId")), cursor.getString(cursor.getColumnIndex("tbPlacementId")), cursor.getString(cursor.getColumnIndex("placementId")), cursor.getInt(cursor.getColumnIndex("month")), cursor.getInt(cursor.getColumnIndex("day")), cursor.getInt(cursor.getColumnIndex("hour")), cursor.getLong(cursor.getColumnIndex("tameStamp"))));
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d(() -> "getDayList error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return freList;
    }

    // 查询当小时数据
    public List<ChannelInfo> getHourRecords(String id, int type) {
        Cursor cursor = null;
        List<ChannelInfo> freList = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            Date date = new Date();
            // Works like getDayRecords with the current hour added to the filter, so the list
            // holds only this hour's records.
            String selection = type == 0 ? "placementId = ? and month = ? and day = ? and hour = ?" : "tbPlacementId = ? and month = ? and day = ? and hour = ?";
            String[] selectionArgs = {id, formatMonth(date), formatDay(date), formatHour(date)};
            cursor = database.query("table_frequency", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                freList.add(new ChannelInfo(cursor.getInt(cursor.getColumnIndex("channelId")), cursor.getString(cursor.getColumnIndex("tbPlacementId")), cursor.getString(cursor.getColumnIndex("placementId")), cursor.getInt(cursor.getColumnIndex("month")), cursor.getInt(cursor.getColumnIndex("day")), cursor.getInt(cursor.getColumnIndex("hour")), cursor.getLong(cursor.getColumnIndex("tameStamp"))));
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d(() -> "getHourList error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return freList;
    }

    // 查询全部数据
    public List<ChannelInfo> getAllRecords() {
        Cursor cursor = null;
        List<ChannelInfo> freList = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("select * from table_frequency", null);
            while (cursor.moveToNext()) {
                freList.add(new ChannelInfo(cursor.getInt(cursor.getColumnIndex("channelId")), cursor.getString(cursor.getColumnIndex("tbPlacementId")), cursor.getString(cursor.getColumnIndex("placementId")), cursor.getInt(cursor.getColumnIndex("month")), cursor.getInt(cursor.getColumnIndex("day")), cursor.getInt(cursor.getColumnIndex("hour")), cursor.getLong(cursor.getColumnIndex("tameStamp"))));
            }
        } catch (Throwable e) {
            LogFactory.getLogger().d(() -> "getAllList error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return freList;
    }


    /**
     * Column mapping: channelName goes to tbPlacementId, adUnitId to placementId, sortOrder to
     * month, loadCount to day, retryCount to hour and loadTime to tameStamp. The readers build
     * ChannelInfo from these same columns.
     */
    public ContentValues toContentValues(ChannelInfo data) {
        ContentValues values = new ContentValues();
        values.put("channelId", data.getChannelId());
        values.put("tbPlacementId", data.getChannelName());
        values.put("placementId", data.getAdUnitId());
        values.put("month", data.getSortOrder());
        values.put("day", data.getLoadCount());
        values.put("hour", data.getRetryCount());
        values.put("tameStamp", data.getLoadTime());
        return values;
    }
}
