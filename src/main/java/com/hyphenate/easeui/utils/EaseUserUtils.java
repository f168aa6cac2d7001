/*
 * Fills a chat row for a user whose chat username is also the app user id. setUserMessage shows
 * the username at once, posts it as id to UrlUtil.BaseHuanxinId, and in the callback swaps in
 * nickName and an avatar loaded from UrlUtil.IMAGEPATH plus photo. The nickView tag links the
 * reply to the row that asked for it.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 聊天里显示用户：环信用户名就是应用的用户 id，昵称和头像向服务器查（UrlUtil.BaseHuanxinId）
 */
public class EaseUserUtils {

    /**
     * 先显示用户名，查到后换成昵称和圆形头像。
     * 回复 {"code":"0","datas":{"nickName":..., "photo": 图片 key}}
     */
    public static void setUserMessage(final Context context, final String username,
                                      final ImageView avatarView, final TextView nickView) {
        nickView.setText(username);
        // Removes an avatar left over from a recycled row.
        avatarView.setImageDrawable(null);
        // 列表里的 view 会被复用，回来时只更新仍属于这个用户的 view
        nickView.setTag(username);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", username);
        OkHttpUtil.post_execute(context, UrlUtil.BaseHuanxinId, params, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // If the row was rebound to another user while the request ran, the tag differs
                // and the reply is dropped.
                if (!username.equals(nickView.getTag())) {
                    return;
                }
                JsonObject json = gson.fromJson(result, JsonObject.class);
                // Any code other than "0", or a missing or non-object datas, leaves the username
                // on screen.
                if (!json.has("code") || !"0".equals(json.get("code").getAsString())
                        || !json.has("datas") || !json.get("datas").isJsonObject()) {
                    return;
                }
                JsonObject datas = json.getAsJsonObject("datas");
                String nickName = getString(datas, "nickName");
                // A missing or empty nickname keeps the username.
                if (!StringUtils.isEmpty(nickName)) {
                    nickView.setText(nickName);
                }
                String photo = getString(datas, "photo");
                if (!StringUtils.isEmpty(photo)) {
                    ImageLoadUtil.imageLoad_Glide(context, avatarView, UrlUtil.IMAGEPATH + photo);
                }
            }
        });
    }

    /**
     * Returns null for an absent or JSON-null member, so callers can test it with isEmpty; a
     * number comes back as its text.
     */
    private static String getString(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
