/* Stand-in for Android-PickerView 2.x (com.bigkoo:pickerview): shared dialog body, a row of
 * NumberPickers built in code with a "确定" button that hands the chosen values on. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

abstract class BasePickerView extends Dialog {
    protected final LinearLayout row;

    BasePickerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        // Only a confirm button is built, unlike Android-PickerView, whose top bar also has a
        // cancel button; here the dialog closes on confirm or by the usual Dialog back or
        // outside-touch cancel.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    protected NumberPicker addPicker() {
        NumberPicker p = new NumberPicker(getContext());
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** 把列表放进一个选择器(空列表显示一个空项), 保留能保留的当前位置 */
    protected static void fill(NumberPicker p, List<?> items, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        String[] shown = new String[Math.max(size, 1)];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = i < size ? String.valueOf(items.get(i)) : "";
        }
        int old = p.getValue();
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(shown.length - 1);
        p.setDisplayedValues(shown);
        p.setValue(Math.min(old, shown.length - 1));
        p.setWrapSelectorWheel(cyclic);
    }

    protected abstract void onConfirm();
}
