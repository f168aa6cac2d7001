/*
 * Base OkHttp string callback that times each request from its construction, logs the outcome, and
 * hands successful JSON object bodies to the subclass's parseData. A response whose code field is
 * 10000006 signs the user out instead. When a token is stored, it is cleared, a toast is shown,
 * cached profile fields are wiped and the Hyphenate chat client is logged out, and parseData is
 * not called. Errors are logged and then passed on to the onFailureData hook.
 */
package com.jaltavik.jaltavik.base;

import android.content.Context;

import com.jaltavik.jaltavik.utils.BaseUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.ParseUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpCallBack extends StringCallback {

    private static final String TAG = "BaseHttpCallBack";

    public Context mContextActivity;

    /**
     * Set at construction, so the logged time also covers any wait before the request is sent.
     */
    public long mRequestTime = 0;

    public BaseHttpCallBack(Context mContextActivity) {
        this.mContextActivity = mContextActivity;
        mRequestTime = System.currentTimeMillis();
    }

    public BaseHttpCallBack() {
        mRequestTime = System.currentTimeMillis();
    }

    /*打印获取请求成功结果*/
    @Override
    public void onResponse(String response, int id) {
        try {
            long offTime = System.currentTimeMillis() - mRequestTime;
            // An empty body is only logged, and parseData is not called.
            if (IsEmptyUtils.isEmpty(response)) {
                LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 返回结果 ：" + "null");
            } else {
                try {
                    JSONObject dataJsonObject = new JSONObject(response);
                    String code = dataJsonObject.optString("code"); //返回的错误码
                    if ("10000006".equalsIgnoreCase(code)) {
                        //在别处登录
                        Context context = BaseUtils.getContext();
                        String token = SharedPreferencesUtil.getString(context, "token", "");
                        // Acts only while a token is still stored, so if several responses carry
                        // this code, only the first clears it and shows the toast, and later ones
                        // do nothing.
                        if (!"".equals(token)) {
                            SharedPreferencesUtil.putString(context, "token", "");
                            ToastUtil.show(context, "您的账号已经在其它设备登录，请重新登录");

                            // These writes go through mContextActivity, while the token check
                            // above uses the application context from BaseUtils.
                            SharedPreferencesUtil.putString(mContextActivity, "token", null);
                            SharedPreferencesUtil.putString(mContextActivity, "userId", null);
                            SharedPreferencesUtil.putString(mContextActivity, "nickName", null);
                            SharedPreferencesUtil.putString(mContextActivity, "levelName", null);
                            SharedPreferencesUtil.putString(mContextActivity, "levelLogo", null);
                            SharedPreferencesUtil.putString(mContextActivity, "userPhoto", null);

                            loginOutHuanXin();
                        }
                    } else {
                        // Uses the shared Gson from ParseUtils when one is set.
                        Gson gson = ParseUtils.mGson == null ? new Gson() : ParseUtils.mGson;
                        parseData(gson, response);
                        // Logged after parseData, so an exception there skips this log and ends in
                        // the outer catch; toString(4) indents the JSON by four spaces.
                        LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 返回结果 ：" + dataJsonObject.toString(4));
                    }
                } catch (JSONException err) {
                    // String data 不为JsonObject 或者 为JsonArray
                    err.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*存实体类*/
    protected abstract void parseData(Gson gson, String response);

    /*打印获取请求错误原因*/
    @Override
    public void onError(Call call, Exception e, int id) {
        long offTime = System.currentTimeMillis() - mRequestTime;
        LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 请求错误 ： " + call.toString() + " Exception: " + e.getMessage());
        onFailureData();
    }


    /**
     * Does nothing by default; subclasses override it to react to a failed request.
     */
    protected void onFailureData() {

    }


    /**
     * 退出登录
     */
    private void loginOutHuanXin() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.e("PWJ", "退出登录成功");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
