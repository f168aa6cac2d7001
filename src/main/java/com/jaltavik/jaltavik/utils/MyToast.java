/*
 * Keeps at most one Toast per instance, built with the Context passed to the constructor, so an
 * owner can replace or withdraw only its own message.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 每个页面一个的提示，离开页面时可 cancel
 */
public class MyToast {

    private Context context;
    private Toast toast;

    public MyToast(Context context) {
        this.context = context;
    }

    /**
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public void show(String msg, int duration) {
        // The previous Toast is cancelled first, so rapid calls show only the latest message.
        cancel();
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes later cancel calls do nothing.
            toast = null;
        }
    }
}
