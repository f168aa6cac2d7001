/*
 * Builds and sends form-encoded POST requests for the app. Every request starts from
 * fillCommonMap, which gathers identity, token, user and device fields. The caller's parameters
 * are merged in, and in two of the three send paths addHead adds a requestTime read from a local
 * SQLite table keyed by a URL path segment, then refreshes that row. The OkHttpClient is a lazily
 * built static used by the two raw OkHttp paths, while post_execute goes through the OkHttpUtils
 * request builder instead. addHead and post_execute are both static synchronized, so they share
 * the class lock and no two threads are inside them at once.
 */
package com.jaltavik.jaltavik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.jaltavik.jaltavik.DBUtil.DatabaseHelper;
import com.jaltavik.jaltavik.application.MyApplication;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {



    /**
     * Null until the first getOkHttpClient call builds it; every later call returns this same
     * instance.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Both are reassigned on every addHead call, and db is closed before addHead returns, so
     * neither keeps a connection between requests.
     */
    private static DatabaseHelper dbHelper;
    private static SQLiteDatabase db;

    //OkHttpClient只实例化一次
    public static OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();

            //设置缓存路径
            File httpCacheDirectory = new File(context.getCacheDir(), "缓存.json");
            // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MB cap on the HTTP response cache.
            int cacheSize = 100 * 1024 * 1024;
            // The cache is attached only by the second builder pass below, which keeps the
            // timeouts of the first client (5 s connect, 10 s write, 30 s read) and adds this
            // cache.
            Cache cache = new Cache(httpCacheDirectory, cacheSize);

            //设置超时
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            //其他配置
            okHttpClient = okHttpClient.newBuilder()
                    .cache(cache)
                    .build();
        }
        return okHttpClient;
    }

                                    //请求网络
    public static void post(OkHttpClient okHttp, String url, HashMap<String, String> otherParamMap, Callback callback) {
        // The common fields go in first, so putAll lets any caller key with the same name replace
        // the common value, and addHead adds requestTime last.
        HashMap<String,String> commonMap = fillCommonMap();
        //建立请求表单
        FormBody.Builder builder = new FormBody.Builder();
        commonMap.putAll(otherParamMap);
        commonMap = addHead(url, commonMap);
        for (Map.Entry<String, String> entry : commonMap.entrySet()) {
            //添加网络请求参数
            builder.add(entry.getKey(), entry.getValue());
        }

        //日志中不输出token
        HashMap<String, String> logMap = new HashMap<>(commonMap);
        // Only the copy loses the token; the form built above still sends it.
        logMap.remove("token");
        String paramsContent = JsonUtils.map2json(logMap);
        // An empty JSON result is logged as the word null.
        if (IsEmptyUtils.isEmpty(paramsContent)) {
            paramsContent = "null";
        }
        LogUtils.logContent("tzy_request", "请求url : " + url + "  请求params ： " + paramsContent);
        //生成要提交的表单
        RequestBody body = builder.build();
        //建立post请求
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //发出请求
        okHttp.newCall(request).enqueue(callback);

    }

    /**
     * Goes through the OkHttpUtils builder rather than the shared client, and holds the same class
     * lock that addHead uses.
     */
    public static synchronized void post_execute(String url, HashMap<String, Object> paramsMap, StringCallback callback) {
        HashMap<String, Object> comparamsMap = fillCommonMap();
        if (!IsEmptyUtils.isEmpty(paramsMap)) {
            // The merge order is the reverse of the first post: here the common fields overwrite
            // caller keys of the same name, and the caller's own map is modified in place.
            paramsMap.putAll(comparamsMap);
        } else {
            // When the caller map counts as empty, the common fields alone are sent.
            paramsMap = comparamsMap;
        }
        paramsMap = addHead(url, paramsMap);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (!IsEmptyUtils.isEmpty(paramsMap)) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                String key = entry.getKey().toString();
                // Every value is sent through toString, so no value in the merged map may be null.
                String value = entry.getValue().toString();
                builder.addParams(key, value);
            }

            //日志中不输出token
            HashMap<String, Object> logMap = new HashMap<>(paramsMap);
            logMap.remove("token");
            String paramsContent = JsonUtils.map2json(logMap);
            if (IsEmptyUtils.isEmpty(paramsContent)) {
                paramsContent = "null";
            }
            LogUtils.logContent("tzy_request", "请求url : " + url + "  请求params ： " + paramsContent);
        }

        //enqueue是异步，execute是同步,如果是同步，请在子线程中去请求网络。
        if (callback != null) {
            // With a callback, the built request is handed to the library along with it, and the
            // reply reaches the StringCallback.
            builder.build().execute(callback);
        } else {
            try {
                // Without a callback, the call blocks the calling thread until the response
                // arrives. The body is closed so the connection is released, and an IOException is
                // only printed.
                Response response = builder.build().execute();
                response.cacheControl();
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other post, this one neither calls addHead nor logs parameters, and it adds both
     * maps field by field, so a key present in both is sent twice as two form fields.
     */
    public static void post(String url, HashMap<String, String> otherParamMap, Callback callback) {
            HashMap<String,String> commonMap = fillCommonMap();
            //建立请求表单
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : commonMap.entrySet()) {
                //添加网络请求参数
                builder.add(entry.getKey(), entry.getValue());
            }
            //在这里补充调用者额外的参数
            for (Map.Entry<String, String> entry : otherParamMap.entrySet()) {
                //添加网络请求参数
                builder.add(entry.getKey(), entry.getValue());
            }
           //生成要提交的表单
            RequestBody body = builder.build();
            //建立post请求
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            //发出请求
            getOkHttpClient(BaseUtils.getContext()).newCall(request).enqueue(callback);

    }






    //每次请求都要加上的公共参数
    public static HashMap fillCommonMap() {

        String requestId = MyApplication.getIdentity();
        // token and userId fall back to a blank value when nothing is stored, so a signed-out user
        // sends them blank.
        String token =  SharedPreferencesUtil.getString(MyApplication.getContext(),"token","");
        String deviceNum =  "";
        String userId =  SharedPreferencesUtil.getString(MyApplication.getContext(),"userId","");
        String platform = "0";
        String deviceType = "0";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("requestId", requestId);
        hashMap.put("token", token);
        hashMap.put("deviceNum", deviceNum);
        hashMap.put("userId", userId);
        hashMap.put("platform", platform);
        hashMap.put("deviceInfo", Build.BRAND+"  "+Build.MODEL);
        hashMap.put("deviceType", deviceType);
        hashMap.put("sysVersion", "Android " + Build.VERSION.RELEASE);
        hashMap.put("appVersion", VersionUpdateUtil.getVerName(MyApplication.getContext()));
        // Side effect: each call also writes the current version name back to shared preferences.
        SharedPreferencesUtil.putString(MyApplication.getContext(),"appVersion",VersionUpdateUtil.getVerName(MyApplication.getContext()));
        hashMap.put("pageName", "1");
        hashMap.put("requestMode", "0");
        hashMap.put("channelName", MyApplication.getChannelName(MyApplication.getContext()));
        return hashMap;
    }
    //放到公共请求参数里面
    public static synchronized HashMap addHead(String url, HashMap hm) {

        String [] strings  = url.split("/");
        // The url must contain at least one "/"; otherwise the array has a single element and
        // index -1 throws.
        String content  = strings[strings.length-2];



        //查询数据库，然后去添加requestTime
        dbHelper = new DatabaseHelper(MyApplication.getContext());
        // A fresh helper and database are opened on each call and closed below.
        db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {

            Cursor cursor  =  db.rawQuery("SELECT * FROM requesturltime WHERE url = ?", new String[]{content});
            // This segment has no row yet, so the current time is stored and this first request
            // sends a blank requestTime.
            if (cursor.getCount() ==0) {
                ContentValues cv = new ContentValues();
                cv.put("url",content);
                cv.put("time",System.currentTimeMillis());
                db.insert("requesturltime",null,cv);
                hm.put("requestTime", "");
                cursor.close();

            }else {
                while (cursor.moveToNext()) {
                    // Sends the time stored by the previous request for this segment, converted
                    // from the stored long to text, and then moves the stored time to now.
                    hm.put("requestTime", cursor.getString(cursor.getColumnIndex("time")));
                    ContentValues cv = new ContentValues();
                    cv.put("time",System.currentTimeMillis());
                    // The update runs once per matching row; with duplicate rows, the last row
                    // read sets requestTime.
                    db.update("requesturltime", cv, "url = ?", new String[]{content});
                }
                cursor.close();
            }

            db.close();

            }




        return hm;

    }







}
