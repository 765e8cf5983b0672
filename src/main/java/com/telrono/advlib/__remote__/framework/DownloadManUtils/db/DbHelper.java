/*
 * Keeps a single SQLiteOpenHelper whose openDatabase and closeDatabase calls count users, so the
 * shared handle is closed only when the last user releases it. The first getInstance fixes the
 * context. onCreate builds the table from TreasureBoxDao's SQL.
 */
package com.telrono.advlib.__remote__.framework.DownloadManUtils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ad.treasure.TreasureBoxDao;

/**
 * The SDK's database. Every open is paired with a close; the connection stays open while any
 * thread still uses it and is closed by the last close.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "advlib_download.db";
    private static final int DB_VERSION = 1;

    private static volatile DbHelper instance;
    private int openCount;
    private SQLiteDatabase database;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // Keeps the application context so the singleton never holds on to an
                    // Activity.
                    instance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TreasureBoxDao.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Reopens when the count is zero or the handle was closed elsewhere; otherwise every
        // caller shares the stored handle.
        if (openCount == 0 || database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        // An extra close at count zero leaves the count at zero instead of going negative.
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && database != null) {
            database.close();
            // Clearing the field makes the next openDatabase call getWritableDatabase again.
            database = null;
        }
    }
}
