package com.uc108.mobile.databasemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * The app's common database; modules add their tables to it as they need them.
 */
public class CommonDaoSupportImpl {
    static final String DATABASE_NAME = "hall_common.db";
    private static final int VERSION = 1;
    private static final CommonDaoSupportImpl instance = new CommonDaoSupportImpl();

    private SQLiteOpenHelper helper;

    public static CommonDaoSupportImpl getInstance() {
        return instance;
    }

    /** Opens the database, creating it on the first launch. */
    public synchronized void init() {
        // Later init calls reuse the one helper. It is built from the application context, which
        // must already be set.
        if (helper == null) {
            helper = new SQLiteOpenHelper(CtGlobalDataCenter.applicationContext, DATABASE_NAME, null, VERSION) {
                // No tables are created here. Modules add their own, so a new database starts
                // empty.
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opening the database now creates the file on first launch instead of on first use.
        helper.getWritableDatabase();
    }
}
