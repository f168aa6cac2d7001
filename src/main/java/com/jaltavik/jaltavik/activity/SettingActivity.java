/*
 * Settings hub: shows the size of the app files directory, opens the payment, password, about and
 * feedback screens, clears the cache, and logs out. Logout runs as a chain: confirm in the dialog,
 * send the server logout request, on any HTTP response null the stored session keys, log out of
 * the chat client through EMClient, and on success open MainActivity and finish. Views and clicks
 * are bound by AndroidAnnotations, and initViews runs after binding.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.application.MyApplication;
import com.jaltavik.jaltavik.easechat.db.DbOpenHelper;
import com.jaltavik.jaltavik.utils.DataCleanManager;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @describe:设置中心
 */
@EActivity(R.layout.setting_activity)
public class SettingActivity extends BaseActivity{
    @ViewById
    ImageView iv_return;

    @ViewById
    TextView layout_tv;

    @ViewById
    TextView tv_cache_size;

    @ViewById
    protected ImageView iv_turn_on;

    private DbOpenHelper dbHelper;
    private ArrayList<String> weAppList= new ArrayList<>();

    @Override
    protected void initViews() {
        layout_tv.setText("设置");

        //初始化数据
        initData();
    }

    private void initData() {

        // Takes the helper from the application context, not from this activity.
        dbHelper = DbOpenHelper.getInstance(MyApplication.getInstance().getApplicationContext());

        try {
            // Measures getFilesDir; any exception is printed and the label keeps its layout text.
            File file = getApplication().getFilesDir();
            String catchSize="";
            catchSize = DataCleanManager.getCacheSize(file);
            tv_cache_size.setText(catchSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开关
     */
    @Click
    protected void iv_turn_on(){
        // Only flips the view's selected state; the value lives in the view alone.
        iv_turn_on.setSelected(!iv_turn_on.isSelected());
    }


    /**
     * One handler for all five rows, told apart by view id.
     */
    @Click({R.id.rl_pay_password,R.id.rl_settingtwo,R.id.rl_settingthree, R.id.rl_settingfour,R.id.rl_settingfive})
    protected void selectClick(View view){
        switch (view.getId()){
            case R.id.rl_pay_password://支付设置
                startActivity(new Intent(mActivity,SettingPayActivity_.class));
                break;
            case R.id.rl_settingtwo://修改密码
                startActivity(new Intent(mActivity,FindPasswordActivity.class));
                break;
            case R.id.rl_settingthree://清除缓存
                try {
                    // After cleaning, the toast reports 0 and the label is set to "0MB"; an
                    // exception leaves both as they were.
                    DataCleanManager.cleanInternalCache(mActivity);
                    File file = getApplication().getFilesDir();
                    String s=String.valueOf(DataCleanManager.getCacheSize(file));
                    toast("总共释放了"+"0"+ "MB");
                    tv_cache_size.setText("0MB");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_settingfour://关于伊登城
                startActivity(new Intent(mActivity,AboutJaltaVikActivity_.class));
                break;
            case R.id.rl_settingfive://意见建议
                startActivity(new Intent(mActivity,FeedbackActivity_.class));
                break;
        }

    }

    /**
     * 退出登录
     */
    @Click
    protected void tv_exit_login() {
     showLoginOutDialog();
    }

    /**
     * 退出登录的弹出对话框
     */
    private void showLoginOutDialog(){
        // Only the confirm button starts loginOut; the cancel listener is empty.
        new AlertDialog(this).builder()
                .setTitle("是否退出登录?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();

            }
        }).show();
    }

    /**
     * 退出登录
     */
    private void loginOut(){
        // The logout request carries an empty form.
        HashMap<String, String> loginoutMap = new HashMap<>();
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(mActivity);
        OkHttpUtil.post(okHttpClient, UrlUtil.LOGINOUT, loginoutMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a toast is shown and the stored session stays.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("退出登录失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs for any HTTP status, so the local session is cleared even when
                // the server answers with an error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes null to each of the six session keys.
                        SharedPreferencesUtil.putString(mActivity, "token", null);
                        SharedPreferencesUtil.putString(mActivity, "userId", null);
                        SharedPreferencesUtil.putString(mActivity, "nickName", null);
                        SharedPreferencesUtil.putString(mActivity, "levelName", null);
                        SharedPreferencesUtil.putString(mActivity, "levelLogo", null);
                        SharedPreferencesUtil.putString(mActivity, "userPhoto", null);

                        // The chat logout starts only after the local keys are cleared.
                        loginOutHuanXin();
                    }
                });
            }
        });
    }

    private void loginOutHuanXin() {
        // Navigation is posted to the UI thread from the callback; onError is empty, so on failure
        // the user stays here with the local keys already cleared.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        startActivity(intent);

                        finish();
                    }
                });
            }
            @Override
            public void onProgress(int i, String s) {
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 返回
     */
    @Click
    protected void iv_return(){
        finish();
    }

}
