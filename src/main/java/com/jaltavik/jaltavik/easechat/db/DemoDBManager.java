/*
 * Lazily creates one manager over the shared DbOpenHelper and rewrites the users table from a
 * given contact list.
 */
package com.jaltavik.jaltavik.easechat.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.jaltavik.jaltavik.application.MyApplication;

import java.util.List;

/**
 * 联系人表的读写
 */
public class DemoDBManager {
    private static DemoDBManager instance;
    private DbOpenHelper dbHelper;

    private DemoDBManager() {
        // Uses the application context from MyApplication, so getInstance needs no context
        // argument.
        dbHelper = DbOpenHelper.getInstance(MyApplication.getContext());
    }

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    /**
     * 用服务器拿到的联系人整体替换本地联系人
     */
    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts run in one transaction, so a failure partway through the list
        // rolls back and keeps the old contacts instead of leaving a half-filled table.
        db.beginTransaction();
        try {
            db.delete(DbOpenHelper.TABLE_USERS, null, null);
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("nick", user.getNick());
                values.put("avatar", user.getAvatar());
                // replace means two entries with the same username keep only the later one.
                db.replace(DbOpenHelper.TABLE_USERS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
