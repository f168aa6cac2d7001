/*
 * Shows a full-width popup whose content is inflated from a caller-given layout. That layout must
 * contain views with ids button1 and button2, and both get the same caller listener, so the
 * listener tells them apart by view id. The popup is focusable and outside-touchable and has a
 * transparent background.
 */
package com.jaltavik.jaltavik.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaltavik.jaltavik.R;

/**
 * 从底部弹出的菜单: 布局由调用方传入, 其中的 button1、button2 点击交给调用方的监听
 */
public class FromBottomPopWin extends PopupWindow {

    public FromBottomPopWin(Activity activity, View.OnClickListener onClickListener, int layoutId) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        view.findViewById(R.id.button1).setOnClickListener(onClickListener);
        view.findViewById(R.id.button2).setOnClickListener(onClickListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
