/*
 * A NumberPicker that shows a list of strings by index and reports the chosen string. Values run
 * from 0 to list size minus 1, and each value is shown as its string.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器: 显示一组文字, 滚动选中后回调选中的文字
 */
public class PickerView extends NumberPicker {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 只能滚动选择, 不弹出键盘编辑
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置数据, 初始选中中间一项
     */
    public void setData(List<String> datas) {
        mDataList = datas;
        // Clearing the displayed values first keeps the old array from being checked against the
        // new range while min and max change.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(datas.size() - 1);
        setDisplayedValues(datas.toArray(new String[datas.size()]));
        // Starts in the middle, e.g. five items select index 2.
        setValue(datas.size() / 2);
    }

    public void setOnSelectListener(final onSelectListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Maps the new index back to its string through the list given to setData, so
                // setData must be called before the value changes.
                listener.onSelect(mDataList.get(newVal));
            }
        });
    }
}
