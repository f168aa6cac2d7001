/*
 * Builds a bottom-anchored year-and-month picker dialog entirely in code: a bar with cancel and
 * confirm above a year wheel and a month wheel. setRange and setMouth store the allowed span.
 * updateMonthRange narrows the month wheel whenever the year or the span changes, so the first and
 * last years offer only their allowed months. Confirm dismisses the dialog and reports midnight on
 * the first day of the chosen month. Call setRange before setTime, which clamps against the stored
 * years.
 */
package com.jaltavik.jaltavik.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的年月选择框 (在代码里搭建): 年、月两个滚轮, 点"确定"回调所选月份的第一天
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnTimeSelectListener timeSelectListener;
    /**
     * Zero until setRange is called; until then setTime treats every real year as above endYear.
     */
    private int startYear, endYear;
    private int startMonth = 1, endMonth = 12;

    public TimePickerView(Context context, Type type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        TextView cancel = barButton(context, "取消", Gravity.LEFT, pad);
        TextView submit = barButton(context, "确定", Gravity.RIGHT, pad);
        bar.addView(cancel);
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(context, wheels, "年");
        monthPicker = wheel(context, wheels, "月");
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Keeps the month wheel's bounds matched to the year as the user scrolls it.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
            }
        });
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields, so the result is midnight on the 1st;
                    // Calendar months count from 0, so wheel month 3 becomes 2 (March).
                    calendar.clear();
                    calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the window spans the screen width at the height of its
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barButton(Context context, String text, int gravity, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.rgb(0x34, 0xB2, 0xFD));
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        // Zero width with weight 1 makes the two buttons split the bar evenly, with cancel left
        // and confirm right.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so values change by scrolling
        // rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(Color.BLACK);
        label.setPadding(0, 0, (int) (24 * context.getResources().getDisplayMetrics().density), 0);
        parent.addView(label);
        return picker;
    }

    /** 可选的年份范围 */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // NumberPicker moves its current value into the new bounds, so updateMonthRange reads a
        // year inside the span.
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        updateMonthRange();
    }

    /** 起始年份从 startMonth 月开始, 结束年份到 endMonth 月为止 (1~12), 中间的年份全年可选 */
    public void setMouth(int startMonth, int endMonth) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        updateMonthRange();
    }

    private void updateMonthRange() {
        int year = yearPicker.getValue();
        // Example: setRange(2015, 2018) with setMouth(3, 6) gives months 3–12 in 2015, 1–6 in 2018
        // and 1–12 in between.
        monthPicker.setMinValue(year == startYear ? startMonth : 1);
        monthPicker.setMaxValue(year == endYear ? endMonth : 12);
    }

    /** 选中 date 所在的年月 (超出范围时停在最近的一端) */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // A year outside the span moves to the nearer end and takes that end's boundary month,
        // e.g. a date in 2020 becomes June 2018 in the example above.
        if (year > endYear) {
            year = endYear;
            month = endMonth;
        } else if (year < startYear) {
            year = startYear;
            month = startMonth;
        }
        yearPicker.setValue(year);
        // The month bounds are updated for the new year before the month is set, so the month is
        // applied against the right range.
        updateMonthRange();
        monthPicker.setValue(month);
    }

    /** 滚轮是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        // With wrapping on, each wheel rolls from its last value to its first and back.
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }
}
