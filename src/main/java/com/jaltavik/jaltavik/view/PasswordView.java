/*
 * Builds a payment-password panel entirely in code as a vertical stack: a title row with a cancel
 * icon, a bordered row of six boxes, a forget-password text and a keypad of four rows by three.
 * Keypad clicks go to onKey, which edits the password buffer and redraws the boxes as dots; each
 * time the buffer reaches six digits, the finish callback runs. The cancel icon and the forget
 * text are exposed so the caller can attach its own listeners, and getStrPassword returns the
 * entered digits.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.bean.OnPasswordInputFinish;

/**
 * 支付密码面板 (在代码里搭建): 关闭按钮、6 个密码格、忘记密码、数字键盘,
 * 输满 6 位时回调 OnPasswordInputFinish
 */
public class PasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    /**
     * Entered digits, never more than six; read by updateBoxes and getStrPassword.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private ImageView cancelImageView;
    private TextView forgetTextView;
    private OnPasswordInputFinish onFinish;
    private final float dp;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addTitleRow(context);
        addBoxes(context);

        forgetTextView = new TextView(context);
        forgetTextView.setText("忘记密码?");
        forgetTextView.setTextColor(Color.rgb(0x34, 0xB2, 0xFD));
        forgetTextView.setGravity(Gravity.RIGHT);
        forgetTextView.setPadding(0, 0, px(16), px(16));
        addView(forgetTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addKeyboard(context);
    }

    private int px(int dips) {
        // Truncates, e.g. 16dp at density 2.75 gives 44px.
        return (int) (dips * dp);
    }

    private void addTitleRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        cancelImageView = new ImageView(context);
        cancelImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        row.addView(cancelImageView, new FrameLayout.LayoutParams(px(48), px(48), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        row.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(56)));
    }

    private void addBoxes(Context context) {
        LinearLayout row = new LinearLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(px(1), Color.LTGRAY);
        // One border drawable surrounds the whole row of boxes; the boxes have no separators of
        // their own.
        row.setBackgroundDrawable(border);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setTextColor(Color.BLACK);
            // Equal weight splits the row into six equal boxes.
            row.addView(boxes[i], new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(48));
        params.setMargins(px(16), px(8), px(16), px(8));
        addView(row, params);
    }

    private void addKeyboard(Context context) {
        // Twelve keys fill four rows of three; the blank key gets no click listener, and the
        // two-character key deletes.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts every third key, so row is set before the first button is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(52)));
            }
            final String key = keys[i];
            TextView button = new TextView(context);
            button.setText(key);
            button.setTextSize(20);
            button.setTextColor(Color.BLACK);
            button.setGravity(Gravity.CENTER);
            // Digit keys are white; the blank and delete keys, which are not one character long,
            // are grey.
            button.setBackgroundColor(key.length() == 1 ? Color.WHITE : Color.rgb(0xE8, 0xE8, 0xE8));
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(button, params);
            if (key.length() > 0) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
        }
    }

    private void onKey(String key) {
        // Only the delete key is longer than one character; deleting from an empty buffer does
        // nothing.
        if (key.length() > 1) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                updateBoxes();
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
            updateBoxes();
            // Fires on the keypress that adds the sixth digit, and again if the buffer is refilled
            // after a delete.
            if (password.length() == LENGTH && onFinish != null) {
                onFinish.inputFinish();
            }
        }
    }

    private void updateBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // Each entered digit shows as a dot, never as the digit itself.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    public String getStrPassword() {
        return password.toString();
    }
}
