/*
 * An EditText for six numeric password digits that replaces its text drawing with a six-box
 * outline and one filled dot per entered digit. The constructor sets the input type, length filter
 * and paints; onDraw reads length() on each redraw.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字支付密码输入框: 画 6 个格子, 每输入一位在格子里画一个圆点
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters, so onDraw never draws more dots than there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        setMinHeight((int) (48 * dp));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp);
        borderPaint.setColor(Color.LTGRAY);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the boxes and one dot per digit.
        float cell = (float) getWidth() / LENGTH;
        // Insetting by half the stroke keeps the whole outer border inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        // Worked: width 300 gives cells of 50 with dots centred at 25, 75 and so on, and with
        // height 96 the radius is 50 / 8 = 6.25.
        float radius = Math.min(cell, getHeight()) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
