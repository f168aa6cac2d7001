/*
 * Lets the user top up an RMB balance through WeChat Pay or Alipay and shows the current balance.
 * On start it loads the wallet and subscribes to a bus event that reloads it again. Tapping
 * recharge first creates an order on the server with the amount and pay type, then passes the
 * returned order number to one of two paths. The WeChat path fetches prepay parameters and sends a
 * PayReq to the WeChat client. The Alipay path stores server parameters in aliPayInfo, builds and
 * signs an order string, and runs PayTask on a background thread whose result comes back through
 * mHandler. The two selection icons hold which method is chosen, and the amount field is read
 * again at each request step.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PayResult;
import com.jaltavik.jaltavik.bean.RechargeBean;
import com.jaltavik.jaltavik.bean.RechargeWalletBean;
import com.jaltavik.jaltavik.bean.WXPayEntryRefreshBean;
import com.jaltavik.jaltavik.bean.WxBean;
import com.jaltavik.jaltavik.bean.ZhiFuBaoBean;
import com.jaltavik.jaltavik.bean.aliPayInfo;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SignUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 人民币充值界面
 */
@EActivity(R.layout.recharge_activity)
public class RechargeActivity extends BaseActivity {
    private static final String INTENT_KEY = "intentKey";
    @ViewById
    protected EditText recharge_balance_moneynumber;    //充值金额
    @ViewById
    protected TextView recharge_balance_money;      //总余额
    @ViewById
    protected EditText recharge_et_phone;       //电话号
    @ViewById
    protected ImageView recharge_iv_weixin;     //微信选中图标
    @ViewById
    protected ImageView recharge_iv_zhifu;      //支付宝选中图标
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    /**
     * Wallet data from the last response whose code was "0"; null until such a response arrives.
     */
    private RechargeWalletBean.DatasBean datas;

    @Override
    protected void initViews() {
        layout_tv.setText("人民币充值");
        // WeChat starts selected, so exactly one method is selected from the start; chooseRecharge
        // keeps exactly one selected after every click.
        recharge_iv_weixin.setSelected(true);
        getUserWalletInfo();
        initBus();
    }

    /**
     * 初始化RxBus
     */
    private void initBus() {
        // Every WXPayEntryRefreshBean posted on the bus triggers another wallet request, so the
        // balance refreshes after a WeChat payment without reopening the screen.
        RxBus.getDefault().toObserverable(WXPayEntryRefreshBean.class)
                .subscribe(wxPayEntryRefreshBean -> {
                    getUserWalletInfo();
                });
    }

