/*
 * Draws a product tag over an image: a white dot that pulses while attached, beside a dark rounded
 * pill showing the name and price. setLabelInfo stores the LabelInfo and fills in the text. Each
 * layout pass then shifts the view by translation so the dot's centre lands on the stored fraction
 * of the parent's size. The pulse starts on attach and is cleared on detach.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.label.LabelInfo;

/**
 * 图片上的商品标签: 一个闪动的圆点加商品名/价格,
 * 按 LabelInfo 的 pcX/pcY (父控件宽高的比例) 放在父控件里
 */
public class AnimateLabelView extends LinearLayout {

    private final View dot;
    private final TextView text;
    /**
     * Stays null until setLabelInfo is called; while it is null, onLayout leaves the view where
     * the parent placed it.
     */
    private LabelInfo labelInfo;

    public AnimateLabelView(Context context) {
        super(context);
        // Callers add the label with addView(label): keep it wrap_content in any parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = context.getResources().getDisplayMetrics().density;

        dot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke((int) (2 * dp), Color.argb(0x99, 0, 0, 0));
        dot.setBackgroundDrawable(circle);
        int size = (int) (10 * dp);
        LayoutParams dotParams = new LayoutParams(size, size);
        dotParams.rightMargin = (int) (4 * dp);
        addView(dot, dotParams);

        text = new TextView(context);
        text.setTextSize(12);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0x99, 0, 0, 0));
        bg.setCornerRadius(10 * dp);
        text.setBackgroundDrawable(bg);
        text.setPadding((int) (8 * dp), (int) (2 * dp), (int) (8 * dp), (int) (2 * dp));
        addView(text);
    }

    /**
     * info must not be null. A missing title or price is skipped; with both, e.g. "Bag" and "99",
     * the text reads "Bag  ¥99".
     */
    public void setLabelInfo(LabelInfo info) {
        labelInfo = info;
        StringBuilder sb = new StringBuilder();
        if (info.title1Text != null) {
            sb.append(info.title1Text);
        }
        if (info.title2Text != null) {
            sb.append("  ¥").append(info.title2Text);
        }
        text.setText(sb);
        // Relayout so that onLayout recomputes the offset from the new text's size.
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 圆点一直一大一小地跳动
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.6f, 1f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(700);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        dot.startAnimation(pulse);
    }

    @Override
    protected void onDetachedFromWindow() {
        dot.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View parent = (View) getParent();
        if (labelInfo != null && parent != null) {
            // The parent lays the label out at its top-left corner; move it to the
            // fraction of the parent's size, the dot's centre on the point.
            setTranslationX(labelInfo.pcX * parent.getWidth() - getLeft() - dot.getWidth() / 2f);
            // Centring the whole label's height also centres the dot, because the children are
            // centred vertically.
            setTranslationY(labelInfo.pcY * parent.getHeight() - getTop() - getHeight() / 2f);
        }
    }
}
