/*
 * Runs the phone-and-password login screen. It checks the two fields, posts the phone number with
 * an MD5-hashed password to UrlUtil.LOGIN, and on result code "0" saves the returned profile to
 * SharedPreferences, then logs into the Hyphenate chat client before opening MainActivity. Control
 * runs showToast → login → loginStatus → saveLoginInfo → LoginHuanXin, and each later step is
 * started from the previous step's callback. The progress dialog and the parsed response are
 * fields because those callbacks share them, and each branch that ends an attempt dismisses the
 * dialog itself.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.LoginInfo;
import com.jaltavik.jaltavik.bean.RxLoginBus;
import com.jaltavik.jaltavik.easechat.cache.UserCacheManager;
import com.jaltavik.jaltavik.utils.DoneETDelte;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新登录界面
 */
@EActivity(R.layout.login_new_activity)
public class LoginNewActivity extends BaseActivity {

    @ViewById
    TextView tv_register;
    @ViewById
    EditText et_login_phone;
    @ViewById
    EditText et_login_password;
    @ViewById
    ImageView iv_phone_clear;
    @ViewById
    ImageView iv_password_clear;
    @ViewById
    ImageView iv_close_back;
    @ViewById
    ImageView iv_see_password;
    @ViewById
    Button bt_login;

    /**
     * Tracks which transformation switchTextType applied last; starting at false makes the first
     * tap show the password as plain text.
     */
    private boolean is_password_visible = false;
    private int num = 0;
    /**
     * Whole-string pattern for String.matches: a 1, then a digit from 3 to 9, then nine more
     * digits, 11 digits in all; 13812345678 passes, 12812345678 fails on the second digit and
     * 1381234567 fails on length.
     */
    private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";
    /**
     * Created anew by login for each attempt and dismissed by whichever response branch ends that
     * attempt.
     */
    private Dialog mDialog;
    /**
     * Set from the server reply in loginStatus and read again by saveLoginInfo and by the
     * chat-login success callback.
     */
    private LoginInfo loginInfo;


    @Override
    protected void initViews() {
        showOrNotDelte();//是否显示删除按钮
        clickManager();//点击界面

    }