    /**
     * 得到用户钱包信息
     */
    private void getUserWalletInfo() {
        HashMap<String, Object> walletMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, walletMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                RechargeWalletBean rechargeWalletBean = parseDataInActivity(result, RechargeWalletBean.class);
                // Only code "0" updates datas and the balance text; any other code leaves the
                // previously shown balance unchanged.
                if ("0".equals(rechargeWalletBean.getCode())) {
                    datas = rechargeWalletBean.getDatas();
                    /**
                     * 设置用户人名币余额
                     */
                    recharge_balance_money.setText(String.valueOf(datas.getRmbBalance()));
                }
            }
        });
    }

    /**
     * 选择微信或者支付宝充值
     */
    @Click({R.id.ll_pay_weixin, R.id.ll_pay_zhifu})
    protected void chooseRecharge(View view) {
        // The second icon is always set to the opposite of the first, so tapping a row toggles
        // between the two methods.
        switch (view.getId()) {
            case R.id.ll_pay_weixin:
                // Example: with WeChat selected, tapping the WeChat row unselects it and selects
                // Alipay; tapping it again restores WeChat.
                recharge_iv_weixin.setSelected(!recharge_iv_weixin.isSelected());
                recharge_iv_zhifu.setSelected(recharge_iv_weixin.isSelected() ? false : true);
                break;
            case R.id.ll_pay_zhifu:
                recharge_iv_zhifu.setSelected(!recharge_iv_zhifu.isSelected());
                recharge_iv_weixin.setSelected(recharge_iv_zhifu.isSelected() ? false : true);
                break;
        }
    }

    /**
     * 返回
     */
    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * 去充值
     */
    @Click
    protected void tv_goto_recharge() {
        // The amount is saved under "OfferMoney" before the empty check, so an empty field still
        // overwrites the stored value.
        SharedPreferencesUtil.putString(mActivity, "OfferMoney", recharge_balance_moneynumber.getText().toString());
        // Whitespace-only input is rejected here, but the untrimmed text is what recharge and the
        // payment requests send.
        if (!TextUtils.isEmpty(recharge_balance_moneynumber.getText().toString().trim())) {
            // The dialog stays up across the chained requests; it is dismissed just before sendReq
            // on the WeChat path, or in mHandler after the Alipay result.
            showDialog();
            if (recharge_iv_weixin.isSelected()) {
                recharge("0");
            } else if (recharge_iv_zhifu.isSelected()) {
                recharge("1");
            }
        } else {
            toast("充值的金额不能为空");
        }
    }

    /**
     * 充值
     *
     * @param paytype 0：微信   1：支付宝
     */
    private void recharge(String paytype) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("payType", paytype); //   0：微信   1：支付宝
        // type is fixed at 1 for this order request, while payType carries the chosen method.
        hashMap.put("type", 1);
        hashMap.put("money", recharge_balance_moneynumber.getText().toString());
        OkHttpUtil.post_execute(UrlUtil.RECHARGEMONEY, hashMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                RechargeBean rechargeBean = parseDataInActivity(result, RechargeBean.class);
                String orderNo = rechargeBean.getDatas().getOrderNo();
                // The selection is read again when the response arrives, so the icon state at that
                // moment decides which payment path runs.
                if (recharge_iv_weixin.isSelected()) {
                    weixinRecharge(orderNo);
                } else if (recharge_iv_zhifu.isSelected()) {
                    zhifubaoRecharge(orderNo);
                }

            }
        });
    }

    /**
     * 微信充值
     */
    private void weixinRecharge(String orderNo) {
        HashMap<String, Object> weixinMap = new HashMap<>();
        weixinMap.put("orderNo", orderNo);
        weixinMap.put("money", recharge_balance_moneynumber.getText().toString());
        weixinMap.put("type", 0);
        OkHttpUtil.post_execute(UrlUtil.RECHARGEWX, weixinMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WX_APP_ID");
                // If the installed client reports a support level below this threshold, only a
                // toast is shown and no payment request is sent.
                if (api.getWXAppSupportAPI() < 0x22000001) {
                    toast("请安装微信客户端！");
                } else {
                    WxBean wxBean = parseDataInActivity(result, WxBean.class);
                    WxBean.DatasBean datasBean = wxBean.getDatas();
                    PayReq request = new PayReq();
                    // Every PayReq field is copied from the server response, including the app id
                    // that is then registered with the API.
                    request.appId = datasBean.getAppid();
                    request.partnerId = datasBean.getParenterid();
                    request.prepayId = datasBean.getPrepayid();
                    request.nonceStr = datasBean.getNoncestr();
                    request.timeStamp = datasBean.getTimestamp();
                    request.packageValue = datasBean.getPackageX();
                    request.sign = datasBean.getSign();
                    dismissDialog();
                    // The app must be registered with its id before sendReq, which hands the
                    // request to the WeChat client.
                    api.registerApp(request.appId);
                    api.sendReq(request);
                }
            }
        });
    }

    /**
     * 得到支付宝的参数
     */
    private void zhifubaoRecharge(String orderNo) {
        HashMap<String, Object> zhifubaoMap = new HashMap<>();
        zhifubaoMap.put("orderNo", orderNo);
        zhifubaoMap.put("money", recharge_balance_moneynumber.getText().toString());
        OkHttpUtil.post_execute(UrlUtil.GETZHIFUBAOARGUMENT, zhifubaoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // pay reads this field through getOrderInfo and sign, so it must be assigned
                // before pay is called.
                aliPayInfo = parseDataInActivity(result, aliPayInfo.class);
                pay();
            }
        });
    }

    /****************************************支付宝支付******************************************/
    private aliPayInfo aliPayInfo;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the no-argument constructor while the activity is built, so messages from the
     * pay thread are handled on the main thread where dialogs, toasts and activity starts can run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay; PayResult extracts
                    // the status from it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // On "9000" the wallet is reloaded, a ZhiFuBaoBean is posted on the bus and
                    // the result screen opens; "8000" only shows a toast saying the result is
                    // still being confirmed, and any other status shows a failure toast.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        dismissDialog();
                        getUserWalletInfo();
                        ZhiFuBaoBean zhiFuBaoBean= new ZhiFuBaoBean();
                        RxBus.getDefault().post(zhiFuBaoBean);
                        startActivity(new Intent(mActivity, PayResultActivity_.class));
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        dismissDialog();
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        dismissDialog();
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay() {
        // The signature covers orderInfo only, and sign_type is appended after it, so sign_type is
        // not part of the signed content.
        String orderInfo = getOrderInfo();
        String sign = sign(orderInfo);
        LogUtils.e("PWJXXXXX", sign);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread and
        // posts the result to mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构造支付宝订单信息
     */
    private String getOrderInfo() {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPayInfo.getDatas().getPartner()
                + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliPayInfo.getDatas().getSeller_email()
                + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + aliPayInfo.getDatas().getOut_trade_no()
                + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + aliPayInfo.getDatas().getSubject() + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + aliPayInfo.getDatas().getBody() + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + aliPayInfo.getDatas().getTotal_fee()
                + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + aliPayInfo.getDatas().getNotify_url()
                + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Every value is wrapped in double quotes and joined with &; the order fields come from
        // the server response, followed by fixed service, payment type, charset, timeout and
        // return values.
        return orderInfo;
    }

    /**
     * 签名字符串
     *
     * @param content 需要签名的字符串
     * @return 签名结果
     */
    private String sign(String content) {
        // The signing key comes from the same server response as the order fields, not from the
        // app.
        return SignUtils.sign(content, aliPayInfo.getDatas().getKey());
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Must stay consistent with the algorithm SignUtils.sign uses, since this value tells the
        // receiver how to verify the signature.
        return "sign_type=\"RSA\"";
    }

}
