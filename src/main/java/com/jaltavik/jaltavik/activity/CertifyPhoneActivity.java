/*
 * Verifies the phone number saved for a bank card with an SMS code, then binds the card. On start
 * it reads the saved phone from preferences, shows the number's tail and requests a code. Each
 * successful code request starts a 60-second VerifyCodeTimer that locks the resend label. Typing
 * hides the warning and, through changUi, enables the next button. Pressing next posts the code
 * with card details already stored in preferences; the server's result code decides between moving
 * on, an inline warning or a toast, and the "bankclick" preference chooses the screen shown after
 * a successful bind.
 */
package com.jaltavik.jaltavik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.BindBankBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.certify_phone_activity)
public class CertifyPhoneActivity extends BaseActivity {


    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView tv_receice_phone;
    @ViewById
    protected TextView tv_warning;
    @ViewById
    protected EditText et_certify_code;
    @ViewById
    protected TextView tv_certify_code;
    @ViewById
    protected Button button_next;
    @ViewById
    protected LinearLayout ll_not_receive_certifycode;
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private VerifyCodeTimer timer;
    /**
     * Read once in initViews and reused by the resend label, so a resend goes to the same number
     * as the first request.
     */
    private String bankPhone;
    /**
     * Kept in a field because the network callback, not bindBank itself, must dismiss it.
     */
    private Dialog mDialog;
    private ImageView iv_clear;


