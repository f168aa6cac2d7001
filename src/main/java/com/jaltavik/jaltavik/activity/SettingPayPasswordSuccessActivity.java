/*
 * Success page shown after a payment password is set or changed. Its back icon and the system back
 * key both navigate by the "toSetPay" preference: "0" or "1" opens the bank card list, "8" opens
 * the balance screen, and any other value, including a missing key, opens MainActivity with "turn"
 * set to "1".
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置支付密码，成功页面
 */
@EActivity(R.layout.setting_paypassword_success)
public class SettingPayPasswordSuccessActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_back;

    /**
     * No setup is needed; the layout supplies all content.
     */
    @Override
    protected void initViews() {

    }

    /**
     * 成功后的 返回键，三个跳转：我的银行卡，我的余额，主界面
     */
    @Click
    protected void iv_back() {
        String backString = SharedPreferencesUtil.getString(mActivity, "toSetPay", "");

        //跳转到银行卡列表
        if("0".equals(backString) || "1".equals(backString))
            startActivity(new Intent(mActivity, MyBankListActivity_.class));
        else if("8".equals(backString)) {
            //跳转到我的余额
            startActivity(new Intent(mActivity, MyBalanceActivity_.class));
        } else {
            //默认：返回主界面
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("turn", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back starts the chosen screen without finishing this one itself.
        // The branches repeat iv_back, so both must be changed together.
        String backString = SharedPreferencesUtil.getString(mActivity, "toSetPay", "");

        //跳转到银行卡列表
        if("0".equals(backString) || "1".equals(backString))
            startActivity(new Intent(mActivity, MyBankListActivity_.class));
        else if("8".equals(backString)) {
            //跳转到我的余额
            startActivity(new Intent(mActivity, MyBalanceActivity_.class));
        } else {
            //默认：返回主界面
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("turn", "1");
            startActivity(intent);
        }
    }
}
