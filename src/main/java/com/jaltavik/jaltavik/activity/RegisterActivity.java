/*
 * Runs the sign-up screen: the user types a phone number, an SMS code, a password and an optional
 * share code, and text watchers keep the get-code button, the submit button and the clear icons in
 * step with what is typed. Requesting a code posts the phone number and, unless the reply says the
 * number is already registered, starts a 60-second countdown whose timer field also records that a
 * code was requested. Submitting checks the phone and password patterns, sends an MD5-encoded
 * password to the register endpoint, and on result "0" stores the returned profile in shared
 * preferences. It then derives a chat password, creates and logs into a Hyphenate chat account
 * with the user id, and opens ChooseIdentityActivity.
 */
package com.jaltavik.jaltavik.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RegisterBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SoftInputUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    // 返回键
    private ImageView iv_return;
    private TextView layout_tv;
    // 电话后面的X
    private ImageView iv_register_phone_delete;
    //验证码后面的X
    private ImageView iv_register_verfy_delete;
    //密码后面的X
    private ImageView iv_register_password_delete;
    //分享码后面的X
    private ImageView iv_register_visit_delete;
    //下一步按钮
    private TextView tv_pressed;
    //是否显示密码那个button
    private ImageView iv_input_type;
    //输入的分享码
    private EditText et_visit;
    //验证码
    private EditText et_verfy;
    //密码
    private EditText et_password;
    //电话号码
    private EditText et_phone;
    //验证码getTextView
    private TextView tv_get_verify;
    //用户协议
    private RelativeLayout rl_userargrement;
    //标题栏
    private RelativeLayout register_title_view;
    /**
     * Stays null until the first successful code request; isCreate reads it as the "never
     * requested" flag, and onDestroy cancels it.
     */
    private VerifyCodeTimer timer;
    private boolean isLooping = true;
    /**
     * Full-string match of 11 digits: a 1, then one of 3–9, then nine more digits, so
     * "13812345678" passes and "12812345678" fails on its second digit.
     */
    private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";
    /**
     * Accepts 6 to 20 ASCII letters and digits and rejects all-digit or all-letter strings, so
     * "abc123" passes while "123456" and "abcdef" fail.
     */
    private static final String pasRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    /**
     * MD5 of the trimmed password, refreshed by the password watcher and later mixed with the
     * server's base64 value to form the chat password.
     */
    private String hXpassword;
    /**
     * Starts false because the layout shows the password masked; switchTextType flips it after
     * each toggle.
     */
    private boolean is_password_visible = false;
    private LinearLayout ll_register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_register);
        initView();

    }

    /**
     * 根据输入状态切换下一步按钮
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeBackgroundAndTextColor() {
        // Selected state drives the button's look and clickable state gates taps, so both flip
        // together.
        if (checkEditIsPass()) {
            tv_pressed.setSelected(true);
            tv_pressed.setClickable(true);
        } else {
            tv_pressed.setSelected(false);
            tv_pressed.setClickable(false);
        }
    }

    /***
     * 判断输入框是否都已输入
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkEditIsPass() {

        String password = et_password.getText().toString().trim();
        String phoneNumber = et_phone.getText().toString().trim();
        String verifyCode = et_verfy.getText().toString().trim();

        // The share code is optional and is not part of this check; only phone, password and SMS
        // code must be non-empty after trimming.
        boolean canPass = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(verifyCode);
        return canPass;
    }

    /***
     * 初始化控件
     */
    private void initView() {
        //监听用户协议点击事件
        rl_userargrement = (RelativeLayout) findViewById(R.id.rl_userargrement);
        rl_userargrement.setOnClickListener(this);
        //标题栏
        register_title_view = (RelativeLayout) findViewById(R.id.register_title_view);
       // Back button and title are looked up inside the title bar view rather than the whole
       // layout.
       iv_return = (ImageView) register_title_view.findViewById(R.id.iv_return);
       layout_tv = (TextView) register_title_view.findViewById(R.id.layout_tv);
       layout_tv.setText("注册");
        iv_return.setOnClickListener(this);

        //电话的点击事件
        iv_register_phone_delete = (ImageView) findViewById(R.id.iv_register_phone_delete);
        iv_register_phone_delete.setOnClickListener(this);
        //验证码的点击事件
        iv_register_verfy_delete = (ImageView) findViewById(R.id.iv_register_verfy_delete);
        iv_register_verfy_delete.setOnClickListener(this);
        //密码的点击事件
        iv_register_password_delete = (ImageView) findViewById(R.id.iv_register_password_delete);
        iv_register_password_delete.setOnClickListener(this);
        //分享码的点击事件
        iv_register_visit_delete = (ImageView) findViewById(R.id.iv_register_visit_delete);
        iv_register_visit_delete.setOnClickListener(this);
        //下一步的点击事件
        tv_pressed = (TextView) findViewById(R.id.tv_pressed);
        tv_pressed.setOnClickListener(this);
        //显示密码的点击事件
        iv_input_type = (ImageView) findViewById(R.id.iv_input_type);
        iv_input_type.setOnClickListener(this);
        //分享码
        et_visit = (EditText) findViewById(R.id.et_visit);
        //验证码
        et_verfy = (EditText) findViewById(R.id.et_verfy);
        //密码
        et_password = (EditText) findViewById(R.id.et_register_password);
        //电话号码
        et_phone = (EditText) findViewById(R.id.et_phone);
        //验证码点击事件
        tv_get_verify = (TextView) findViewById(R.id.text_register_getverfy);
        tv_get_verify.setOnClickListener(this);

        /***
         * 监听电话号码
         */
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every watcher re-evaluates the submit button on each keystroke, so it updates as
                // soon as any required field becomes empty or filled.
                changeBackgroundAndTextColor();
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = et_phone.getText().toString().trim();

                        // Four cases: a valid number before any code request gets the active
                        // style; a valid number after a request stays clickable but keeps the gray
                        // style; an invalid or empty number disables the button, and only the
                        // empty case hides the clear icon.
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && isCreate()) {
                            tv_get_verify.setClickable(true);
                            iv_register_phone_delete.setVisibility(View.VISIBLE);
                            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_getverfy));
                            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_testgetcode_box));
                        } else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && !isCreate()) {
                            tv_get_verify.setClickable(true);
                            iv_register_phone_delete.setVisibility(View.VISIBLE);
                            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                        } else if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.matches(telRegex)) {
                            tv_get_verify.setClickable(false);
                            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                            iv_register_phone_delete.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(phoneNumber)) {
                            tv_get_verify.setClickable(false);
                            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                            iv_register_phone_delete.setVisibility(View.GONE);
                        }


            }
        });
        /*****
         * 监听验证码
         */
        et_verfy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeBackgroundAndTextColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text, so tapping it to empty
                // the field also hides it.
                if (!TextUtils.isEmpty(et_verfy.getText())) {
                    iv_register_verfy_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_register_verfy_delete.setVisibility(View.GONE);

                }
            }
        });

        /******
         * 监听密码
         */
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeBackgroundAndTextColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_password.getText())) {
                    iv_register_password_delete.setVisibility(View.VISIBLE);
                    String password = et_password.getText().toString().trim();
                    // Hashed on each edit so saveRegisterInfo can use it later without reading the
                    // field again.
                    hXpassword = MD5Util.MD5(password);
                } else {
                    iv_register_password_delete.setVisibility(View.GONE);
                }

            }
        });
        /*****
         * 监听分享码
         */
        et_visit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeBackgroundAndTextColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_visit.getText())) {
                    iv_register_visit_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_register_visit_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    /***
     * 判断是否重新开启定时任务
     *
     * @return
     */
    private boolean isCreate() {
        // The timer is never set back to null, so after the first code request this returns false
        // for the rest of the activity's life.
        if (timer == null) {
            return true;
        } else {
            return false;
        }
    }

    /****
     * 收起软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the activity background go to SoftInputUtil before normal handling so the
        // keyboard can be dismissed.
        SoftInputUtil.hideSoftInput(RegisterActivity.this, event);
        return super.onTouchEvent(event);
    }

    /****
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_type:
                switchTextType();
                break;
            case R.id.tv_pressed:
                String password_submit = et_password.getText().toString().trim();
                String loginName = et_phone.getText().toString().trim();
                String smscode = et_verfy.getText().toString().trim();
                String marketCode = et_visit.getText().toString().trim();
                // Checks run in order phone then password; the first failure shows its toast and
                // no request is sent, and the SMS code gets no format check here.
                if (!loginName.matches(telRegex)) {
                    ToastUtil.show(this, "手机号不存在");
                } else if (!password_submit.matches(pasRegex)) {
                    ToastUtil.show(this, "手机密码必须是6-32数字和字母组合");
                } else {
                    try {
                        // The server receives the MD5Encoder form of the password, while the chat
                        // password is built from MD5Util output, so the two hashes come from
                        // different helpers.
                        String password = MD5Encoder.encode(password_submit);
                        // Source is always sent as "0", and an empty share code is sent as an
                        // empty string.
                        registerApi(loginName, smscode, password, "0", marketCode);
                    } catch (Exception e) {
                        // If encoding throws, the error is only printed and no register request is
                        // made.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_register_phone_delete:
                et_phone.setText("");
                break;
            case R.id.iv_register_verfy_delete:
                et_verfy.setText("");
                break;
            case R.id.text_register_getverfy:
                final String phoneNumber = et_phone.getText().toString().trim();
                // An empty or malformed number just disables the button; no request is made.
                if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches(telRegex)) {
                    tv_get_verify.setClickable(false);
                } else {
                    // Focus moves to the code field so the user can type the SMS code right away.
                    et_phone.clearFocus();
                    et_verfy.requestFocus();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getVerft(phoneNumber, "register");
                        }
                    });

                }
                break;
            case R.id.iv_register_password_delete:
                et_password.setText("");
                break;
            case R.id.iv_register_visit_delete:
                et_visit.setText("");
                break;
            case R.id.rl_userargrement:
                // Stores "0" under the "service" key before opening the agreement screen.
                SharedPreferencesUtil.putString(this, "service", "0");
                startActivity(new Intent(this, UserArgrementActivity_.class));
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    private void progressJson(String json) {
        SuccessBean registerGetVery = JsonUtil.parseJsonToBean(json, SuccessBean.class);
        // Only the code whose toast reports an already registered number blocks the countdown; any
        // other reply, including other errors, disables the button and starts 60 seconds ticking
        // once per second.
        if (registerGetVery.getCode().equals("12000003")) {
            ToastUtil.show(this, "手机号已经被注册过了");
        } else {
            tv_get_verify.setClickable(false);
            timer = new VerifyCodeTimer(60000, 1000);
            timer.start();
        }

    }

    /***
     * 注册请求的接口
     *
     * @param loginName
     * @param smscode
     * @param password
     * @param source
     * @param marketCode
     */
    public void registerApi(final String loginName, final String smscode, final String password, final String source, final String marketCode) {
        // Values are taken from the fields already trimmed, and the password arrives encoded from
        // onClick.
        HashMap<String, Object> registerMap = new HashMap<>();
        registerMap.put("loginName", loginName);
        registerMap.put("smscode", smscode);
        registerMap.put("password", password);
        registerMap.put("source", source);
        registerMap.put("marketCode", marketCode);
        OkHttpUtil.post_execute(UrlUtil.REGISTER, registerMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String response) {
                // The raw response body goes straight to progressRegisterJson for code dispatch.
                progressRegisterJson(response);
            }
        });
    }

    /***
     * 解析注册之后的数据
     *
     * @param json
     */
    private void progressRegisterJson(String json) {
        RegisterBean registerBean = JsonUtil.parseJsonToBean(json, RegisterBean.class);
        // Codes not listed here are ignored with no toast, and only "0" continues to saving and
        // chat login.
        switch (registerBean.getCode()) {
            case "12000002":
                ToastUtil.show(this, "用户名或者密码不能为空");
                break;
            case "12000004":
                ToastUtil.show(this, "验证码错误");
                break;
            case "0":
                saveRegisterInfo(registerBean);
                break;
            case "12000003":
                ToastUtil.show(this, "手机号已经被注册");
                break;
            case "12000011":
                ToastUtil.show(this, "无效的邀请码");
                break;
        }
    }

    /****
     *  将用户信息保存到本地
     * @param registerBean
     */
    private void saveRegisterInfo(RegisterBean registerBean) {
        // Reads every profile field from the datas object of a "0" response.
        RegisterBean.DatasBean datas = registerBean.getDatas();
        String token = datas.getToken();
        String userId = datas.getUserId();
        String upgradeValue = datas.getUpgradeValue();
        String growthValue = datas.getGrowthValue();
        String marketCode = datas.getMarketCode();
        String nickName = datas.getNickName();
        String levelName = datas.getLevelName();
        String levelLogo = datas.getLevelLogo();
        String photo = datas.getPhoto();
        String phone = datas.getPhone();
        // Chat password is MD5 of the server's base64 value followed by hXpassword, so the server
        // value and the typed password both feed into it.
        String HXPWD = MD5Util.MD5(registerBean.getDatas().getBase64() + hXpassword);
        SharedPreferencesUtil.putString(this, "upgradeValue", upgradeValue);
        SharedPreferencesUtil.putString(this, "growthValue", growthValue);
        SharedPreferencesUtil.putString(this, "marketCode", marketCode);
        SharedPreferencesUtil.putString(this, "token", token);
        SharedPreferencesUtil.putString(this, "userId", userId);
        SharedPreferencesUtil.putString(this, "nickName", nickName);
        SharedPreferencesUtil.putString(this, "levelName", levelName);
        SharedPreferencesUtil.putString(this, "levelLogo", levelLogo);
        SharedPreferencesUtil.putString(this, "userPhoto", photo);
        SharedPreferencesUtil.putString(this, "userPhone", phone);
        // The derived chat password is also stored under "hxpwd" next to the profile keys.
        SharedPreferencesUtil.putString(this, "hxpwd", HXPWD);
        // The user id doubles as the chat username.
        LoginHuanXin(userId, HXPWD);
    }

    /****
     * 登陆环信
     *
     * @param username
     * @param pwd
     */
    private void LoginHuanXin(final String username, final String pwd) {
        // Account creation is tried first; a HyphenateException is only printed, so login is
        // attempted whether or not creation succeeded.
        try {
            EMClient.getInstance().createAccount(username, pwd);
        } catch (HyphenateException e) {
            e.printStackTrace();

        }
        EMClient.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Hyphenate callbacks may come from a worker thread, so view work and navigation
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Groups and conversations are loaded into the chat client before the next
                        // screen opens; this activity is not finished here.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Intent intent = new Intent(RegisterActivity.this, ChooseIdentityActivity.class);
                        RegisterActivity.this.startActivity(intent);
                        ToastUtil.show(getApplicationContext(), "注册成功");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, final String s) {
                // A login failure only logs and shows a toast; the profile already saved to
                // preferences stays in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("PWJXX", "登录失败");
                        ToastUtil.show(getApplicationContext(), "登录失败");
                    }
                });
            }
        });
    }

    /****
     * 请求验证码的接口
     *
     * @param phoneNumber
     * @param serviceType
     */
    public void getVerft(String phoneNumber, String serviceType) {
        HashMap<String, String> registerMap = new HashMap<>();
        registerMap.put("phone", phoneNumber);
        registerMap.put("serviceType", serviceType);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        // The network callback path: onFailure toasts, onResponse reads the body and hands it to
        // progressJson on the UI thread.
        OkHttpUtil.post(okHttpClient, UrlUtil.GET_VERFY, registerMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(RegisterActivity.this, "获取验证码失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here, before switching threads, so the runnable
                // only holds the finished text.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progressJson touches views and may start a CountDownTimer, so it runs on
                        // the UI thread.
                        progressJson(json);
                    }
                });
            }
        });


    }

    /***
     * 设置密码显示与不显示
     */
    private void switchTextType() {
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks them.
        if (!is_password_visible) {//如果选中，显示密码
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_input_type.setImageResource(R.mipmap.can_see);
        } else {//否则隐藏密码
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_input_type.setImageResource(R.mipmap.not_see);
        }
        // The flag flips only after the method and icon change, so the first tap, with the flag
        // false, switches to visible.
        is_password_visible = !is_password_visible;//更改眼睛睁开闭合的标识
        et_password.postInvalidate();//刷新
        //切换后将EditText光标置于末尾
        CharSequence charSequence = et_password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            // Putting the selection at the text length places the caret after the last character,
            // for example at index 8 for an 8-character password.
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Countdown for the get-code button; each tick shows the remaining whole seconds and finishing
     * restores the active style.
     */
    class VerifyCodeTimer extends CountDownTimer {

        /**
         * Construction already disables and grays the button, before start is called.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            tv_get_verify.setClickable(false);
            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows "59s".
            tv_get_verify.setText((millisUntilFinished / 1000) + "s");
            // Disabled again on every tick because the phone watcher can make the button clickable
            // while the countdown runs.
            tv_get_verify.setClickable(false);

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {
            // After the countdown the button is clickable again and labeled for a repeat request,
            // whatever the phone field then holds.
            tv_get_verify.setClickable(true);
            tv_get_verify.setText("重新获取");
            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_getverfy));
            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_testgetcode_box));
        }
    }

    @Override
    protected void onDestroy() {
        // Set false when the activity is destroyed.
        isLooping = false;
        if (timer != null) {
            // Cancelling stops further ticks and onFinish from updating the views of a destroyed
            // activity.
            timer.cancel();
        }
        super.onDestroy();


    }
}