    /**
     * 点击事件
     */
    private void clickManager() {

        // The button goes through the field checks in showToast rather than straight to login.
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast();
            }
        });

        // Opens MainActivity without calling finish here.
        iv_close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
            }
        });


        // Clearing a field fires its text watcher, which then hides the matching clear icon.
        iv_phone_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_login_phone.setText("");
            }
        });

        iv_password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_login_password.setText("");
            }
        });

        iv_see_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTextType();
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, RegisterActivity.class));

            }
        });

    }


    /**
     * 密码显示的样式不同
     */
    private void switchTextType() {
        // HideReturnsTransformationMethod shows the typed characters and
        // PasswordTransformationMethod masks them; the eye icon is swapped to match the new mode.
        if (!is_password_visible) {
            et_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_see_password.setImageResource(R.mipmap.icon_password_diplay);
        } else {
            et_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_see_password.setImageResource(R.mipmap.icon_password_hide);
        }
        is_password_visible = !is_password_visible;
        et_login_password.postInvalidate();

        // Puts the cursor after the last character so typing continues at the end once the display
        // mode has changed.
        CharSequence charSequence = et_login_password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }


    }

    /**
     * 输入框是否显示删除图标
     */
    private void showOrNotDelte() {

        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because of trim, a field holding only spaces counts as empty and keeps its clear
                // icon hidden, in line with the trimmed values showToast checks.
                if (!TextUtils.isEmpty(et_login_phone.getText().toString().trim())) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_clear.setVisibility(View.GONE);
                }
            }
        });


        et_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as the phone field, applied to the password field and its own clear
                // icon.
                if (!TextUtils.isEmpty(et_login_password.getText().toString().trim())) {
                    iv_password_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_password_clear.setVisibility(View.GONE);
                }


            }
        });

        DoneETDelte doneETDelte = new DoneETDelte();
        doneETDelte.doneDelete(et_login_phone);

        DoneETDelte doneETDelte1 = new DoneETDelte();
        doneETDelte1.doneDelete(et_login_password);


    }

    /**
     * 点击登录判断弹出的提示消息
     */
    private void showToast() {

        // Checks stop at the first failure, in this order: empty phone, empty password, then phone
        // format; phone 13812345678 with password abc passes all three and reaches login.
        String phone = et_login_phone.getText().toString().trim();
        String password = et_login_password.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mActivity, "手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(mActivity, "密码不能为空");
        } else if (!phone.matches(telRegex)) {
            toast("手机号不存在");
        } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            // An exception thrown while starting the login is only printed; the user sees no
            // message for it.
            try {
                login();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始登录
     */
    private void login() throws Exception {

        // The dialog goes up before the request and stays up through both the server login and the
        // chat login; only the callbacks dismiss it.
        mDialog = ProgressDialogUtil.create(this, "正在登录中...");
        mDialog.show();

        String userphone = et_login_phone.getText().toString().trim();
        // Only the MD5 of the trimmed password is sent; saveLoginInfo later hashes the same field
        // again to build the chat password.
        String password = MD5Util.MD5(et_login_password.getText().toString().trim());

        loginStatus(userphone, password);

    }

    /**
     * 登录
     *
     * @param userphone 用户手机号
     * @param password  用户密码
     */
    private void loginStatus(String userphone, String password) {

        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("loginName", userphone);
        loginMap.put("password", password);
        // parseData receives the reply body, and the code field inside it decides how the attempt
        // continues.
        OkHttpUtil.post_execute(UrlUtil.LOGIN, loginMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                loginInfo = gson.fromJson(result, LoginInfo.class);
                String code = loginInfo.getCode();
                // Code "0" keeps the dialog open and moves on to saving; "12000006" is reported as
                // a wrong account or password; any other code shows the network message.
                switch (code) {
                    case "0":
                        saveLoginInfo();
                        break;
                    case "12000006":
                        mDialog.dismiss();
                        ToastUtil.show(mActivity, "账号或者密码错误");
                        break;
                    default:
                        mDialog.dismiss();
                        ToastUtil.show(mActivity, "亲，您的网络休假去了");
                }
            }
        });

    }

    /**
     * 保存用户数据
     */
    private void saveLoginInfo() {

        // Every value comes from getDatas() of the parsed reply; photo and phone are stored under
        // the keys userPhoto and userPhone rather than their own names.
        String token = loginInfo.getDatas().getToken();
        String nickName = loginInfo.getDatas().getNickName();
        String userId = loginInfo.getDatas().getUserId();
        String levelName = loginInfo.getDatas().getLevelName();
        String marketCode = loginInfo.getDatas().getMarketCode();
        String growthValue = loginInfo.getDatas().getGrowthValue();
        String upgradeValue = loginInfo.getDatas().getUpgradeValue();
        String levelLogo = loginInfo.getDatas().getLevelLogo();
        String photo = loginInfo.getDatas().getPhoto();
        String phone = loginInfo.getDatas().getPhone();

        SharedPreferencesUtil.putString(mActivity, "nickName", nickName);
        SharedPreferencesUtil.putString(mActivity, "upgradeValue", upgradeValue);
        SharedPreferencesUtil.putString(mActivity, "growthValue", growthValue);
        SharedPreferencesUtil.putString(mActivity, "marketCode", marketCode);

        SharedPreferencesUtil.putString(mActivity, "token", token);
        SharedPreferencesUtil.putString(mActivity, "userId", userId);

        SharedPreferencesUtil.putString(mActivity, "levelName", levelName);
        SharedPreferencesUtil.putString(mActivity, "levelLogo", levelLogo);
        SharedPreferencesUtil.putString(mActivity, "userPhoto", photo);
        SharedPreferencesUtil.putString(mActivity, "userPhone", phone);

        // The chat password takes two MD5 steps: first the trimmed text now in the password field,
        // then getBase64() from the reply placed in front of that digest, giving MD5(base64 +
        // MD5(password)); it is also saved as hxpwd.
        String HuanXinPwd = MD5Util.MD5(et_login_password.getText().toString().trim());
        String HXPWD = MD5Util.MD5(loginInfo.getDatas().getBase64() + HuanXinPwd);
        SharedPreferencesUtil.putString(mActivity, "hxpwd", HXPWD);

        // The server's userId serves as the chat user name.
        LoginHuanXin(userId, HXPWD);

    }

    /**
     * 登录环信账号
     *
     * @param username 账号
     * @param pwd      密码
     */
    private void LoginHuanXin(String username, String pwd) {

        EMClient.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {

                // Both callbacks wrap their work in runOnUiThread because they touch the dialog,
                // start activities and show toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 加载本地群组和会话
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        //跳转

                        Intent it = new Intent(mActivity, MainActivity.class);
                        // MainActivity is started before the dialog is dismissed and before the
                        // profile is cached and the login event is posted.
                        startActivity(it);
                        mDialog.dismiss();

                        ToastUtil.show(getApplicationContext(), "登录成功");
                        // userName and userPic are written only after the chat login succeeds,
                        // although the same values were already stored as nickName and userPhoto.
                        SharedPreferencesUtil.putString(mActivity, "userName", loginInfo.getDatas().getNickName());
                        SharedPreferencesUtil.putString(mActivity, "userPic", loginInfo.getDatas().getPhoto());

                        // 保存用户数据到数据库
                        String userId = loginInfo.getDatas().getUserId();
                        String nickName = loginInfo.getDatas().getNickName();
                        String avatarUrl = loginInfo.getDatas().getPhoto();
                        // The avatar is cached as UrlUtil.IMAGEPATH followed by the photo value
                        // from the reply.
                        UserCacheManager.save(userId, nickName, UrlUtil.IMAGEPATH + avatarUrl);
                        //主页面刷新登录信息
                        LoginInfo.DatasBean datas = loginInfo.getDatas();
                        RxLoginBus rxLoginBus = new RxLoginBus();
                        rxLoginBus.datasBean = datas;
                        // The RxLoginBus event carrying the profile is posted only when datas is
                        // non-null.
                        if (datas != null) {
                            RxBus.getDefault().post(rxLoginBus);
                        }

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A chat failure ends the attempt, though the server login has already
                        // succeeded and its data is already in preferences.
                        mDialog.dismiss();
                        ToastUtil.show(mActivity, "登录异常请重新登录");
                    }
                });
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainActivity, and the key still goes to the superclass, so the default back
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
