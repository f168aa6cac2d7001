/*
 * Drives a password-reset form with a phone number, an SMS verification code and a new password.
 * Text watchers on the three fields show or hide their clear icons, and the phone watcher also
 * enables or dims the get-code button. A background thread started in onCreate re-checks all three
 * fields every second to swap the reset button between two looks, until onDestroy clears
 * islooping. Requesting a code posts to UrlUtil.GET_VERFY; unless the reply carries the one error
 * code that is checked, a 60-second VerifyCodeTimer starts and locks the button. Pressing reset
 * validates the fields locally, encodes the password with MD5Encoder.encode and posts to
 * UrlUtil.FINDPWD, finishing the screen when the reply reports success.
 */
package com.jaltavik.jaltavik.activity;

import android.annotation.TargetApi;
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
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SoftInputUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_return;
    private TextView layout_tv;
    private RelativeLayout layout_title;
    private ImageView iv_phone_delete;
    private ImageView iv_verfy_delete;
    private TextView text_getverfy;
    private ImageView iv_input_type;
    private ImageView iv_password_delete;
    private LinearLayout ll_reset;
    private EditText et_user_name;
    private EditText et_verfy;
    private EditText et_password;
    /**
     * Tracks whether et_password currently shows plain text; it starts false (masked) and is
     * flipped by switchTextType after each switch.
     */
    private boolean is_password_visible = false;
    private TextView tv_pressed;
    private TextView tv_normal;
    /**
     * Stays null until the first code request gets a reply other than the checked error code. It
     * is never set back to null, so isCreate reports false from then on, even after the countdown
     * has finished.
     */
    private VerifyCodeTimer timer;
    /**
     * 是否进行背景和文字切换的循环
     */
    private volatile boolean islooping = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        initView();
        // Must come after initView, because the posted task reads the EditTexts and the two
        // reset-button views that initView looks up.
        looper();
    }

    /**
     * Runs on its own thread, posting the check and then sleeping 1000 ms per round, so the reset
     * button reflects the fields at most about a second late. The loop ends only when islooping
     * turns false or the thread is interrupted; an interrupt prints the stack trace and stops the
     * polling.
     */
    private void looper() {
        new Thread() {
            public void run() {
                try {
                    while (islooping) {

                        // Views may only be touched on the UI thread, so the check is posted there
                        // instead of running on this thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeBackgroundAndTextColor();
                            }
                        });
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Clearing the volatile flag lets the polling thread see the change and stop after its
        // current sleep. Cancelling the timer keeps onTick and onFinish from touching views once
        // the activity is gone.
        islooping = false;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        initTitleBar();
        iv_input_type = (ImageView) findViewById(R.id.iv_input_type);
        iv_input_type.setOnClickListener(this);

        iv_phone_delete = (ImageView) findViewById(R.id.iv_phone_delete);
        iv_phone_delete.setOnClickListener(this);
        iv_verfy_delete = (ImageView) findViewById(R.id.iv_verfy_delete);
        iv_verfy_delete.setOnClickListener(this);
        iv_password_delete = (ImageView) findViewById(R.id.iv_password_delete);
        iv_password_delete.setOnClickListener(this);

        tv_pressed = (TextView) findViewById(R.id.tv_pressed);
        tv_normal = (TextView) findViewById(R.id.tv_normal);

        text_getverfy = (TextView) findViewById(R.id.text_getverfy);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_verfy = (EditText) findViewById(R.id.et_verfy);
        et_password = (EditText) findViewById(R.id.et_password);

        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_reset.setOnClickListener(this);

        text_getverfy.setOnClickListener(this);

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
                // Picks one of four states from the trimmed number. A valid number with no timer
                // yet gets the active style; a valid number once a timer exists stays clickable
                // but gray; a non-empty invalid number is disabled; an empty field is also
                // disabled and hides the clear icon. For example '13800000000' matches telRegex,
                // while '12800000000' fails because the second digit must be 3 to 9.
                String phoneNumber = et_user_name.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && isCreate()) {
                    text_getverfy.setClickable(true);
                    iv_phone_delete.setVisibility(View.VISIBLE);
                    text_getverfy.setTextColor(getResources().getColor(R.color.text_color_getverfy));
                    text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_testgetcode_box));

                } else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(telRegex) && !isCreate()) {
                    text_getverfy.setClickable(true);
                    iv_phone_delete.setVisibility(View.VISIBLE);
                    text_getverfy.setTextColor(getResources().getColor(R.color.text_color_gray));
                    text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                } else if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.matches(telRegex)) {
                    text_getverfy.setClickable(false);
                    text_getverfy.setTextColor(getResources().getColor(R.color.text_color_gray));
                    text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                    iv_phone_delete.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    text_getverfy.setClickable(false);
                    text_getverfy.setTextColor(getResources().getColor(R.color.text_color_gray));
                    text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
                    iv_phone_delete.setVisibility(View.GONE);
                }
            }


        });

        et_verfy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear icon; otherwise, the emptiness of the code is checked
                // only by checkEditIsPass for the button's look.
                if (!TextUtils.isEmpty(et_verfy.getText())) {
                    iv_verfy_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_verfy_delete.setVisibility(View.GONE);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_password.getText())) {
                    iv_password_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_password_delete.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_tv = (TextView) layout_title.findViewById(R.id.layout_tv);
        iv_return = (ImageView) layout_title.findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        layout_tv.setText("修改密码");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeBackgroundAndTextColor() {
        // Only the visibility of two TextViews changes: tv_pressed when every field passes,
        // tv_normal otherwise.
        if (checkEditIsPass()) {
            tv_pressed.setVisibility(View.VISIBLE);
            tv_normal.setVisibility(View.GONE);
        } else {
            tv_pressed.setVisibility(View.GONE);
            tv_normal.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkEditIsPass() {
        // Phone and code are trimmed but the password is not, so a trailing space fails pasRegex
        // here, while the reset click trims it first. Example: 'abc123' passes, '123456' is
        // rejected by the all-digits lookahead, and 'abcdef' by the all-letters one.
        String phoneNumber = et_user_name.getText().toString().trim();
        String verifyCode = et_verfy.getText().toString().trim();
        String password = et_password.getText().toString();

        if (!TextUtils.isEmpty(phoneNumber)
                && phoneNumber.matches(telRegex)
                && !TextUtils.isEmpty(password)
                && password.matches(pasRegex)
                && !TextUtils.isEmpty(verifyCode)
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so taps on
        // empty space go to SoftInputUtil.hideSoftInput before default handling.
        SoftInputUtil.hideSoftInput(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_delete://用户名
                et_user_name.setText("");
                break;
            case R.id.iv_verfy_delete://验证码
                et_verfy.setText("");
                break;
            case R.id.text_getverfy://获取验证码

                // The number is final so the posted runnable can capture it. onClick already runs
                // on the UI thread, so runOnUiThread executes getVerft at once rather than later.
                final String mPhone = et_user_name.getText().toString().trim();
                if (!TextUtils.isEmpty(mPhone) && mPhone.matches(telRegex)) {
                    et_user_name.clearFocus();
                    et_verfy.requestFocus();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getVerft(mPhone, "resetLoginPwd");
                        }
                    });
                } else {
                    // An invalid number makes this tap do nothing and disables further taps until
                    // the phone watcher turns them back on.
                    text_getverfy.setClickable(false);
                }

                break;
            case R.id.iv_password_delete://密码
                et_password.setText("");
                break;
            case R.id.iv_input_type://密文明文开关
                switchTextType();
                break;
            case R.id.ll_reset://重置密码
                String mPhoneNumber = et_user_name.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Checks run in order: the phone number first (returning early), then the
                // password. The verification code is sent as typed, even if it is empty.
                if (TextUtils.isEmpty(mPhoneNumber) || !mPhoneNumber.matches(telRegex)) {
                    ToastUtil.show(FindPasswordActivity.this, "账号必须是11位数的手机号");
                    return;
                } else if (!password.matches(pasRegex)) {
                    ToastUtil.show(FindPasswordActivity.this, "密码必须是6-32数字和字母组合");
                } else {
                    try {
                        final String phoneNumber = et_user_name.getText().toString().trim();
                        final String smscode = et_verfy.getText().toString().trim();
                        // Only the encoded form of the trimmed password is sent. Any exception
                        // from encoding or from starting the request is caught and printed, and
                        // the user sees nothing.
                        String encode = MD5Encoder.encode(password);
                        resetPwd(phoneNumber, smscode, encode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.iv_return://返回键
                finish();
                break;
        }
    }

    /**
     * True only before any countdown has been created; the phone watcher uses it to give the
     * get-code button its active style.
     */
    private boolean isCreate() {
        if (timer == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理获取验证码的返回结果
     */
    private void progressJson(String json) {
        // Runs on the UI thread. One fixed code shows a user-not-found toast. Every other code
        // starts a countdown of 60000 ms with 1000 ms ticks, and that countdown immediately locks
        // the button.
        SuccessBean fpg = JsonUtil.parseJsonToBean(json, SuccessBean.class);
        if (fpg.getCode().equals("12000005")) {
            ToastUtil.show(FindPasswordActivity.this, "用户名不存在");
        } else {
            timer = new VerifyCodeTimer(60000, 1000);
            timer.start();
        }

    }

    /**
     * 获取用户验证码
     */
    private void getVerft(String phoneNumber, String serviceType) {
        // Posts the phone number and serviceType through OkHttpUtil. The body is read inside
        // onResponse, and each toast or call to progressJson is posted with runOnUiThread.
        HashMap<String, String> findpasswordMap = new HashMap<>();
        findpasswordMap.put("phone", phoneNumber);
        findpasswordMap.put("serviceType", serviceType);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.GET_VERFY, findpasswordMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(FindPasswordActivity.this, "获取验证码失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is copied into a final String that
                // the runnable captures.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressJson(json);

                    }
                });
            }
        });
    }

    /**
     * Sends loginName, smscode and the already encoded password. The reply is parsed on the
     * callback thread; only the toast and finish run on the UI thread.
     */
    private void resetPwd(String loginName, String smscode, String password) {
        HashMap<String, String> resetMap = new HashMap<>();
        resetMap.put("loginName", loginName);
        resetMap.put("smscode", smscode);
        resetMap.put("password", password);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.FINDPWD, resetMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(FindPasswordActivity.this, "密码修改失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                // Only an HTTP success with code "0" changed the password; a refusal shows the
                // server's reason and keeps the form.
                final SuccessBean reset = response.isSuccessful() ? JsonUtil.parseJsonToBean(json, SuccessBean.class) : null;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw reply is logged under the 'PWJ' tag whatever the outcome.
                        LogUtils.e("PWJ", json);
                        if (reset != null && "0".equals(reset.getCode())) {
                            ToastUtil.show(FindPasswordActivity.this, "密码修改成功");
                            finish();
                        } else {
                            // reset is null only for an HTTP status outside 200 to 299, and that
                            // case gets the fixed failure text because there is no parsed message
                            // to show.
                            ToastUtil.show(FindPasswordActivity.this, reset != null ? reset.getMessage() : "密码修改失败");
                        }
                    }
                });
            }
        });
    }
    //密码正则表达式

    private static final String pasRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    /**
     * Eleven digits in all: a leading 1, one digit from 3 to 9, then nine more. matches() must
     * cover the whole string, so a twelve-digit input fails. pasRegex above accepts 6 to 20
     * letters and digits, with at least one of each.
     */
    private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";

    /**
     * 计时器
     * 60秒重新获取验证码
     */
    class VerifyCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            // Greys and disables the button as soon as the timer is built, so it is locked even
            // before start and the first tick.
            super(millisInFuture, countDownInterval);
            text_getverfy.setClickable(false);
            text_getverfy.setTextColor(getResources().getColor(R.color.text_color_gray));
            text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_register_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms left shows '42s'. Clickability is cleared on
            // every tick because the phone watcher sets it back to true whenever a valid number is
            // typed during the countdown.
            text_getverfy.setText(millisUntilFinished / 1000 + "s");
            text_getverfy.setClickable(false);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {
            // Restores the active style and relabels the button for a new request; the timer field
            // stays non-null.
            text_getverfy.setClickable(true);
            text_getverfy.setText("重新获取");
            text_getverfy.setTextColor(getResources().getColor(R.color.text_color_getverfy));
            text_getverfy.setBackground(getResources().getDrawable(R.mipmap.login_testgetcode_box));

        }
    }


    /**
     * 用户控制密码输入框的明文密文开关
     */
    private void switchTextType() {
        // HideReturnsTransformationMethod shows the characters in plain form and
        // PasswordTransformationMethod masks them; the icon follows the new state.
        if (!is_password_visible) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_input_type.setImageResource(R.mipmap.can_see);
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_input_type.setImageResource(R.mipmap.not_see);
        }
        is_password_visible = !is_password_visible;
        et_password.postInvalidate();
        // Setting the selection to the text length puts the cursor back at the end after the
        // switch.
        CharSequence charSequence = et_password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }
}
