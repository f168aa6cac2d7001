/*
 * Creates, without showing, a spinner dialog with the given message that neither back nor an
 * outside touch can cancel, so only the caller's dismiss closes it.
 */
package com.jaltavik.jaltavik.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 菊花进度框，调用者自己 show / dismiss
 */
public class ProgressDialogUtil {

    public static Dialog create(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
