/*
 * Starts the camera for a full-size photo. A timestamped JPEG path under the external DCIM/Camera
 * folder is saved in preferences before the capture intent goes out. getPhotoPath reads that path
 * back once the result with REQUEST_TAKE_PHOTO reaches the activity.
 */
package com.jaltavik.jaltavik.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * 拍照：照片存到外部存储，结果以请求码 REQUEST_TAKE_PHOTO 回到调用页面，路径用 getPhotoPath 取
 */
public class Crop {

    public static final int REQUEST_TAKE_PHOTO = 8908;

    public static void takePhoto(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Creates the folder when it is absent; the return value is ignored, so a folder that
        // already exists passes through.
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // 路径存进偏好设置：相机打开时应用进程被杀，回来后也还能找到照片
        SharedPreferencesUtil.putString(activity, "photoPath", photo.getAbsolutePath());
        // 相机要写 file:// 地址，Android 7.0 起默认禁止把它交给其他应用
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Returns the path saved by the most recent takePhoto, with null as the fallback value.
     */
    public static String getPhotoPath() {
        return SharedPreferencesUtil.getString(null, "photoPath", null);
    }
}
