/*
 * Shows a two-button prompt in which the cancel button closes the dialog and the confirm button
 * starts CertificationActivity_ from the host activity.
 */
package com.jaltavik.jaltavik.dialogfragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.CertificationActivity_;

public class Auth_StatusCharDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params declared on the layout's root element are
        // not applied.
        View view=inflater.inflate(R.layout.auth_statuschardialogfragment,null);
        Button auth_no=(Button)view.findViewById(R.id.auth_no);
        Button auth_yes=(Button)view.findViewById(R.id.auth_yes);
        auth_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Auth_StatusCharDialogFragment.this.dismiss();
            }
        });  // 取消按钮
        auth_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getActivity() as the context, so the fragment must still be attached when
                // the button is clicked.
                Intent intent=new Intent(getActivity(),CertificationActivity_.class);
                startActivity(intent);
            }
        });  // 确认按钮，跳转到认证界面
        return view;
    }
}
