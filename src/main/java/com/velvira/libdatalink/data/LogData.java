/*
 * Stores log records as JSON rows in the SQLite table log_data. Each call opens and closes its own
 * DatabaseHelper. save writes one row, get reads rows in descending key order, statsInfo totals
 * the stored byte sizes and remove deletes rows by key. Errors are logged and swallowed, so
 * callers get empty or partial results instead of exceptions.
 */
package com.velvira.libdatalink.data;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.StorageInfo;
import com.velvira.libdatalink.entity.StorageStatsInfo;
import com.velvira.libdatalink.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class LogData {

    private static final String TABLE_NAME = "log_data";
    private static final String SQL_CREATE_TABLE =
            "create table if not exists log_data(" +
                    "log_key varchar(128) PRIMARY KEY, " +
                    "message text NOT NULL, byte_size bigint NOT NULL)";

    private Context context;

    /**
     * Opens a new helper for each statement and always closes it, logging failures from both the
     * statement and the close.
     */
    private void execute(String sql) {
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.execute(sql);
        } catch (Exception e) {
            LoggerUtil.error(getClass().getName(), e);
        } finally {
            if(dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    LoggerUtil.error(getClass().getName(), e);
                }
            }
        }
    }

    public LogData(Context ctx) {
        context = ctx;
        execute(SQL_CREATE_TABLE);
    }

    /**
     * 存储日志数据。
     */
    public void save(LogFullInfo logFullInfo) {
        // Keys are compared as text in get, so the leading millisecond time decides order. The
        // offset gives small event indexes a fixed width, for example 5 becomes 1000005 and 42
        // becomes 1000042, so at time 123 the key is "123_1000005_<uuid>".
        String key = String.format("%d_%d_%s",
                System.currentTimeMillis(), logFullInfo.getEventIdx() + 1000000L,
                logFullInfo.getMsgUuid());
        String value = JSON.toJSONString(logFullInfo);
        // Size is measured from the platform default encoding before quotes are doubled, and
        // statsInfo sums these values.
        Long byteSize = value.getBytes().length * 1L;

        if(value.contains("'")) {
            // Doubling single quotes lets the JSON sit inside the SQL string literal below.
            value = value.replace("'", "''");
        }

        String sql = String.format(
                "INSERT INTO %s(log_key, message, byte_size) VALUES('%s', '%s', %d)",
                TABLE_NAME, key.replace("'", "''"), value, byteSize
        );

        execute(sql);
    }

    /**
     * 删除指定日志键值的相关数据。
     */
    public void remove(List<String> logKeys) {
        String sql = "DELETE FROM log_data WHERE log_key in(";
        for(String key : logKeys) {
            sql += "'" + String.valueOf(key).replace("'", "''") + "', ";
        }
        // The final empty literal closes the list after the last ", " and keeps the statement
        // valid when logKeys is empty.
        sql += "'')";
        execute(sql);
    }

    /**
     * 读取指定数量的日志信息。
     */
    public StorageInfo get(Integer limit) {
        List<LogFullInfo> logFullInfos = new ArrayList<LogFullInfo>();
        List<String> logKeys = new ArrayList<String>();

        // Descending text order on log_key returns the newest times first, up to limit rows.
        String sql = "SELECT log_key, message FROM log_data " +
                     "order by log_key desc limit " + limit;

        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new DatabaseHelper(context);
            cursor = dbHelper.query(sql);
            while (cursor.moveToNext()) {
                String message = cursor.getString(cursor.getColumnIndex("message"));
                LogFullInfo logFullInfo = JSON.parseObject(message, LogFullInfo.class);
                String logKey = cursor.getString(cursor.getColumnIndex("log_key"));
                // Keys and records are added in pairs, so the same index in both lists refers to
                // one row.
                logKeys.add(logKey);
                logFullInfos.add(logFullInfo);
            }
        } catch (Exception e) {
            LoggerUtil.error(getClass().getName(), e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    LoggerUtil.error(getClass().getName(), e);
                }
            }
        }

        // After an error this still returns whatever rows were read before it.
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setLogKeys(logKeys);
        storageInfo.setLogFullInfos(logFullInfos);

        return storageInfo;
    }

    /**
     * 获取日志数据存储的统计信息。
     */
    public StorageStatsInfo statsInfo() {

        StorageStatsInfo statsInfo = new StorageStatsInfo();
        String sql = "SELECT log_key, byte_size FROM log_data";

        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            Cursor cursor = dbHelper.query(sql);
            List<String> logKeys = new ArrayList<String>();
            Long totalByteSize = 0L;
            while (cursor.moveToNext()) {
                String logKey = cursor.getString(cursor.getColumnIndex("log_key"));
                Long byteSize = cursor.getLong(cursor.getColumnIndex("byte_size"));
                logKeys.add(logKey);
                totalByteSize += byteSize;
            }
            cursor.close();
            // Set only on the success path; after an error the caller gets a fresh
            // StorageStatsInfo with nothing set.
            statsInfo.setByteSize(totalByteSize);
            statsInfo.setLogKeys(logKeys);
        } catch (Exception e) {
            LoggerUtil.error(getClass().getName(), e);
        } finally {
            if(dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    LoggerUtil.error(getClass().getName(), e);
                }
            }
        }

        return statsInfo;
    }
}
