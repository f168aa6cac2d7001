/*
 * Drives a phone-and-password login screen: text watchers enable the login button and show the
 * clear icons as the fields fill, and the login button checks the number, posts the phone and an
 * MD5 of the password to the login endpoint, and on code "0" stores the returned profile in
 * SharedPreferences. It then derives a chat password from the response and logs into the EMClient
 * chat server. Only that chat login's success opens MainActivity, caches the user for chat and
 * posts the profile on RxBus. The loginInfo field carries the parsed response between these steps,
 * and mDialog is shown when login starts and dismissed on the failure branches or after chat login
 * succeeds.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.LoginInfo;
import com.jaltavik.jaltavik.bean.RxLoginBus;
import com.jaltavik.jaltavik.easechat.cache.UserCacheManager;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SoftInputUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbenia.library.util.RxBus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * Every click on the screen's buttons comes to this class's onClick, which dispatches on the view
 * id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView login_return;
    private ImageView iv_qq, iv_weixin, iv_sina;

    //1.声明控件
    private EditText et_phone, et_password;
    private ImageView iv_phone_delete, iv_password_delete;

    private ImageView iv_input_type;//切换输入类型
    private TextView tv_register_noraml;//快速注册
    private TextView tv_login_normal;//登录
    private TextView tv_find_back;//找回密码
    private TextView message_quick;//短信快速登陆

    private boolean islooping = true;

    //default_flag密码可见标志位
    private boolean is_password_visible = false;
    private String qqOpenId;

    public static final int END_SINA = 2;
    /**
     * Parsed login response, set in parseData and read later by saveLoginInfo and the chat success
     * callback, so those steps rely on an earlier successful parse.
     */
    private LoginInfo loginInfo;
    /**
     * A new dialog is created on each login() call, and the callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    private Dialog mDialog;


    //判断手机号存不存在的正则表达式
    private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";
    ////微信api
    public static IWXAPI api;
    public static Tencent mTencent;
    /**
     * Counts delete-key events from both fields together, and the key listeners act only on odd
     * counts.
     */
    private int num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run after setContentView, or findViewById would not find the layout's
        // views.
        initView();
    }

    /**
     * 根据EditText输入框的内容来改变登陆按钮的状态
     * <p/>
     * 当手机号和密码同时存在的情况 登陆按钮为选中状态且可点击,否则不可点击
     */
    private void changeBackgroundAndTextColor() {
        // checkEditIsEmpty returns true when both fields hold text; the selected state sets the
        // button's look, and clickable decides whether its click reaches onClick.
        if (checkEditIsEmpty()) {//输入框不为空
            tv_login_normal.setSelected(true);
            tv_login_normal.setClickable(true);
        } else {
            tv_login_normal.setSelected(false);
            tv_login_normal.setClickable(false);
        }
    }

    private boolean checkEditIsEmpty() {
        String phonenum = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Trimming means a field holding only spaces counts as empty, e.g. "   " keeps the login
        // button off.
        return !TextUtils.isEmpty(phonenum) && !TextUtils.isEmpty(password);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach here; the helper hides the keyboard, then
        // normal handling continues.
        SoftInputUtil.hideSoftInput(this, event);
        return super.onTouchEvent(event);
    }

    /**
     * 创建时调用的方法
     */
    private void initView() {
        login_return = (ImageView) findViewById(R.id.login_return);
        login_return.setOnClickListener(this);

        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_qq.setOnClickListener(this);//QQ快速登陆

        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weixin.setOnClickListener(this);//微信快速登陆

        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_sina.setOnClickListener(this);//sina快速登陆

        iv_phone_delete = (ImageView) findViewById(R.id.iv_phone_delete);
        iv_phone_delete.setOnClickListener(this);//手机号的删除图片

        iv_password_delete = (ImageView) findViewById(R.id.iv_password_delete);
        iv_password_delete.setOnClickListener(this);//密码的删除图片

        iv_input_type = (ImageView) findViewById(R.id.iv_input_type);
        iv_input_type.setOnClickListener(this);//是否明文显示密码

        tv_login_normal = (TextView) findViewById(R.id.tv_login_normal);
        tv_login_normal.setOnClickListener(this);//登陆

        tv_register_noraml = (TextView) findViewById(R.id.tv_register_noraml);
        tv_register_noraml.setOnClickListener(this);//快速注册

        tv_find_back = (TextView) findViewById(R.id.tv_find_back);

        message_quick = (TextView) findViewById(R.id.message_quick);

        //3.手机号输入框内容的改变的监听
        et_phone = (EditText) findViewById(R.id.et_phone);
        // onTextChanged re-checks the login button on each edit, while afterTextChanged shows the
        // clear icon only while the field has text.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //登陆按钮背景颜色的改变
                changeBackgroundAndTextColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_phone.getText())) {
                    iv_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_delete.setVisibility(View.GONE);
                }

            }
        });

        //3.根据输入框输入值的改变来切换登陆按钮的颜色
        et_password = (EditText) findViewById(R.id.et_password);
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
                    iv_password_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_password_delete.setVisibility(View.GONE);
                }

            }
        });

        //删除密码框里的数字
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // One press of delete normally brings both a down and an up event, each raising
                // num, so deleting only on odd counts removes one character per press: num 0
                // becomes 1 on down (delete), 2 on up (skip). Returning true consumes the event so
                // the field's own deletion does not also run.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    num++;
                    if (!(num % 2 == 0)) {
                        String str = et_password.getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            int start = et_password.getSelectionStart();
                            // Removes the character just before the cursor; with the cursor at 0
                            // nothing is removed.
                            if (start > 0) et_password.getText().delete(start - 1, start);
                        }
                    }
                    flag = true;
                }
                return flag;
            }
        });


        //删除手机号框里面的数字
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Same scheme as the password field and the same counter, so a count left odd
                    // by one field carries over to the next delete in the other.
                    num++;
                    if (!(num % 2 == 0)) {
                        String str = et_phone.getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            int start = et_phone.getSelectionStart();
                            if (start > 0) et_phone.getText().delete(start - 1, start);
                        }
                    }
                    flag = true;
                }
                return flag;
            }
        });

        tv_find_back.setOnClickListener(this);//找回密码
        message_quick.setOnClickListener(this);//短信快速登陆


    }

    /**
     * 点击方法
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_delete:
                // Setting empty text fires the watcher, which hides the clear icon and turns the
                // login button off.
                et_phone.setText("");
                break;
            case R.id.iv_password_delete:
                et_password.setText("");
                break;
            case R.id.iv_input_type:
                switchTextType();

                break;

            //原生登陆页面返回
            case R.id.login_return:
                // Starts MainActivity without calling finish() on this activity.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;

            //忘记密码
            case R.id.tv_find_back:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            //快速登陆
            case R.id.message_quick:
                startActivity(new Intent(this, LoginMessageQuickActivity.class));
                break;

            //登陆
            case R.id.tv_login_normal:
                // Exceptions from login(), such as from hashing, are printed rather than passed
                // on, so the click does nothing further.
                try {
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //快速注册
            case R.id.tv_register_noraml:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 登陆发送网络请求
     */
    private void login() throws Exception {
        // The dialog is shown before the number is checked, so the rejecting branch has to dismiss
        // it itself.
        mDialog = ProgressDialogUtil.create(this, "正在登录中...");
        mDialog.show();
        String userphone = et_phone.getText().toString().trim();
        // The request carries only the MD5 digest of the trimmed password, not the typed text.
        String password = MD5Util.MD5(et_password.getText().toString().trim());
        if (!userphone.matches(telRegex)) {
            ToastUtil.show(this, "手机号不存在");
            mDialog.dismiss();
        } else {
            loginStatus(userphone, password);
        }
    }

    private void loginStatus(String userphone, String password) {
        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("loginName", userphone);
        loginMap.put("password", password);
        // Code "0" leads to saving and chat login and leaves the dialog open; "12000006" shows the
        // wrong account-or-password toast and any other code a generic network toast, both
        // dismissing the dialog.
        OkHttpUtil.post_execute(UrlUtil.LOGIN, loginMap, new BaseHttpCallBack() {

            @Override
            protected void parseData(Gson gson, String result) {

                // Kept in the field so saveLoginInfo and the later chat callback read the same
                // response; a null code would make the String switch throw NullPointerException.
                loginInfo = gson.fromJson(result, LoginInfo.class);
                String code = loginInfo.getCode();
                LogUtils.e("pwjlogin", code + "返回码");
                switch (code) {

                    case "0":
                        saveLoginInfo();

                        break;
                    case "12000006":
                        mDialog.dismiss();
                        //账号或者密码错误
                        ToastUtil.show(LoginActivity.this, "账号或者密码错误");
                        break;
                    default:
                        mDialog.dismiss();
                        ToastUtil.show(LoginActivity.this, "亲，您的网络休假去了");
                        break;
                }
            }
        });
    }

    /**
     * 登陆成功保存信息
     */
    private void saveLoginInfo() {
        //保存登陆成功的信息到SharedPreferences中
        String token = loginInfo.getDatas().getToken();
        //昵称
        String nickName = loginInfo.getDatas().getNickName();
        //userId
        String userId = loginInfo.getDatas().getUserId();
        //等级名称
        String levelName = loginInfo.getDatas().getLevelName();
        //行情码
        String marketCode = loginInfo.getDatas().getMarketCode();
        //成长值
        String growthValue = loginInfo.getDatas().getGrowthValue();
        //升级所需值
        String upgradeValue = loginInfo.getDatas().getUpgradeValue();
        //等级logo
        String levelLogo = loginInfo.getDatas().getLevelLogo();
        //头像
        String photo = loginInfo.getDatas().getPhoto();
        //手机号
        String phone = loginInfo.getDatas().getPhone();

        // Each profile value gets its own key; the photo and phone are stored as "userPhoto" and
        // "userPhone" rather than under their field names.
        SharedPreferencesUtil.putString(LoginActivity.this, "nickName", nickName);//用户昵称
        SharedPreferencesUtil.putString(LoginActivity.this, "upgradeValue", upgradeValue);
        SharedPreferencesUtil.putString(LoginActivity.this, "growthValue", growthValue);
        SharedPreferencesUtil.putString(LoginActivity.this, "marketCode", marketCode);
        SharedPreferencesUtil.putString(LoginActivity.this, "token", token);
        SharedPreferencesUtil.putString(LoginActivity.this, "userId", userId);
        SharedPreferencesUtil.putString(LoginActivity.this, "levelName", levelName);

        SharedPreferencesUtil.putString(LoginActivity.this, "levelLogo", levelLogo);
        SharedPreferencesUtil.putString(LoginActivity.this, "userPhoto", photo);
        SharedPreferencesUtil.putString(LoginActivity.this, "userPhone", phone);
        //环信密码: MD5(Base64 + MD5(密码))
        String HuanXinPwd = MD5Util.MD5(et_password.getText().toString().trim());
        String HXPWD = MD5Util.MD5(loginInfo.getDatas().getBase64() + HuanXinPwd);
        SharedPreferencesUtil.putString(LoginActivity.this, "hxpwd", HXPWD);
        // Chat login starts only after all profile values are written, so they are stored even if
        // it later fails.
        LoginHuanXin(userId, HXPWD);

    }

    /**
     * 环信登陆
     *
     * @param username 用户名
     * @param pwd      密码
     */
    private void LoginHuanXin(String username, String pwd) {
        //调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(username, pwd, new EMCallBack() {

            /**
             * 环信成功回调
             */
            @Override
            public void onSuccess() {
                // UI work is moved to the main thread because the chat SDK reports results on its
                // own thread, and starting an activity or touching the dialog needs the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                        // ** manually load all local groups and conversation
                        EMClient.getInstance().groupManager().loadAllGroups();
                        // Groups and conversations are loaded into memory before MainActivity
                        // starts.
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        mDialog.dismiss();
                        ToastUtil.show(getApplicationContext(), "登录成功");
                        // Nickname and photo are stored again under "userName" and "userPic", in
                        // addition to the keys written in saveLoginInfo.
                        SharedPreferencesUtil.putString(LoginActivity.this, "userName", loginInfo.getDatas().getNickName());
                        SharedPreferencesUtil.putString(LoginActivity.this, "userPic", loginInfo.getDatas().getPhoto());
                        String userId = loginInfo.getDatas().getUserId();
                        String nickName = loginInfo.getDatas().getNickName();
                        String avatarUrl = loginInfo.getDatas().getPhoto();
                        //缓存环信用户信息,userId,昵称,头像
                        UserCacheManager.save(userId, nickName, UrlUtil.IMAGEPATH + avatarUrl);
                        LoginInfo.DatasBean datasBean = loginInfo.getDatas();
                        RxLoginBus rxLoginBus = new RxLoginBus();
                        rxLoginBus.datasBean = datasBean;
                        // The bus event is posted only when the response carries a data object.
                        if (datasBean != null) {
                            RxBus.getDefault().post(rxLoginBus);
                        }

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            /**
             * 环信登陆失败回调
             */
            @Override
            public void onError(int code, final String message) {
                // The error code and message are not shown; the dialog closes with a generic
                // toast, and the values saveLoginInfo stored stay in SharedPreferences.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mDialog.dismiss();
                        ToastUtil.show(LoginActivity.this, "登录异常请重新登录");
                    }
                });
            }
        });
    }

    /**
     * 控制密码框的眼睛显示或者关闭
     */
    private void switchTextType() {
        // The flag holds the current state, false meaning masked, so this branch reveals the text
        // and the else branch masks it again.
        if (!is_password_visible) {//密码可见
            //1.设置输入框为显示模式
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //2.设置图片为睁开眼睛
            iv_input_type.setImageResource(R.mipmap.can_see);
        } else {
            //1.输入框为隐藏模式
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //2.设置为闭着眼睛的图片
            iv_input_type.setImageResource(R.mipmap.not_see);
        }
        //2.切换备份变量状态
        is_password_visible = !is_password_visible;
        //3.控制光标停在文字的末尾
        et_password.postInvalidate();//刷新状态
        //---------拿到可能存在的文本输入框的内容并赋值给Spannable-------------------
        CharSequence charSequence = et_password.getText();
        //-------------必须是Spannable的接口----------------------------------
        if (charSequence instanceof Spannable) {
            // Moves the cursor after the last character, e.g. index 6 for a six-character
            // password.
            Spannable spanText = (Spannable) charSequence;
            //--------控制光标跳转到最后一个位置-----------------------------
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 按下键盘监听器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity, and then super's result is returned, so the default back
        // handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
