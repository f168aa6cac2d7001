/*
 * Top-anchored, full-width dialog with a transparent background that shows two arguments,
 * "continuousDay" as plain text and "growthNum" prefixed with a plus sign, and closes on its
 * button.
 */
package com.jaltavik.jaltavik.dialogfragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

public class SuccessDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.successdialogfragment, (ViewGroup) window.findViewById(android.R.id.content), false);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both values are read as Object, so any stored type works. A missing key prints as
        // "null", for example "+null" for growthNum.
        Object continuousDay = getArguments().get("continuousDay");
        Object growthNum = getArguments().get("growthNum");
        TextView successdialog_text5 = (TextView) view.findViewById(R.id.successdialog_text5);
        TextView successdialog_text2 = (TextView) view.findViewById(R.id.successdialog_text2);
        successdialog_text5.setText(continuousDay+"");
        // Example: a growthNum of 5 is displayed as "+5". The sign is always added, so a negative
        // value would show as "+-5".
        successdialog_text2.setText("+"+growthNum);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        // 在顶部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 宽度持平
        window.setAttributes(lp);

        Button successdialog_button = (Button) view.findViewById(R.id.successdialog_button);

        successdialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Dismissing is the button's only effect. Nothing is reported back to the caller.
               SuccessDialogFragment.this.dismiss();
            }
        });


        return view;
    }
}
