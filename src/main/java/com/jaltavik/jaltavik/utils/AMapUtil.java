/*
 * Builds view intents that hand navigation to two external map apps. Each intent is pinned to one
 * package with setPackage, so no other app can take the link. isInstallByRead checks through the
 * application context whether a package is present. Callers can run it before either launch
 * method, because startActivity throws ActivityNotFoundException when the pinned package is
 * absent.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起高德、百度地图导航
 */
public class AMapUtil {

    // 百度地图导航的终点（与首页高德导航同一地点）
    private static final String BAIDU_DESTINATION = "latlng:37.68,112.75|name:Jaltavik";

    /**
     * 应用是否已安装
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            // Flags 0 only asks whether the package exists. NameNotFoundException is the one case
            // mapped to false; any other exception propagates.
            BaseUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图导航
     *
     * @param dev   起终点是否偏移（0 不偏移，1 偏移）
     * @param style 导航方式
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
                                        String lat, String lon, String dev, String style) {
        StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
        // A null poiname simply leaves the parameter out. lat and lon are trimmed, so a null for
        // either throws before any intent is built.
        if (poiname != null) {
            uri.append("&poiname=").append(poiname);
        }
        // Values are appended without URI encoding, so none of them may contain & or = of its own.
        uri.append("&lat=").append(lat.trim())
                .append("&lon=").append(lon.trim())
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void gotoBaiDuMap(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?destination=" + BAIDU_DESTINATION + "&coord_type=gcj02&mode=driving"));
        // The destination, the gcj02 coordinate type and driving mode are fixed in the URI; only
        // the context varies between calls.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }
}
