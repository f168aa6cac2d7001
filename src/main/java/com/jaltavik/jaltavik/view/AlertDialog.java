/*
 * Builds a confirmation dialog in code behind a fluent API. builder() must run first, because it
 * creates the Dialog and the views that every setter writes to. The message and both buttons start
 * hidden and appear only when their setter is called. Each button runs the caller's listener and
 * then dismisses the dialog, and show() displays whatever has been configured.
 */
package com.jaltavik.jaltavik.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用自己的确认框: new AlertDialog(ctx).builder().setTitle(..)...show()
 * 界面在代码里搭建: 标题、可选的内容、取消/确定两个按钮
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;

    /**
     * Only stores the context; no views exist until builder() runs.
     */
    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Sizes derive from a 16dp base: on a density-2 screen pad is 32px, the half step 16px and
        // the button's three-quarter step 24px.
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        txt_title = new TextView(context);
        txt_title.setTextSize(17);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setPadding(pad, pad, pad, pad / 2);
        root.addView(txt_title);

        txt_msg = new TextView(context);
        txt_msg.setTextSize(15);
        txt_msg.setTextColor(Color.DKGRAY);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setPadding(pad, 0, pad, pad / 2);
        txt_msg.setVisibility(View.GONE);
        root.addView(txt_msg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad / 2, 0, 0);
        btn_neg = addButton(buttons, Color.GRAY, pad);
        // The negative button is added first, so it sits on the left and the positive one on the
        // right.
        btn_pos = addButton(buttons, Color.rgb(0x34, 0xB2, 0xFD), pad);
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content width is 80% of the screen width, e.g. 864px on a 1080px screen, and the
        // height follows the content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only the white root visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    private TextView addButton(LinearLayout row, int color, int pad) {
        TextView button = new TextView(context);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
        button.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly among visible buttons; GONE buttons drop
        // out, so a lone button fills the row.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(btn_neg, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(btn_pos, text, listener);
        return this;
    }

    /** 按钮点击: 先执行调用方的监听, 再关闭对话框 */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass one. Dismissal
                // runs after it returns.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
