/*
 * Asks the user to re-enter the current payment password before going on to change it. Built with
 * AndroidAnnotations: views are bound to fields and click handlers to methods by matching resource
 * ids, and the generated IdentityCheckActivity_ subclass does the wiring. While the password is
 * typed, the confirm button's look switches once six characters are present. Confirming stores an
 * MD5 hash of the entry and opens the generated SettingPayPasswordActivity_ with PAYTAG "2".
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.view.PasswordInputView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.identity_check_activity)
public class IdentityCheckActivity extends BaseActivity {
    @ViewById
    protected TextView layout_tv;

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView identity_complete;
    /**
     * Trimmed password text, null until the first text change.
     */
    private String passwordCheck;
    @ViewById
    protected PasswordInputView identity_password_check;

    @Override
    protected void initViews() {
        layout_tv.setText("身份验证");
        identity_complete.setBackgroundResource(R.mipmap.pop_report_cancel_btn);
        identity_complete.setTextColor(getResources().getColor(R.color.new_color));
        identity_password_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the stored value and the length use trimmed text, so leading or trailing
                // spaces don't count toward the six characters.
                passwordCheck = identity_password_check.getText().toString().trim();
                int passwordLength = identity_password_check.getText().toString().trim().length();
                // More than 5 means six or more characters, the same threshold checked on confirm.
                if (passwordLength>5){
                    identity_complete.setBackgroundResource(R.mipmap.pop_report_btn);
                    identity_complete.setTextColor(Color.WHITE);
                }else {
                    identity_complete.setBackgroundResource(R.mipmap.pop_report_cancel_btn);
                    identity_complete.setTextColor(getResources().getColor(R.color.playground_tabs_select));
                }
            }
        });
    }
    @Click
    protected void iv_return() {
        finish();
    }
    @Click
    protected void identity_complete(){
        // isEmpty also covers null, the state before anything has been typed.
        if (!TextUtils.isEmpty(passwordCheck)&&passwordCheck.length()>=6){
            try {
                // If hashing throws, the stack trace is printed and the next screen still opens,
                // with no OLDPWD written by this call.
                SharedPreferencesUtil.putString(mActivity,"OLDPWD", MD5Encoder.encode(passwordCheck));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mActivity, SettingPayPasswordActivity_.class);
            intent.putExtra("PAYTAG","2");
            startActivity(intent);

        }else {
            toast("请输入支付密码");
        }
    }
}
