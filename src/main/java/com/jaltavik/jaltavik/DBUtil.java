/*
 * Holds the SQLite helper for the app database jaltavik.db at schema version 1. onCreate builds
 * the requesturltime table on first open, and url as primary key allows one row per url.
 */
package com.jaltavik.jaltavik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用本地数据库
 */
public class DBUtil {

    /**
     * requesturltime: 每个接口(url取倒数第二段)上次请求的时间, 由OkHttpUtil.addHead读写
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "jaltavik.db";
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE requesturltime (url TEXT PRIMARY KEY, time INTEGER)");
        }

        /**
         * Left empty, so raising DB_VERSION would keep the existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
