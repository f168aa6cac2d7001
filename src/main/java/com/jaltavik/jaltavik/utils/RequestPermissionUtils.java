/*
 * Runs the action at once, on the calling thread, if every listed permission is already held. The
 * check uses the application context, and nothing is ever requested from the system here.
 */
package com.jaltavik.jaltavik.utils;

/**
 * 权限都已授予时执行 action；否则提示用户去开启（权限在首页启动时统一申请，见 PermissionUtil）
 */
public class RequestPermissionUtils {

    public static void requestPermission(Runnable action, String... permissions) {
        if (PermissionUtil.getDenied(BaseUtils.getContext(), permissions).isEmpty()) {
            action.run();
        } else {
            ToastUtil.show("请先在设置中开启相机和存储权限");
        }
    }
}
