package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 去应用市场给本应用评分
 */
public class AppCommentUtils {

    /**
     * 手机里能打开 market:// 链接的应用市场包名
     */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<>();
        // The id is left empty because only the scheme and path are needed to find which
        // activities can handle such a link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        // Entries are added per resolving activity, so a package with two matching activities
        // appears twice.
        for (ResolveInfo info : infos) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * 只留下已安装的包名，顺序不变
     */
    public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgs) {
        ArrayList<String> installed = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            all.add(info.packageName);
        }
        for (String pkg : pkgs) {
            // Each lookup scans the whole installed list, and the result keeps the order and any
            // duplicates of pkgs.
            if (all.contains(pkg)) {
                installed.add(pkg);
            }
        }
        return installed;
    }

    /**
     * 在指定市场打开 appPkg 的详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.setPackage(marketPkg);
        // NEW_TASK allows starting from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
