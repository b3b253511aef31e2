/*
 * Opens the SQLite file datalink.db at version 1; onCreate and onUpgrade do nothing, so every
 * table comes from SQL the caller passes to execute.
 */
package com.velvira.libdatalink.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database file; callers create their own tables and open one helper per operation.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "datalink.db";
    /**
     * Raising this calls the empty onUpgrade, which changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execute(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public Cursor query(String sql) {
        // No bind arguments are passed, so sql must hold its own values; the caller must close the
        // returned cursor.
        return getReadableDatabase().rawQuery(sql, null);
    }
}
