/*
 * Keeps a SQLite table of ad load results per ad slot and error code, and summarizes them into a
 * FilterCounter. insertAdLoadEvent stamps a row and hands it to executeInsertAsync, which binds
 * each value through bindValue inside a transaction on an IO pool thread. getLoadFilterEvent
 * groups a slot's rows by error code, and accumulateCounts folds those groups into counter totals.
 * clearAdLoadEvent deletes a slot's rows. One shared instance is built through the nested holder
 * from the ClientMetadata context.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.Database.SQLiteBuider;
import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.HashMap;
import java.util.List;

public class LoadFilterDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME    = "renberix_load_filter.db";
    public static final int    DB_VERSION = 1;
    public static final String TABLE_NAME = "adload_event";

    //数据库创建语句
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                                                   + TABLE_NAME
                                                   + " (id INTEGER PRIMARY KEY AUTOINCREMENT, adslot_id TEXT, error_code INTEGER, timestamp INTEGER);";

    /**
     * The JVM creates instance only when DatabaseHolder is first used, so the context is read from
     * ClientMetadata at the first getInstance call, not when LoadFilterDatabase loads.
     */
    public static class DatabaseHolder {
        public static LoadFilterDatabase getInstance() {
            return instance;
        }

        public static final LoadFilterDatabase instance = new LoadFilterDatabase(
                ClientMetadata.getInstance().getContext()
        );
    }

    public LoadFilterDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static LoadFilterDatabase getInstance() {
        return DatabaseHolder.getInstance();
    }

    /**
     * Null or empty ids are ignored. The stored timestamp is the wall-clock milliseconds when this
     * method is called, not when the pool thread writes the row.
     */
    public void insertAdLoadEvent(String id, int error) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        SQLiteBuider.Insert.Builder insert = new SQLiteBuider.Insert.Builder();
        insert.setTableName(TABLE_NAME);
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("adslot_id", id);
        values.put("error_code", error);
        values.put("timestamp", System.currentTimeMillis());
        insert.setColumnValues(values);

        // getWritableDatabase runs on the calling thread and may open or create the file; only
        // compiling and executing the insert is deferred.
        executeInsertAsync(getWritableDatabase(), insert.build());
    }

    /**
     * 绑定 SQLiteStatement 参数值
     */
    public final void bindValue(SQLiteStatement statement, int index, Object value) {
        // Indexes are 1-based, as SQLiteStatement expects. Types other than String, Number and
        // byte[] are stored as NULL.
        if (value == null) {
            statement.bindNull(index);
        }
        else if (value instanceof String) {
            statement.bindString(index, (String) value);
        }
        else if (value instanceof Number) {
            // Every Number is stored through longValue, so a Double 2.9 becomes 2.
            statement.bindLong(index, ((Number) value).longValue());
        }
        else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        }
        else {
            // 其他类型绑定为 null
            statement.bindNull(index);
        }
    }

    /**
     * Removes every stored row for the slot, which resets its counts to zero. A failure is logged,
     * not thrown.
     */
    public void clearAdLoadEvent(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            getWritableDatabase().delete(
                    TABLE_NAME,
                    "adslot_id=?",
                    new String[]{id}
            );
        } catch (Throwable t) {
            LogFactory.getLogger().e(LoadFilterDatabase.class.getSimpleName(),
                    () -> ExceptionMessageAppender.appendMessage(t, new StringBuilder("clearAdLoadEvent failed: ")));
        }
    }

    /**
     * 累计数据
     */
    public final void accumulateCounts(FilterCounter counter, Cursor cursor) {
        // Expects rows shaped like the getLoadFilterEvent query, with one row per error_code and
        // its count in num. A null or empty cursor leaves counter unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            int errorCodeIndex = cursor.getColumnIndex("error_code");
            int countIndex     = cursor.getColumnIndex("num");

            do {
                int code  = cursor.getInt(errorCodeIndex);
                int times = cursor.getInt(countIndex);

                // Code 0 counts only toward totalCount, while any other code also adds to
                // failCount. For example, rows (0,3) and (131,2) give totalCount 5, failCount 2
                // and error131Count 2.
                if (code != 0) {
                    counter.failCount += times;
                }
                counter.totalCount += times;

                // GROUP BY yields at most one row per code, so each per-code field is set once.
                // Codes not listed here count only in the totals.
                switch (code) {
                    case 131:
                        counter.error131Count = times;
                        break;
                    case 130:
                        counter.error130Count = times;
                        break;
                    case 800020:
                        counter.error800020Count = times;
                        break;
                    case 800060:
                        counter.error800060Count = times;
                        break;
                    case 800061:
                        counter.error800061Count = times;
                        break;
                    case 800010:
                        counter.error800010Count = times;
                        break;
                    default:
                        break;
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Returns a new FilterCounter even when the id is empty or the query fails. After a failure it
     * holds whatever was folded in before the throw.
     */
    public FilterCounter getLoadFilterEvent(String id) {
        FilterCounter counter = new FilterCounter();
        // 入参有效性检查
        if (id == null || id.isEmpty()) {
            return counter;
        }

        Cursor ptr = null;
        try {
            ptr = this.getReadableDatabase().rawQuery(
                "SELECT error_code, COUNT(*) as num FROM "
                + TABLE_NAME
                + " WHERE adslot_id = ? GROUP BY error_code",
                new String[]{id});

            accumulateCounts(counter, ptr);
            // Runs only after the whole cursor has been folded in, and is skipped if the query or
            // the folding throws.
            counter.applyStoredCounts();
        } catch (Throwable t) {
            LogFactory.getLogger().e(LoadFilterDatabase.class.getSimpleName(),
                    () -> ExceptionMessageAppender.appendMessage(t, new StringBuilder("getLoadFilterEvent failed: ")));
        } finally {
            // The cursor is closed on every path, including after a logged failure.
            if (ptr != null) {
                ptr.close();
            }
        }

        return counter;
    }

    /**
     * 异步添加方法，增加事务处理
     */
    public final void executeInsertAsync(SQLiteDatabase database, SQLiteBuider.Insert insert) {
        // The caller returns at once and never sees a failure; errors inside the task are only
        // logged.
        ThreadPoolFactory.getFixIOExecutor().submit(() -> {
            // 开启数据库事务
            database.beginTransaction();
            try {
                // 预编译 SQL 语句
                SQLiteStatement statement = database.compileStatement(insert.getSql());

                // 绑定所有字段值到预编译语句中
                int index = 1;
                List<?> columns = insert.getColumns();
                if (columns != null) {
                    // Values are bound in getColumns order, each looked up by the column's string
                    // form, so placeholder indexes follow that order.
                    for (Object column : columns) {
                        Object    value   = insert.getValues().get(String.valueOf(column));
                        this.bindValue(statement, index++, value);
                    }
                }

                // The transaction is marked successful only if execute returns normally; otherwise
                // endTransaction in the finally block rolls it back.
                statement.execute();

                // 标记事务为成功状态
                database.setTransactionSuccessful();
            } catch (Throwable t) {
                LogFactory.getLogger().e(LoadFilterDatabase.class.getSimpleName(),
                        () -> ExceptionMessageAppender.appendMessage(t, new StringBuilder("Insert failed: ")));
            } finally {
                // 结束事务
                database.endTransaction();
            }
        });
    }

    /**
     * Runs only when the database file is first created. IF NOT EXISTS makes the statement
     * harmless if it runs again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is requested on every open. It lets reads run alongside the pool
        // thread's writes.
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * Any version change discards every stored event, so all slot counts restart from zero.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除旧表,重新创建
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
