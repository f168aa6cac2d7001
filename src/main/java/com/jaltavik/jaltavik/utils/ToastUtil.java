/*
 * Shows short toasts through a single static Toast shared by the whole app.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.widget.Toast;

import com.jaltavik.jaltavik.application.MyApplication;

public class ToastUtil {

    private static Toast toast;

    public static void show(String msg) {
        show(MyApplication.getContext(), msg);
    }

    /**
     * 复用同一个 Toast，连续提示时只显示最新一条
     */
    public static void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the static field never holds on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
