/*
 * Owns the chat database as a process-wide singleton and creates its three tables on first open.
 * The users and user_cache tables are keyed by text ids, while new_friends_msgs uses an
 * autoincrement row id, so it can hold several requests from one username.
 */
package com.jaltavik.jaltavik.easechat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天本地数据库: 联系人(users)、好友申请(new_friends_msgs)、聊天用户昵称头像缓存(user_cache)
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "easechat.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_USERS = "users";
    static final String TABLE_INVITE = "new_friends_msgs";
    public static final String TABLE_USER_CACHE = "user_cache";

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context avoids holding on to an activity that passed itself
            // in; only the first caller's context is ever used.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_INVITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " username TEXT, reason TEXT, time INTEGER, unreadMsgCount INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_USER_CACHE + " (id TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
