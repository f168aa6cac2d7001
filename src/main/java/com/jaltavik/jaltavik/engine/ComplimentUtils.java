/*
 * Posts a post id under "postId" to UrlUtil.PLAYGROUNDLIKE through OkHttpUtil.post_execute when a
 * non-empty "token" is saved in shared preferences; without one it starts the login screen
 * instead, so no request is made and the callback is never invoked.
 */
package com.jaltavik.jaltavik.engine;

import android.content.Context;

import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.utils.BaseUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;

import java.util.HashMap;

public class ComplimentUtils {
    private static final String TAG = "ComplimentUtils";

    public static void commitCompliment(Context activity, String id, BaseHttpCallBack callBack) {
        String token = SharedPreferencesUtil.getString(BaseUtils.getContext(), "token", "");
        // The token is read through BaseUtils.getContext(), while the passed context is used only
        // to start the login screen.
        if (IsEmptyUtils.isEmpty(token)) {
            UIHelper.statrtLoginActivity(activity);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("postId",id);
            OkHttpUtil.post_execute(UrlUtil.PLAYGROUNDLIKE,map,callBack);
        }
    }
}
