/*
 * Receives the payment result that WeChat hands back to the app. onCreate and onNewIntent pass the
 * incoming intent to the IWXAPI, which calls onResp. onResp sets the result text and posts a
 * WXPayEntryRefreshBean on RxBus.
 */
package com.jaltavik.jaltavik.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garbenia.library.util.RxBus;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.WXPayEntryRefreshBean;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信付款后回到这里（包名必须是 applicationId + ".wxapi"），显示结果，
 * 并发出 WXPayEntryRefreshBean，让钱包、充值和买单订单页面重新加载。
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private TextView wx_pay_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_entry_activity);
        wx_pay_result = (TextView) findViewById(R.id.wx_pay_result);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent reads the launch intent and reports the payment response through onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the latest result when this existing instance
        // receives a new one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wx_pay_result.setText(R.string.wx_pay_success);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            wx_pay_result.setText(R.string.wx_pay_cancel);
        } else {
            wx_pay_result.setText(R.string.wx_pay_fail);
        }
        // Posted for success, cancel and failure alike, so subscribers reload whatever the
        // outcome.
        RxBus.getDefault().post(new WXPayEntryRefreshBean());
    }
}
