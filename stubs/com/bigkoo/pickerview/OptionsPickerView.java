/* Stand-in for Android-PickerView 2.x (com.bigkoo:pickerview): up to three linked option columns
 * (e.g. province / city / district); the listener gets the three chosen indexes. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker p1, p2, p3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private boolean linkage;
    private boolean c1, c2, c3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        p1 = addPicker();
        p2 = addPicker();
        p3 = addPicker();
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill(picker == p1);
            }
        };
        p1.setOnValueChangedListener(relink);
        p2.setOnValueChangedListener(relink);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        p2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        p3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(p1, options1, c1);
        refill(true);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        c1 = cyclic1;
        c2 = cyclic2;
        c3 = cyclic3;
        p1.setWrapSelectorWheel(c1);
        p2.setWrapSelectorWheel(c2);
        p3.setWrapSelectorWheel(c3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        p1.setValue(option1);
        refill(true);
        p2.setValue(option2);
        refill(false);
        p3.setValue(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    // 联动: 第一列变了刷新第二、三列, 第二列变了刷新第三列
    private void refill(boolean fromFirst) {
        int i = linkage ? p1.getValue() : 0;
        if (fromFirst && options2 != null) {
            fill(p2, i < options2.size() ? options2.get(i) : null, c2);
        }
        int j = linkage ? p2.getValue() : 0;
        if (options3 != null) {
            List<List<T>> sub = i < options3.size() ? options3.get(i) : null;
            fill(p3, sub != null && j < sub.size() ? sub.get(j) : null, c3);
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue());
        }
    }
}
