/*
 * Top-anchored, full-width dialog with a transparent background that shows the "edenNum" argument
 * as text and closes when its button is pressed.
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

public class Gold_RushDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.gold_rushdialogfragment, (ViewGroup) window.findViewById(android.R.id.content), false);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getArguments() must be set before showing. A missing key is shown as "null" through the
        // string concatenation below.
        Object edenNum = getArguments().get("edenNum");
        TextView goldrushdialog_text2 = (TextView) view.findViewById(R.id.goldrushdialog_text2);
        goldrushdialog_text2.setText(edenNum+"");


        WindowManager.LayoutParams lp = window.getAttributes();
        // Unlike the colour picker, this dialog sits at the top of the screen.
        lp.gravity = Gravity.TOP;
        // 在顶部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 宽度持平
        window.setAttributes(lp);

        Button goldrushdialog_button = (Button) view.findViewById(R.id.goldrushdialog_button);

        // The button only dismisses. No result is passed back to the host.
        goldrushdialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gold_RushDialogFragment.this.dismiss();
            }
        });


        return view;
    }
}
