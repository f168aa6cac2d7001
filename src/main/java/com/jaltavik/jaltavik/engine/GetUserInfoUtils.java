/*
 * Requests user info from UrlUtil.GETUSERINFO through OkHttpUtil.post_execute with a null
 * parameter map, but only when a non-empty "token" is saved in shared preferences; otherwise it
 * opens the login screen and the callback is never called.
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

public class GetUserInfoUtils {
    private static final String TAG = "GetUserInfoUtils";

    public static void getUserInfo(Context activity, BaseHttpCallBack callBack) {
        String token = SharedPreferencesUtil.getString(BaseUtils.getContext(), "token", "");
        if (IsEmptyUtils.isEmpty(token)) {
            UIHelper.statrtLoginActivity(activity);
        } else {
            OkHttpUtil.post_execute(UrlUtil.GETUSERINFO,null,callBack);
        }
    }
}
