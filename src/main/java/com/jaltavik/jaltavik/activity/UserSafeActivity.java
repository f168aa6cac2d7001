/*
 * Shows the account-security screen with the stored phone number and a dialog for requesting an
 * SMS code before moving on to set the pay password. initViews reads the phone once, and
 * showBindPhoneDialog builds the dialog and sends a code request as soon as it opens. getPayVerfy
 * posts the request, and on success it starts a VerifyCodeTimer that locks tv_timer for 60
 * seconds. The timer, the dialog views and the phone are held in fields shared by the dialog
 * listeners, the request callback and onDestroy.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.user_safe_activity)
public class UserSafeActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected TextView tv_phone;
    /**
     * Read once in initViews from shared preferences under "userPhone", defaulting to empty; it is
     * both the displayed number and the target of every code request.
     */
    private String userPhone;
    private EditText et_pay_phone;
    private TextView tv_timer;
    /**
     * Null until the first successful code request, which is the state isCreate tests; each later
     * success replaces it.
     */
    private VerifyCodeTimer timer;
    private String substring;
    private TextView tv_end_phone;
    @ViewById
    protected RelativeLayout rl_check_bindphone;

    @Override
    protected void initViews() {
        layout_tv.setText("账户安全");
        userPhone = SharedPreferencesUtil.getString(mActivity, "userPhone", "");
        tv_phone.setText(userPhone);
        // 手机尾号（号码过短时为空）
        substring = userPhone.length() > 7 ? userPhone.substring(7, userPhone.length()) : "";
    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Click
    protected void rl_check_bindphone() {
        //验证手机
        showBindPhoneDialog();
    }

    /**
     * 绑定手机
     */
    private void showBindPhoneDialog() {
        View view = View.inflate(mActivity, R.layout.bind_phone_dialog, null);
        // createDialog has already shown the dialog, so the views below are wired while it is
        // visible.
        final Dialog dialog = createDialog(view);
        et_pay_phone = (EditText) view.findViewById(R.id.et_pay_phone);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only checked for being non-empty after trimming. It is stored in
                // shared preferences under "paySmscode" and not put in the intent, which carries
                // only PAYTAG "1".
                if (!TextUtils.isEmpty(et_pay_phone.getText().toString().trim())) {//如果验证码不为空
                    SharedPreferencesUtil.putString(mActivity, "paySmscode", et_pay_phone.getText().toString().trim());
                    Intent intent = new Intent(mActivity, SettingPayPasswordActivity_.class);
                    intent.putExtra("PAYTAG", "1");
                    // Dismissed before the next activity starts so the dialog does not stay open
                    // behind it.
                    dialog.dismiss();
                    startActivity(intent);
                } else {
                    toast("请输入验证码");
                }

            }
        });

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_timer = (TextView) view.findViewById(R.id.tv_timer);   //计时器
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user request again once the countdown ends; while it runs, tv_timer is
                // not clickable, so taps do nothing.
                if (!TextUtils.isEmpty(userPhone)) {
                    getPayVerfy(userPhone, "resetPayPwd");
                }
            }
        });
        tv_end_phone = (TextView) view.findViewById(R.id.tv_end_phone);
        // For an 11-digit stored number the tail taken from index 7 is its last four digits; a
        // number of 7 characters or fewer leaves the hint text unchanged.
        if (!TextUtils.isEmpty(substring)) {
            tv_end_phone.setText("请输入手机尾号为" + substring + "接收到的短信验证码");
        }
        // A code is requested automatically as soon as the dialog opens, without waiting for a tap
        // on tv_timer.
        if (!TextUtils.isEmpty(userPhone)) {
            getPayVerfy(userPhone, "resetPayPwd");
        }
    }

    private void getPayVerfy(String phone, String serviceType) {
        HashMap<String, Object> payMap = new HashMap<>();
        payMap.put("phone", phone);
        payMap.put("serviceType", serviceType);
        // Only a response code of "0" starts the countdown; any other code leaves tv_timer
        // clickable with its current text.
        OkHttpUtil.post_execute(UrlUtil.GET_VERFY, payMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = parseDataInActivity(result, SuccessBean.class);
                if ("0".equals(successBean.getCode())) {
                    tv_timer.setClickable(false);
                    // An earlier countdown is cancelled before it is replaced so two timers never
                    // write to tv_timer at once.
                    if (!isCreate()) {
                        timer.cancel();
                    }
                    // 60000 ms in total with a tick every 1000 ms.
                    timer = new VerifyCodeTimer(60 * 1000, 1000);
                    timer.start();
                }
            }

        });
    }

    private Dialog createDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        // This changes the activity's window: it resizes for the keyboard and keeps the keyboard
        // hidden at first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 倒计时尚未创建时返回true
     */
    private boolean isCreate() {
        return timer == null;
    }

    //倒计时
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            tv_timer.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms remaining shows as "42s".
            tv_timer.setText((millisUntilFinished / 1000) + "s");
            tv_timer.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores clickability and shows the retry label in the highlight colour, so
            // tv_timer's listener can send a new request.
            tv_timer.setClickable(true);
            tv_timer.setText("重新获取");
            tv_timer.setTextColor(mActivity.getResources().getColor(R.color.text_color_getverfy));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes whenever it stops, so leaving the screen closes it instead of
        // keeping it in the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick or finish callback touches tv_timer after the activity
        // is destroyed.
        if (!isCreate()) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