    @Override
    protected void initViews() {
        layout_tv.setText("验证手机号");
        // Defaults to empty; with no saved phone, no code is requested and the prompt text is left
        // as laid out.
        bankPhone = SharedPreferencesUtil.getString(mActivity, "bankPhone", "");
        //获取验证码
        if(!TextUtils.isEmpty(bankPhone)) {
            // Keeps everything after the first seven characters, so an 11-digit number shows its
            // last four digits; the number must have at least seven characters.
            String substringphone = bankPhone.substring(7, bankPhone.length());
            tv_receice_phone.setText("请输入手机尾号" + substringphone + "收到的短信验证码");
            getBankVerfy(bankPhone, "bankCard");
        }
        et_certify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_warning.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changUi();
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changUi already blocks clicks on empty text, but whitespace-only input still
                // passes there; trimming here stops such a code from being sent.
                if (!TextUtils.isEmpty(et_certify_code.getText().toString().trim())) {

                    bindBank();
                }
            }
        });
        tv_certify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only reachable while the label is clickable, which a successful request turns
                // off until the timer's onFinish.
                getBankVerfy(bankPhone, "bankCard");
            }
        });
        ll_not_receive_certifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotReceiveDialog();
            }
        });
    }

    /**
     * Sends the card details saved in preferences together with the typed SMS code. The progress
     * dialog is dismissed for every result code; other codes show the server's message.
     */
    private void bindBank() {

        // Shown before the request starts; every branch of the result switch dismisses it.
        mDialog = ProgressDialogUtil.create(this, "正在绑定,请稍后");

        mDialog.show();

        String banknum = SharedPreferencesUtil.getString(mActivity, "banknum", "");
        String realName = SharedPreferencesUtil.getString(mActivity, "realName", "");
        // Falls back to the phone read in initViews if the preference is missing.
        String bankPhone = SharedPreferencesUtil.getString(mActivity, "bankPhone", this.bankPhone); //预留手机号
        String bankName = SharedPreferencesUtil.getString(mActivity, "bankName", ""); //银行名字
        String smscode = et_certify_code.getText().toString().trim(); //验证码
        HashMap<String, Object> bankMap = new HashMap<>();
        bankMap.put("cardNum", banknum);
        bankMap.put("userName", realName);
        bankMap.put("phone", bankPhone);
        bankMap.put("smscode", smscode);
        bankMap.put("bankName", bankName);
        OkHttpUtil.post_execute(UrlUtil.bindBankCard, bankMap, new BaseHttpCallBack() {


            @Override
            protected void parseData(Gson gson, String result) {

                BindBankBean bindBankBean = gson.fromJson(result, BindBankBean.class);
                switch (bindBankBean.getCode()) {
                    case "0": //操作成功
                        mDialog.dismiss();
                        tv_warning.setVisibility(View.GONE);   //正常状态 错误提示文字隐藏
                        // "1" opens the bank list and "2" opens TiXianActivity_, each with a
                        // success toast; any other value leaves the user on this screen with no
                        // message.
                        String bankclick = SharedPreferencesUtil.getString(mActivity, "bankclick", "");
                        switch (bankclick) {
                            case "1":
                                startActivity(new Intent(mActivity, MyBankListActivity_.class));
                                toast("恭喜小主绑定银行卡成功");
                                break;
                            case "2":
                                startActivity(new Intent(mActivity, TiXianActivity_.class));
                                toast("恭喜小主绑定银行卡成功");
                                break;
                            default:
                                break;
                        }
                        break;
                     // This and the next case show the error inline under the input instead of as
                     // a toast; the TextWatcher hides it again on the next keystroke.
                     case "12000031":
                         mDialog.dismiss();
                         tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("验证码已经过期");
                        break;
                    case "12000032":
                        mDialog.dismiss();
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("验证码失效，请重新获取");
                        break;
                    default:
                        mDialog.dismiss();
                        // The same response is parsed again as SuccessBean just to read its
                        // message.
                        toast(gson.fromJson(result, SuccessBean.class).getMessage());
                        break;
                }

            }
        });
    }

    /**
     * Builds a dismissable dialog from a custom layout; the OK button and the close icon both just
     * close it.
     */
    private void showNotReceiveDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.not_receive_certifycode_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The content view is replaced after show() because an AlertDialog installs its own layout
        // when it is first shown, which would override an earlier setContentView.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);  //设置自定义布局
        final TextView sure_button = (TextView) view.findViewById(R.id.sure_button);
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Requests an SMS code for the phone and service type; only a "0" result code disables the
     * resend label and starts a new 60-second countdown, so on failure the label stays clickable.
     */
    private void getBankVerfy(String phoneNumber, String serviceType) {
        HashMap<String, Object> payMap = new HashMap<String, Object>();
        payMap.put("phone", phoneNumber);
        payMap.put("serviceType", serviceType);
        OkHttpUtil.post_execute(UrlUtil.GET_VERFY, payMap, new BaseHttpCallBack(mActivity) {

            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = parseDataInActivity(result, SuccessBean.class);
                if ("0".equals(successBean.getCode())) {
                    tv_certify_code.setClickable(false);
                    // 60000 ms total with a tick every 1000 ms, so the label counts down roughly
                    // one second at a time.
                    timer = new VerifyCodeTimer(60000, 1000);
                    timer.start();
                }
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the label after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Selected state and clickability follow whether the input has any text; for example ""
     * disables the button and "1" enables it.
     */
    private void changUi() {
        String s = et_certify_code.getText().toString();
            if (!TextUtils.isEmpty(s)) {//如果验证码不为空
                button_next.setSelected(true);
                button_next.setClickable(true);
            } else {
                button_next.setSelected(false);
                button_next.setClickable(false);
            }
    }
    /**
     * Inner class so its callbacks can change the resend label directly; the constructor greys it
     * out, and onFinish restores the text, colour and background.
     */
    class VerifyCodeTimer extends CountDownTimer {


        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            tv_certify_code.setClickable(false);
            tv_certify_code.setBackgroundResource(R.mipmap.certify_notime);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division shows whole seconds left, so 59999 ms remaining shows "59s".
            tv_certify_code.setText(millisUntilFinished / 1000 + "s");
            tv_certify_code.setClickable(false);
        }


        @Override
        public void onFinish() {
            tv_certify_code.setClickable(true);
            tv_certify_code.setText("重新获取");
            tv_certify_code.setTextColor(getResources().getColor(R.color.white));
            tv_certify_code.setBackgroundResource(R.mipmap.certify_time);
        }
    }

}
