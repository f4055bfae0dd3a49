/*
 * Owns the SQLite schema of one frequency table, where each row stores a channel id, two placement
 * id strings, month, day, hour and a timestamp. Any version change, up or down, drops the table
 * and recreates it, so stored rows do not survive a change of DATABASE_VERSION. resetTable
 * performs the same drop and recreate on demand.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class FrequencyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes existing installs run onUpgrade or onDowngrade, and both erase
     * the table.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "wm_frequency.db";
    public static final String TABLE_NAME = "table_frequency";

    public class FrequencyColumns implements BaseColumns {

        public static final String CHANNEL_ID = "channelId";
        public static final String TB_PLACEMENT_ID = "tbPlacementId";
        public static final String PLACEMENT_ID = "placementId";
        public static final String MONTH = "month";
        public static final String DAY = "day";
        public static final String HOUR = "hour";
        public static final String TAME_STAMP = "tameStamp";
    }

    public FrequencyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void resetTable() {
        SQLiteDatabase db = getWritableDatabase();
        // getWritableDatabase opens or creates the file, so onCreate may already have run before
        // this drop.
        dropAndRecreate(db);
    }

    public final void dropAndRecreate(SQLiteDatabase db){
        // IF EXISTS keeps the drop from failing on a database where the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id uses AUTOINCREMENT, so ids are not reused after deletes while the table exists; the
        // column names come from the FrequencyColumns constants.
        db.execSQL("create table " + TABLE_NAME + " (" + FrequencyColumns._ID + " integer primary key " + "autoincrement,"
                        + FrequencyColumns.CHANNEL_ID + " integer," +
                        FrequencyColumns.TB_PLACEMENT_ID + " text," +
                        FrequencyColumns.PLACEMENT_ID + " text," +
                        FrequencyColumns.MONTH + " integer," +
                        FrequencyColumns.DAY + " integer," +
                        FrequencyColumns.HOUR + " integer," +
                        FrequencyColumns.TAME_STAMP + " integer" +")"
        );
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(FrequencyDatabaseHelper.class.getName(), "onDowngrade database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        dropAndRecreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(FrequencyDatabaseHelper.class.getName(), "onUpgrade database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        dropAndRecreate(db);
    }

}
