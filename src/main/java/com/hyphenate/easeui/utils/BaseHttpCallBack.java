/*
 * Adapts the OkHttp string callback so subclasses only parse. The constructor records a start
 * time, onResponse logs the elapsed milliseconds and the pretty-printed body, then passes the raw
 * string and a Gson to parseData. Four cases all end in onFailureData: an empty body, a transport
 * error, a body that is not a JSON object, and any exception thrown inside parseData.
 * onFailureData does nothing unless a subclass overrides it.
 */
package com.hyphenate.easeui.utils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 *	基类请求CallBack回调
 */

public abstract class BaseHttpCallBack extends StringCallback {
    private static final String TAG = "BaseHttpCallBack";

    /**
     * Set when the callback object is created, not when the request is sent, so logged times count
     * from construction and keep growing if one instance is reused.
     */
    public long mRequestTime = 0;

    public BaseHttpCallBack() {
        mRequestTime = System.currentTimeMillis();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        long offTime = System.currentTimeMillis() - mRequestTime;
        LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 请求错误 ： " + call.toString() + " Exception: " + e.getMessage());
        onFailureData();
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            long offTime = System.currentTimeMillis() - mRequestTime;

            // For an empty or null body a log line is written and onFailureData runs instead of
            // parseData.
            if(IsEmptyUtils.isEmpty(response)){
                LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 返回结果 ：null");
                onFailureData();
            } else {
                // Building a JSONObject first means a body that is not a JSON object, such as a
                // bare array, throws here before parseData runs and is routed to onFailureData by
                // the catch.
                JSONObject dataJsonObject = new JSONObject(response);
                LogUtils.logContent("tzy_result", "请求耗时:" + offTime + "ms, 返回结果 ：" + dataJsonObject.toString(4));

                // Reuses the shared ParseUtils Gson when one exists; otherwise a fresh Gson serves
                // this call only and is not stored.
                parseData(ParseUtils.mGson == null ? new Gson():ParseUtils.mGson, response);
            }

        } catch (Exception e){
            e.printStackTrace();
            onFailureData();
        }
    }

    /**
     * 解析对象
     * @param mGson
     * @param response
     */
    protected abstract void parseData(Gson mGson, String response);

    /**
     * 失败时调用  供子类实现
     */
    protected void onFailureData() {

    }
}
