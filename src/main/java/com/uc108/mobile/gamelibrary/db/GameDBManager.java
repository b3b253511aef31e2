/*
 * Keeps the game catalogue in one SQLite table keyed by package name, each row holding the whole
 * AppBean as Gson JSON. Every method goes through db(), which builds a single shared open helper
 * on first use and creates the table then. replaceAppBean inserts or overwrites rows by package,
 * the list form inside one transaction, and getAppBeans reads every row back.
 */
package com.uc108.mobile.gamelibrary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The game catalogue in SQLite: one row per game package, the game as JSON.
 */
public class GameDBManager {
    private static final String DB_NAME = "game_library.db";
    private static final String TABLE = "app_bean";
    private static final Gson gson = new Gson();
    private static SQLiteOpenHelper helper;

    /** @return every stored game, or null when the catalogue cannot be read */
    public static List<AppBean> getAppBeans() {
        List<AppBean> list = new ArrayList<>();
        // Try-with-resources closes the cursor; any failure in opening, querying or parsing a row
        // lands in the catch.
        try (Cursor cursor = db().query(TABLE, new String[]{"json"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), AppBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not the partly filled list, so callers can tell an unreadable catalogue from
            // an empty one.
            return null;
        }
        return list;
    }

    public static void replaceAppBean(AppBean appBean) {
        db().replace(TABLE, null, row(appBean));
    }

    public static void replaceAppBean(List<AppBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (AppBean appBean : list) {
                // Package is the primary key, so entries without one are skipped here; the
                // single-item overload does not check.
                if (appBean != null && appBean.gamePackageName != null) {
                    db.replace(TABLE, null, row(appBean));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, because a replace threw, this rolls back every row
            // of the batch.
            db.endTransaction();
        }
    }

    private static ContentValues row(AppBean appBean) {
        ContentValues values = new ContentValues();
        values.put("package", appBean.gamePackageName);
        values.put("json", gson.toJson(appBean));
        return values;
    }

    /**
     * Synchronized so two threads can't each build a helper; the helper opens or reuses the
     * database on every call.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Version 1 with an empty onUpgrade: the table exists only as onCreate makes it.
            helper = new SQLiteOpenHelper(CtGlobalDataCenter.applicationContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (package TEXT PRIMARY KEY, json TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
