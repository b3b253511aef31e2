/*
 * Keeps the policy configuration as key/value rows in the SQLite table policy_config. update
 * replaces every row with the entries from PolicyConfigInfo.toDict. get rebuilds a
 * PolicyConfigInfo from the rows through fromDict. Each statement opens and closes its own
 * DatabaseHelper, and errors are logged rather than thrown.
 */
package com.velvira.libdatalink.data;

import android.content.Context;
import android.database.Cursor;

import com.velvira.libdatalink.entity.PolicyConfigInfo;
import com.velvira.libdatalink.util.LoggerUtil;

import java.util.HashMap;
import java.util.Map;

public class PolicyConfigData {

    private static final String TABLE_NAME = "policy_config";
    private static final String SQL_CREATE_TABLE =
            "create table if not exists policy_config(" +
                    "ckey varchar(64) PRIMARY KEY, " +
                    "cvalue text NOT NULL)";

    private Context context;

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

    public PolicyConfigData(Context ctx) {
        context = ctx;
        execute(SQL_CREATE_TABLE);
    }

    /**
     * 更新策略配置信息。
     */
    public void update(PolicyConfigInfo configInfo) {

        // Clearing and inserting run as two separate statements, each on its own connection.
        String sql = "delete from " + TABLE_NAME;
        execute(sql);

        sql = "INSERT INTO " + TABLE_NAME + " ";

        for(Map.Entry<String,String> entry : configInfo.toDict().entrySet()) {
            // Entries with a null or empty key or value are left out.
            if(entry.getKey() == null || entry.getKey().isEmpty() ||
                    entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }

            // Each pair adds one SELECT joined by UNION, so entries a=1 and b=2 give "INSERT INTO
            // policy_config SELECT 'a','1' UNION SELECT 'b','2' UNION SELECT '',''", with column
            // aliases.
            sql += String.format(
                    " SELECT  '%s' as ckey, '%s' as cvalue UNION ",
                    entry.getKey().replace("'", "''"), entry.getValue().replace("'", "''")
            );
        }

        // Closes the trailing UNION and keeps the statement valid when no entry qualifies. It also
        // stores one row whose key and value are both empty.
        sql += " SELECT '' as ckey, '' as cvalue";

        execute(sql);

    }

    /**
     * 获取策略配置信息。
     */
    public PolicyConfigInfo get() {

        PolicyConfigInfo configInfo = new PolicyConfigInfo();
        HashMap<String,String> dict = new HashMap<String, String>();
        String sql = "select ckey, cvalue from " + TABLE_NAME;

        DatabaseHelper dbHelper = null;

        try {
            dbHelper = new DatabaseHelper(context);
            Cursor cursor = dbHelper.query(sql);
            while (cursor.moveToNext()) {
                String ckey = cursor.getString(cursor.getColumnIndex("ckey"));
                String cvalue = cursor.getString(cursor.getColumnIndex("cvalue"));
                // ckey is the primary key, so each key arrives once.
                dict.put(ckey, cvalue);
            }
            cursor.close();
            // Runs only if the read succeeds; otherwise the default PolicyConfigInfo is returned.
            configInfo.fromDict(dict);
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
        return configInfo;
    }
}
