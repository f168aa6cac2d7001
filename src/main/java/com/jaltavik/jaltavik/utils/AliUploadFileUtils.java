/*
 * Uploads a local file as image/jpeg with a synchronous HTTP PUT to UrlUtil.IMAGEPATH followed by
 * the object key, using the client from OkHttpUtil. Both public variants go through put, which
 * turns the HTTP status or an IOException into a boolean. Each caller then maps that boolean to
 * the key or to null.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传到对象存储：PUT 到 UrlUtil.IMAGEPATH + key，之后图片就在这个地址。
 * 同步请求，只能在子线程调用。返回存储的 key，失败返回 null。
 */
public class AliUploadFileUtils {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    public static String syncUpLoadFile(Context context, String key, String path) {
        // The key is stored exactly as given, with no extension added, unlike the File overload.
        return put(context, key, new File(path)) ? key : null;
    }

    /**
     * 以 key + ".jpg" 存储，成功后在当前线程执行 onSuccess
     */
    public static String syncUpLoadFile(Context context, String key, File file, Runnable onSuccess) {
        // Example: key "avatar/12" is stored and returned as "avatar/12.jpg".
        String objectKey = key + ".jpg";
        if (!put(context, objectKey, file)) {
            return null;
        }
        // onSuccess runs on the uploading thread before the key is returned. A null onSuccess
        // throws only after the upload has already succeeded.
        onSuccess.run();
        return objectKey;
    }

    private static boolean put(Context context, String objectKey, File file) {
        Request request = new Request.Builder()
                .url(UrlUtil.IMAGEPATH + objectKey)
                .put(RequestBody.create(JPEG, file))
                .build();
        // try-with-resources closes the response so its connection is released. Any 2xx code
        // counts as success, and other codes return false without an exception.
        try (Response response = OkHttpUtil.getOkHttpClient(context).newCall(request).execute()) {
            LogUtils.e("AliUploadFileUtils", objectKey + " -> " + response.code());
            return response.isSuccessful();
        } catch (IOException e) {
            LogUtils.e("AliUploadFileUtils", objectKey + " 上传失败: " + e.getMessage());
            return false;
        }
    }
}
