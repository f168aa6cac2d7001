/*
 * An SMS-code login screen: the user types a phone number, requests a code, then sends the number
 * and code to log in. onCreate builds the views, then starts a background thread that every 100 ms
 * asks the UI thread to show one of two login buttons, depending on the inputs. A get-code request
 * whose response code is "0" starts a 60-second VerifyCodeTimer. The timer field and the
 * isCounting flag are shared with the phone-number watcher, which uses them to decide whether the
 * get-code button may be enabled again. A successful login saves the user's fields to shared
 * preferences and opens MainActivity, and onDestroy stops the polling and cancels the timer.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.QuickLoginBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SoftInputUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Every click listener registered by initView and initTitleBar is this activity, so all taps go
 * through the single switch in onClick, keyed by view id.
 */
public class LoginMessageQuickActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 初始化界面控件
     */
    private ImageView iv_return;
    private RelativeLayout layout_title;
    private TextView layout_tv;
    /**
     * 手机号输入框，验证码输入框
     */
    private EditText et_user_name, et_verfy;
    private TextView tv_infor;
    /**
     * 登录按钮的两种状态
     */
    private TextView tv_pressed, tv_normal;
    /**
     * 删除按钮
     */
    private ImageView iv_message_quick_delete, iv_message_delete;
    /**
     * 获取验证码按钮
     */
    private TextView tv_get_verify;
    /**
     * 验证码时间类
     */
    private VerifyCodeTimer timer;
    /**
     * Exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. Input is trimmed
     * before every match, so "13812345678" passes, "12812345678" and a 10-digit number do not.
     */
    private static final String telRegex = "^[1][3-9]\\d{9}$";
    private LinearLayout ll_verfy;
    /**
     * 是否继续轮询的标志
     */
    private boolean islooping = true;
    /**
     * 倒计时是否正在进行
     */
    private boolean isCounting = false;

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_quick);
        // initView must run before looper, because the first polled check reads et_user_name,
        // et_verfy, tv_pressed and tv_normal, and those fields are null until findViewById has
        // filled them.
        initView();
        looper();
    }

    /**
     * 轮询不同状态，用于改变背景和color
     */
    private void looper() {
        // Views may only be touched on the UI thread, so the loop only posts the check there and
        // then sleeps; the login button follows the inputs with at most about 100 ms of lag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // islooping is cleared in onDestroy, so the loop exits at its next check after
                    // the screen is destroyed.
                    while (islooping) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeBackgroundAndTextColor();
                            }
                        });
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the while loop, so the login button stops being refreshed
                    // for the rest of this screen's life.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 改变登录框背景和按钮颜色
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeBackgroundAndTextColor() {
        // Only tv_pressed gets a click listener in initView, so a login request can only start
        // when the number matches telRegex and the code is non-empty.
        if (checkEditIsEmpty()) {
            tv_pressed.setVisibility(View.VISIBLE);
            tv_normal.setVisibility(View.GONE);
        } else {
            tv_normal.setVisibility(View.VISIBLE);
            tv_pressed.setVisibility(View.GONE);
        }
    }

    /**
     * 判断条件是否为null，成功才返回true
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkEditIsEmpty() {
        /**
         * 用于判断登录按钮颜色
         */
        String mPhone = et_user_name.getText().toString().trim();
        String verifyCode = et_verfy.getText().toString().trim();
        // trim only strips the ends, so "138 1234 5678" with inner spaces fails the match and
        // shows the inactive button.
        if (!TextUtils.isEmpty(mPhone) && mPhone.matches(telRegex) && !TextUtils.isEmpty(verifyCode)) {
            return true;
        }
        return false;
    }

    /**
     * 点击空白区域隐藏键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity, such as taps on empty space, get here; the
        // keyboard helper runs first and then default handling continues.
        SoftInputUtil.hideSoftInput(LoginMessageQuickActivity.this, event);
        return super.onTouchEvent(event);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The title bar comes first so the back button and the "短信登录" title are set up before the
        // form fields.
        initTitleBar();
        iv_message_delete = (ImageView) findViewById(R.id.iv_message_delete);
        iv_message_delete.setOnClickListener(this);
        iv_message_quick_delete = (ImageView) findViewById(R.id.iv_message_quick_delete);
        iv_message_quick_delete.setOnClickListener(this);
        tv_pressed = (TextView) findViewById(R.id.tv_pressed);
        tv_pressed.setOnClickListener(this);
        tv_normal = (TextView) findViewById(R.id.tv_normal);
/**
 * 手机号输入框
 */
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_verfy = (EditText) findViewById(R.id.et_verfy);
        ll_verfy = (LinearLayout) findViewById(R.id.ll_verfy);
        ll_verfy.setOnClickListener(this);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
        tv_get_verify.setOnClickListener(this);
        // The four branches of afterTextChanged cover every phone-field state: valid with no timer
        // ever created, valid after a timer exists, non-empty but invalid, and empty.
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                final String phoneNumber;
                phoneNumber = et_user_name.getText().toString().trim();
                // Before any code has been requested, a valid number enables the get-code button
                // and gives it the active color and box.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && isCreate()) {
                    tv_get_verify.setClickable(true);

                    iv_message_delete.setVisibility(View.VISIBLE);
                    tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_getverfy));
                    tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_testgetcode_box));
                } else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && !isCreate()) {
                    // Once a timer exists, clickability follows isCounting, but this branch always
                    // applies the gray style; after a countdown ends, editing the number leaves
                    // the button clickable but drawn gray.
                    tv_get_verify.setClickable(!isCounting);

                    iv_message_delete.setVisibility(View.VISIBLE);
                    tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                    tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                } else if (!TextUtils.isEmpty(phoneNumber)&& !phoneNumber.matches(telRegex)){
                    tv_get_verify.setClickable(false);
                    tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                    tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                    iv_message_delete.setVisibility(View.VISIBLE);
                }else if (TextUtils.isEmpty(phoneNumber)) {
                    tv_get_verify.setClickable(false);
                    tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
                    tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                    // With an empty field the clear icon is hidden, since there is nothing to
                    // delete.
                    iv_message_delete.setVisibility(View.GONE);
                }
            }
        });
        // This watcher only shows or hides the clear icon for the code field; the login button
        // state comes from the polling thread.
        et_verfy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String verfy;
                verfy = et_verfy.getText().toString().trim();
                if (!TextUtils.isEmpty(verfy)) {
                    iv_message_quick_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_message_quick_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // The title text and back button are looked up inside layout_title rather than the whole
        // window.
        layout_tv = (TextView) layout_title.findViewById(R.id.layout_tv);
        layout_tv.setText("短信登录");
        iv_return = (ImageView) layout_title.findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
    }

    /**
     * true 没有创建对象，fales，创建成功
     *
     * @return
     */
    private boolean isCreate() {
        // timer is assigned only in quickJson and never set back to null, so after the first
        // accepted code request this stays false for the life of the activity.
        if (timer != null) {
            return false;
        }
        return true;
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNumber
     * @param serviceType
     */
    private void getVerft(String phoneNumber, String serviceType) {
        // The request body carries the number and a service type; onClick passes "speedLogin" as
        // the type.
        HashMap<String, Object> quickMap = new HashMap<String, Object>();
        quickMap.put("phone", phoneNumber);
        quickMap.put("serviceType", serviceType);
        OkHttpUtil.post_execute(UrlUtil.GET_VERFY, quickMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                // The server reply body is handed to quickJson, which decides whether a countdown
                // starts.
                quickJson(result);

            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pressed:
                String phoneNumber;
                String smscode;
                phoneNumber = et_user_name.getText().toString().trim();
                smscode = et_verfy.getText().toString().trim();
                // The number and code are checked again here because the polled button can lag
                // behind the fields by up to 100 ms.
                if (TextUtils.isEmpty(phoneNumber) || (!phoneNumber.matches(telRegex))) {
                    ToastUtil.show(LoginMessageQuickActivity.this, "账号必须是11位数的手机号");
                    return;
                }
                if (TextUtils.isEmpty(smscode)) {
                    ToastUtil.show(LoginMessageQuickActivity.this, "验证码不能为空");
                    return;
                }
                quickLogin(phoneNumber, smscode);
                break;
            case R.id.iv_message_delete:
                // Clearing the text fires the phone watcher's empty branch, which hides this icon
                // and disables get-code.
                et_user_name.setText("");
                break;
            case R.id.iv_message_quick_delete:
                // Clearing the code fires its watcher, which hides this clear icon.
                et_verfy.setText("");
                break;
            case R.id.tv_get_verify:
                final String mPhone = et_user_name.getText().toString().trim();
                // A tap that gets through with an invalid number only disables the button again
                // and sends nothing.
                if (TextUtils.isEmpty(mPhone) || (!mPhone.matches(telRegex))) {
                    tv_get_verify.setClickable(false);
                    return;
                }
                // Focus moves to the code field so the user can type the code that is on its way.
                et_user_name.clearFocus();
                et_verfy.requestFocus();

                // onClick already runs on the UI thread, and runOnUiThread runs the action at once
                // when called there, so the request starts before onClick returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getVerft(mPhone, "speedLogin");
                    }
                });

                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * 解析服务器的json
     *
     * @param json
     */
    private void quickJson(String json) {
        // Only the code and message of the reply are used here.
        SuccessBean bean = JsonUtil.parseJsonToBean(json, SuccessBean.class);
        // A refused request shows the server's message and starts no countdown.
        if (!"0".equals(bean.getCode())) {
            ToastUtil.show(this, bean.getMessage());
            return;
        }
        // 60000 ms total with 1000 ms steps gives a 60-second countdown. A new timer is made on
        // every code response and replaces the reference, after the previous one is cancelled.
        if (timer != null) {
            // The old timer is cancelled first so two countdowns never write to the same button.
            timer.cancel();
        }
        // The VerifyCodeTimer constructor disables and grays the button at once, before the first
        // tick.
        timer = new VerifyCodeTimer(60000, 1000);
        timer.start();
        // isCounting stays true until onFinish, so the phone watcher keeps get-code unclickable
        // while the countdown runs.
        isCounting = true;
    }

    /**
     * 快速登录的方法
     *
     * @param loginName
     * @param smscode
     */
    private void quickLogin(String loginName, String smscode) {
        // The login body uses the keys loginName and smscode; the phone number is sent as
        // loginName.
        HashMap<String, Object> quickloginMap = new HashMap<String, Object>();
        quickloginMap.put("loginName", loginName);
        quickloginMap.put("smscode", smscode);
        LogUtils.e("PWJ", "走了");
        OkHttpUtil.post_execute(UrlUtil.SPEEDLOGIN, quickloginMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                progressJson(result);
            }
        });
    }
    /**
     * 解析加载过来的json
     *
     * @param result
     */
    private void progressJson(String result) {
        QuickLoginBean quickLoginBean = JsonUtil.parseJsonToBean(result, QuickLoginBean.class);
        String code = quickLoginBean.getCode();
        LogUtils.e("PWJ", code);
        // Only "0", "12000005" and "12000004" are handled, and any other code ends with no message
        // to the user.
        switch (code) {
            case "0":
                // On success the nine fields in datas are copied out as strings, one per
                // preference key.
                QuickLoginBean.DatasBean datas = quickLoginBean.getDatas();
                String upgradeValue = datas.getUpgradeValue();
                String growthValue = datas.getGrowthValue();
                String marketCode = datas.getMarketCode();
                String token = datas.getToken();
                String userId = datas.getUserId();
                String nickName = datas.getNickName();
                String levelLogo = datas.getLevelLogo();
                String levelName = datas.getLevelName();
                String photo = datas.getPhoto();
                // Later readers must use these exact keys, including "nickName" and "userPhoto"
                // for the photo.
                SharedPreferencesUtil.putString(this, "upgradeValue", upgradeValue);
                SharedPreferencesUtil.putString(this, "growthValue", growthValue);
                SharedPreferencesUtil.putString(this, "marketCode", marketCode);
                SharedPreferencesUtil.putString(this, "token", token);
                SharedPreferencesUtil.putString(this, "userId", userId);
                SharedPreferencesUtil.putString(this, "nickName", nickName);
                SharedPreferencesUtil.putString(this, "levelName", levelName);
                SharedPreferencesUtil.putString(this, "levelLogo", levelLogo);
                SharedPreferencesUtil.putString(this, "userPhoto", photo);
                ToastUtil.show(this, "登录成功");
                // finish takes this screen off the back stack, so Back from MainActivity does not
                // return to it; the activity is not yet destroyed, so it can still start the next
                // one.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case "12000005":
                ToastUtil.show(this, "手机号或者验证码错误");
                break;
            case "12000004":
                LogUtils.e("PWJ", "草你");
                ToastUtil.show(this, "无效的验证码");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets the polling thread exit. Cancelling the timer stops ticks from
        // updating the button of a destroyed screen.
        islooping = false;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 计时器
     */
    class VerifyCodeTimer extends CountDownTimer {
        /**
         * 构造方法 传递 获取倒计时总长度 和 获取每一步的长度
         *
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            // CountDownTimer needs its total and step before the button is styled; the countdown
            // does not begin until start is called in quickJson.
            super(millisInFuture, countDownInterval);
            tv_get_verify.setClickable(false);
            tv_get_verify.setTextColor(getResources().getColor(R.color.text_color_gray));
            tv_get_verify.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
        }

        /**
         * 当执行的时候，或每一步的时候，会调用次方法
         *
         * @param millisUntilFinished 剩余时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows "59s"; the last tick's text is
            // replaced by onFinish.
            tv_get_verify.setText(millisUntilFinished / 1000 + "s");
            // Clickability is set again on every tick, so the button stays off even if the phone
            // watcher enabled it during the countdown.
            tv_get_verify.setClickable(false);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {
            // Ending the countdown clears isCounting, so the phone watcher can again leave
            // get-code clickable for a valid number.
            isCounting = false;
            tv_get_verify.setClickable(true);
            tv_get_verify.setText("重新获取");
            tv_get_verify.setTextColor(getResources().getColor(R.color
                    .text_color_getverfy));
            tv_get_verify.setBackground(getResources().getDrawable(R
                    .mipmap.login_testgetcode_box));
        }
    }
}
