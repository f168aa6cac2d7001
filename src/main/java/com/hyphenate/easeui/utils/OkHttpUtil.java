/*
 * Sends form POST requests carrying a shared set of parameters. fillCommonMap gathers the stored
 * token and app version, the per-install identity and fixed platform fields. post merges these
 * into an OkHttp FormBody and enqueues it on a client the caller supplies. post_execute goes
 * through the OkHttpUtils wrapper, then either hands the result to a StringCallback or blocks
 * until the response arrives. getOkHttpClient lazily builds one static client with timeouts and a
 * disk cache.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    private static OkHttpClient okHttpClient;

    /**
     * Cached in a static field after the first call; the context is used only then, to find the
     * cache directory.
     */
    public static OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();

            File cacheFile = new File(context.getCacheDir(),"缓存.json");
            // 100 * 1024 * 1024 = 104857600 bytes, the maximum size of the response cache.
            Cache cache = new Cache(cacheFile, 100 * 1024 *1024);
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            okHttpClient = okHttpClient.newBuilder()
                    .cache(cache)
                    .build();
        }

        return okHttpClient;
    }

    /**
     * 通过 okHttpClient 发送异步 post 请求
     *
     * @param context
     * @param okHttp
     * @param url            请求地址
     * @param otherParamMap  其他请求参数
     * @param callback       请求后的回调
     */
    public static void post(Context context, OkHttpClient okHttp, String url, HashMap<String, String> otherParamMap, Callback callback) {
        HashMap<String, String> commonMap = fillCommonMap(context);

        FormBody.Builder builder = new FormBody.Builder();
        // Caller parameters are written over the common ones, so a caller's "token" replaces the
        // stored value; commonMap is rebuilt on every call, so nothing shared changes.
        commonMap.putAll(otherParamMap);

        for (Map.Entry<String, String> entry : commonMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        String paramsContent = JsonUtils.map2json(commonMap);
        LogUtils.logContent("tzy_request", "请求url : " + url + "  请求params ： " + (IsEmptyUtils.isEmpty(paramsContent) ? "null" : paramsContent));

        RequestBody body = builder.build();


        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();


        // enqueue returns at once; OkHttp invokes the callback later on its own dispatcher thread,
        // not the calling thread.
        okHttp.newCall(request).enqueue(callback);
    }


    /**
     * 发送 post 请求, 没有回调时同步执行
     *
     * @param context
     * @param url            请求地址
     * @param otherParamMap  其他请求参数
     * @param callback       请求后的回调
     */
    public synchronized static void post_execute(Context context, String url, HashMap<String, Object> otherParamMap, StringCallback callback) {
        // The method is synchronized on the class, so a blocking call made without a callback
        // holds up every other post_execute caller until it returns.
        HashMap<String, Object> commonMap = fillCommonMap(context);

        // An empty but non-null map counts as non-empty, because IsEmptyUtils treats only null and
        // empty strings as empty. The common values are then written into the caller's own map,
        // overwriting same-named keys; post does the reverse.
        if (!IsEmptyUtils.isEmpty(otherParamMap)) {
            otherParamMap.putAll(commonMap);
        } else {
            // A null parameter map means only the common fields are sent.
            otherParamMap = commonMap;
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        if (!IsEmptyUtils.isEmpty(otherParamMap)) {
            String paramsContent = null;

            for (Map.Entry<String, Object> entry : otherParamMap.entrySet()) {
                // Every key and value is converted with toString, so an Integer 3 goes out as the
                // text "3".
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                postFormBuilder.addParams(key, val);
            }

            paramsContent = JsonUtils.map2json(otherParamMap);
            LogUtils.logContent("tzy_request", "请求url : " + url + "  请求params ： " + (IsEmptyUtils.isEmpty(paramsContent) ? "null" : paramsContent));
        }

        RequestCall requestCall = postFormBuilder.build();

        if (!IsEmptyUtils.isEmpty(callback)) {
            requestCall.execute(callback);
        } else {
            try {
                // With no callback the request runs on the calling thread, and the response body
                // is closed without being read.
                Response execute = requestCall.execute();
                execute.cacheControl();
                execute.body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 填充默认的map
     *
     * @param context
     */
    public static HashMap fillCommonMap(Context context) {

        // Falls back to an empty string when no token has been stored.
        String token = SharedPreferencesUtil.getString(context, "token", "");
        SharedPreferencesUtil.getString(context, "userId", "");
        String appVersion = SharedPreferencesUtil.getString(context, "appVersion", "");

        HashMap<String, Object> hashMap = new HashMap<>();

        // Carries the install identity from getIdentity, so the same value repeats on every
        // request from this install.
        hashMap.put("requestId", getIdentity(context));
        hashMap.put("token", token);
        hashMap.put("deviceNum", "");
        hashMap.put("platform", "0");
        hashMap.put("deviceInfo", "");
        hashMap.put("deviceType", "0");
        hashMap.put("sysVersion", "Android " + Build.VERSION.RELEASE);
        hashMap.put("appVersion", appVersion);
        hashMap.put("pageName", "");
        hashMap.put("requestTime", "");
        hashMap.put("requestMode", "0");

        return hashMap;
    }


    /**
     * Stores the identity under "identity" in the default shared preferences, creating it on first
     * use from a random UUID with its dashes removed (36 characters minus 4 = 32 hex characters).
     * apply writes asynchronously, but later reads in the same process already see the new value.
     */
    public static String getIdentity(Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        String identity = preference.getString("identity", null);
        if(identity == null) {
            identity = UUID.randomUUID().toString().replaceAll("-", "");
            preference.edit().putString("identity", identity).apply();
        }

        return identity;
    }
}
