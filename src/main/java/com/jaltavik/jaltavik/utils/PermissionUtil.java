/*
 * Requests a fixed set of camera, storage and location permissions in one system dialog and
 * reports back once all are granted. requestMultiPermissions either calls the callback at once or
 * asks for the missing ones under CODE_MULTI_PERMISSION. The Activity must then pass its
 * onRequestPermissionsResult arguments to requestPermissionsResult. That method calls the callback
 * only if every returned result is granted, and otherwise shows a toast.
 */
package com.jaltavik.jaltavik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时一次申请应用要用的危险权限
 */
public class PermissionUtil {

    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        // When nothing is missing, the callback runs synchronously, before this method returns.
        List<String> denied = getDenied(activity, PERMISSIONS);
        if (denied.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            // Only permissions not yet held are requested. The answer arrives later in the
            // Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Other request codes are ignored, so an Activity can forward every result here.
        if (requestCode != CODE_MULTI_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Pairs are checked only up to the shorter of the two arrays.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(requestCode);
        } else {
            ToastUtil.show(activity, "部分权限未开启，相关功能将无法使用");
        }
    }

    /**
     * Keeps the input order and returns an empty list when nothing is missing. It only checks and
     * never requests.
     */
    static List<String> getDenied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
