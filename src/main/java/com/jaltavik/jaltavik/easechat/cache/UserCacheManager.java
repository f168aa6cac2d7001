/*
 * Caches a chat user's nick and avatar by id in the user_cache table.
 */
package com.jaltavik.jaltavik.easechat.cache;

import android.content.ContentValues;

import com.jaltavik.jaltavik.application.MyApplication;
import com.jaltavik.jaltavik.easechat.db.DbOpenHelper;

/**
 * 缓存聊天用户(环信id)的昵称和头像
 */
public class UserCacheManager {

    public static void save(String id, String nick, String avatarUrl) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("nick", nick);
        values.put("avatar", avatarUrl);
        // replace on the id primary key means a second save for the same id overwrites the earlier
        // nick and avatar instead of failing.
        DbOpenHelper.getInstance(MyApplication.getContext()).getWritableDatabase()
                .replace(DbOpenHelper.TABLE_USER_CACHE, null, values);
    }
}
