/*
 * Shows a borderless dialog pinned to the top of the screen at full width, and its single button
 * closes it. The window is restyled inside onCreateView, before the view is returned.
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

import com.jaltavik.jaltavik.R;

public class AlreadyDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the fragment's dialog to exist already, because its window is styled here.
        Window window = getDialog().getWindow();
        // Passing the content view as parent with attachToRoot false resolves the layout's root
        // size attributes against that parent without adding the view to it.
        View view = inflater.inflate(R.layout.alreadydialogfragment, (ViewGroup) window.findViewById(android.R.id.content), false);
        // 去掉dialog的边框
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed gravity and width only take effect once they are written back to the window.
        window.setAttributes(lp);

        Button alreadydialog_button = (Button)view.findViewById(R.id.alreadydialog_button);
        alreadydialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlreadyDialogFragment.this.dismiss();
            }
        });
        return view;
    }
}
