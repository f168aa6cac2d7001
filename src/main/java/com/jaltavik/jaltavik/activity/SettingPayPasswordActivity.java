/*
 * Lets the user enter a six-digit payment password twice and submits it either as a first-time
 * setup or as a change, depending on the "PAYTAG" extra of the launching intent. initViews caches
 * the phone number and SMS code from shared preferences and attaches watchers that keep
 * passwordOne and passwordTwo in step with the two input views. The completion click checks both
 * entries and hands off to setpayPassword or editpayPassword. Each posts an MD5-hashed password
 * and opens the success page on a "0" response code.
 */
package com.jaltavik.jaltavik.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.EditSuccessBean;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.PasswordInputView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置支付密码
 */
@EActivity(R.layout.setting_pay_password_activity)
public class SettingPayPasswordActivity extends BaseActivity {

    /**
     * passwordOne and passwordTwo are filled only by the text watchers, so they stay null until
     * their input view first changes.
     */
    private String passwordOne, passwordTwo, userPhone, paySmscode;

    @ViewById
    protected TextView layout_tv;

    @ViewById
    protected PasswordInputView passwordInputView_one, passwordInputView_two;
    @ViewById
    protected TextView setting_pay_password_complete;
    @ViewById
    protected ImageView iv_return;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        layout_tv.setText("设置支付密码");

        //获取手机号、验证码，作为设置密码的参数提交服务器
        userPhone = SharedPreferencesUtil.getString(mActivity, "userPhone", "");
        // setpayPassword sends this value as smscode; a missing key yields an empty string.
        paySmscode = SharedPreferencesUtil.getString(mActivity, "paySmscode", "");

        // The button starts with the inactive background until the first entry reaches six
        // characters.
        setting_pay_password_complete.setBackgroundResource(R.mipmap.pop_report_cancel_btn);
        setting_pay_password_complete.setTextColor(getResources().getColor(R.color.new_color));

        passwordInputView_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordOne = passwordInputView_one.getText().toString();
                // A length above 5 means six or more: typing the sixth digit moves focus to the
                // second input and switches the button to the active background with white text.
                // Deleting back below six restores the inactive background.
                if (passwordInputView_one.getText().length() > 5) {
                    passwordInputView_one.clearFocus();
                    passwordInputView_two.requestFocus();
                    setting_pay_password_complete.setBackgroundResource (R.mipmap.pop_report_btn);
                    setting_pay_password_complete.setTextColor(Color.WHITE);
                } else {
                    setting_pay_password_complete.setBackgroundResource (R.mipmap.pop_report_cancel_btn);
                    setting_pay_password_complete.setTextColor(getResources().getColor(R.color.playground_tabs_select));
                }
            }
        });

        passwordInputView_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This value is used only for the equality check in setting_pay_password_complete
                // and is never sent to the server.
                passwordTwo = passwordInputView_two.getText().toString().trim();
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Click
    protected void setting_pay_password_complete() {
        // 点击完成，1、提交输入的密码 2、成功则进入设置成功页面 3、密码不一致、返回提示
        //两次密码不能为空，且不能少于6位数，否则返回提示
        if(!TextUtils.isEmpty(passwordOne) && !TextUtils.isEmpty(passwordTwo) && passwordOne.length() >= 6) {
            //本地下送过来的标记>>1设置密码、2修改密码
            if (!passwordOne.equals(passwordTwo))
                toast("两次输入的密码不一致");
            else {
                // This is reached only when both entries are non-empty, the first has at least six
                // characters and both match. For example, "123456" and "123456" proceed here,
                // while "123456" and "123457" only toast.
                Intent intent = getIntent();
                // 1 设置密码 ； 2修改密码
                if(!isEmpty(intent)) {
                    Bundle extras = intent.getExtras();
                    String payTag = extras.getString("PAYTAG");

                    // Any PAYTAG other than "1" or "2", or none at all, makes the click do nothing
                    // further.
                    if("1".equals(payTag))
                        setpayPassword();
                        else if("2".equals(payTag))
                            editpayPassword();
                }
            }
        } else {
            // Shown when either entry is empty or the first has fewer than six characters.
            toast("请输入支付密码");
        }
    }

    /**
     * 修改支付密码
     */
    private void editpayPassword() {
        // Change mode sends the value stored under "OLDPWD" without hashing it here. It also
        // re-reads the phone number from preferences instead of using the field cached in
        // initViews.
        String oldpwd = SharedPreferencesUtil.getString(mActivity, "OLDPWD", "");
        String userPhone = SharedPreferencesUtil.getString(mActivity, "userPhone", "");

        HashMap<String, Object> editpayPasswordMap = new HashMap<>();
        editpayPasswordMap.put("loginName", userPhone);
        editpayPasswordMap.put("oldPwd", oldpwd);
        try {
            // If encoding throws, the stack trace is printed and the request is still posted
            // without a newPwd entry.
            editpayPasswordMap.put("newPwd", MD5Encoder.encode(passwordOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response is parsed with parseDataInActivity. Code "0" toasts and opens the success
        // page, "12000006" reports failed identity verification, and any other code gives no
        // feedback.
        OkHttpUtil.post_execute(UrlUtil.CHANGEPAYPASSWORD, editpayPasswordMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                EditSuccessBean editSuccessBean = parseDataInActivity(result, EditSuccessBean.class);
                //修改成功
                if("0".equals(editSuccessBean.code)) {
                    toast("修改密码成功");
                    // 修改成功，成功页
                    startActivity(new Intent(mActivity, SettingPayPasswordSuccessActivity_.class));
                } else if("12000006".equals(editSuccessBean.code))
                    toast("身份验证失败");
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setpayPassword() {
        HashMap<String, Object> setpayPasswordMap = new HashMap<>();
        setpayPasswordMap.put("loginName", userPhone);
        setpayPasswordMap.put("smscode", paySmscode);

        try {
            // As in editpayPassword, an encoding exception leaves payPassword out of the request
            // but still posts it.
            setpayPasswordMap.put("payPassword", MD5Encoder.encode(passwordOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code "12000004" means the stored SMS code was rejected and "0" opens the success page;
        // other codes are ignored.
        OkHttpUtil.post_execute(UrlUtil.EDITPAYPASSWORD, setpayPasswordMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                EditSuccessBean editSuccessBean = parseDataInActivity(result, EditSuccessBean.class);

                String string = editSuccessBean.code;
                if("12000004".equals(string))
                    toast("无效的验证码");
                else if("0".equals(string)) {
                    toast("设置密码成功");
                    // 设置成功，成功页
                    startActivity(new Intent(mActivity, SettingPayPasswordSuccessActivity_.class));
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on every stop removes this screen from the back stack once the success page or
        // anything else covers it. It also finishes when the app goes to the background, so the
        // entries are never kept.
        finish();
    }
}
