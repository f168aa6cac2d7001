/*
 * Confirms a finished withdrawal by showing the amount and card label that TiXianActivity stored
 * under "tixianMoney" and "bankinfo". Its complete button then leads to the balance screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tixian_success_activity)
public class TiXianSuccessActivity extends BaseActivity {
    @ViewById
    TextView tixian_money;
    @ViewById
    TextView tv_bank_infromation;
    @ViewById
    Button button_complete;
    @ViewById
    TextView layout_tv;
    @ViewById
    ImageView iv_return;

    @Override
    protected void initViews() {
        // The return arrow is hidden, so the complete button is the on-screen way forward.
        iv_return.setVisibility(View.GONE);
        //1 设置标题
        layout_tv.setText("提现详情");
        //2 设置金额和提现到银行卡
        String bankinfo = SharedPreferencesUtil.getString(mActivity, "bankinfo", "");
        String tixianMoney = SharedPreferencesUtil.getString(mActivity, "tixianMoney", "");
        // Both values must be present, otherwise the fields keep their layout text. The amount is
        // shown with grouping and two decimals using the device locale's symbols, e.g. "1000"
        // becomes "1,000.00" with US symbols.
        if (!TextUtils.isEmpty(tixianMoney) && !TextUtils.isEmpty(bankinfo)) {
            float money = Float.parseFloat(tixianMoney);
            DecimalFormat df = new DecimalFormat("#,###.00");
            String format = df.format(money);
            tixian_money.setText(format);
            tv_bank_infromation.setText(bankinfo);
        }

        //3 点击完成按钮，跳到余额页面
        button_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,MyBalanceActivity_.class));
            }
        });
    }
}
