/*
 * Wraps the shared DbOpenHelper for the new_friends_msgs table, reading rows into InviteMessage
 * objects and writing an unread count.
 */
package com.jaltavik.jaltavik.easechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jaltavik.jaltavik.easechat.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请消息表的读写
 */
public class InviteMessgeDao {
    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 全部好友申请, 新的在前
     */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.TABLE_INVITE,
                new String[]{"username", "reason", "time"}, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            // Columns are read by index in the order requested above, so the projection and these
            // indices must change together.
            msgs.add(new InviteMessage(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return msgs;
    }

    public void saveUnreadMessageCount(int count) {
        ContentValues values = new ContentValues();
        values.put("unreadMsgCount", count);
        // With no where clause the same count is written to every row of the table; on an empty
        // table nothing is stored.
        dbHelper.getWritableDatabase().update(DbOpenHelper.TABLE_INVITE, values, null, null);
    }
}
