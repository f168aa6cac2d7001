/*
 * Lets the user pay for a bid order from the wallet balance, WeChat or Alipay. The amount and
 * order number come from SharedPreferences, and a wallet fetch then preselects balance when it
 * covers the amount, otherwise WeChat. On confirm, the selected image decides the path. Balance
 * first checks that a pay password exists, then shows a password dialog whose completion posts the
 * MD5 of the password. WeChat and Alipay first post to a recharge endpoint and, on code "0",
 * request gateway parameters; Alipay signs an order string, runs PayTask on a worker thread and
 * gets the result back through mHandler on the main thread.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OnPasswordInputFinish;
import com.jaltavik.jaltavik.bean.PayResult;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.RechargeBean;
import com.jaltavik.jaltavik.bean.RxZhiFuBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.bean.WxBean;
import com.jaltavik.jaltavik.bean.aliPayInfo;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SignUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.jaltavik.jaltavik.view.PasswordView;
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
 * Description :我的出价支付
 */

@EActivity(R.layout.offer_to_pay_activity)
public class OfferToPayActivity extends BaseActivity {
    /**
     * Bound by AndroidAnnotations from ids matching the field names; the selected state of the
     * three iv_pay images is the only record of which payment method is chosen.
     */
    @ViewById
    protected ImageView iv_return, iv_pay_mybanlance, iv_pay_weixin, iv_pay_zhifu;
    @ViewById
    protected RelativeLayout rl_offer_pay;
    @ViewById
    protected TextView tv_pay_total, layout_tv, tv_useful_money, offer_sure_pay;

    /**
     * Both are read from preferences in initViews; rmbMoney stays as text and is sent unchanged by
     * the balance payment.
     */
    private String offerOrderNo, rmbMoney;
    /**
     * Assigned only when the password dialog is built, and read later by useBalancetoPay, so the
     * dialog must be shown before balance payment runs.
     */
    private PasswordView pwd_pay;
    /**
     * Filled by the zhifuPay response just before pay(); getOrderInfo and sign dereference it, so
     * pay() cannot run before that response.
     */
    private aliPayInfo aliPayInfo;
    /**
     * Tag that mHandler uses to recognise the Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Numeric copy of the amount, used only to block confirming a zero or negative total.
     */
    private double rmb;

    @Override
    protected void initViews() {
        layout_tv.setText("支付订单");
        rmbMoney = SharedPreferencesUtil.getString(mActivity, "OfferMoney", "");
        // An empty preference becomes 0, which offer_sure_pay rejects; a non-numeric value makes
        // parseDouble throw here.
        rmb = isEmpty(rmbMoney) ? 0 : Double.parseDouble(rmbMoney);
        offerOrderNo = SharedPreferencesUtil.getString(mActivity, "OfferOrderNo", "");
        // With no stored amount, the total and the button keep their layout text.
        if (!isEmpty(rmbMoney)) {
            tv_pay_total.setText(rmbMoney);
            offer_sure_pay.setText("确认支付¥" + rmbMoney);
        }
        initData();
    }

    private void initData() {
        getPersonWallet();
    }

    private void getPersonWallet() {
        HashMap<String, Object> walletMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, walletMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                WalletBean walletBean = parseDataInActivity(result, WalletBean.class);
                // Only code "0" preselects a method; otherwise nothing is selected and confirm
                // does nothing until the user picks one.
                if ("0".equals(walletBean.getCode())) {
                    tv_useful_money.setText("( 可用余额￥" + String.valueOf(walletBean.getDatas().getRmbBalance() + " )"));
                    // The balance is used when it is at least the total, e.g. total 120 with
                    // balance 200 selects balance, with balance 80 selects WeChat, and with 120
                    // exactly selects balance.
                    if (Double.parseDouble(tv_pay_total.getText().toString().trim()) > walletBean.getDatas().getRmbBalance()) {
                        iv_pay_weixin.setSelected(true);
                    } else {
                        iv_pay_mybanlance.setSelected(true);
                    }

                }
            }
        });
    }

    //点击事件
    @Click
    protected void iv_return() {
        finish();
    }

    @Click
    protected void offer_sure_pay() {
        // The branches are tried in a fixed order (balance, WeChat, Alipay); with no image
        // selected, the tap has no effect.
        if (rmb <= 0) {
            toast("请核对付款金额");
            return;
        } else if (iv_pay_mybanlance.isSelected())//余额支付
            getUserInfo();//验证用户有没有设置支付密码
        else if (iv_pay_weixin.isSelected())//微信支付
            toPay("0");
        else if (iv_pay_zhifu.isSelected())//支付宝支付
            toPay("1");

    }

    /**
     * 验证用户信息
     */
    private void getUserInfo() {
        HashMap<String, Object> userMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = parseDataInActivity(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    String isSetPayPassword = personalnfoBean.getDatas().getIsSetPayPassword();
                    // "0" asks the user to set a password, "1" opens password entry, and any other
                    // value shows nothing.
                    if ("0".equals(isSetPayPassword)) {
                        showSetPasswordDialog();
                    } else if ("1".equals(isSetPayPassword)) {
                        showPopuWindow();//输入密码
                    }
                }
            }
        });
    }

    /**
     * 设置支付密码弹框
     */
    private void showSetPasswordDialog() {
        new AlertDialog(OfferToPayActivity.this).builder()
                .setTitle("设置支付密码")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is written before the activity starts, so it is already stored
                        // when that screen runs.
                        SharedPreferencesUtil.putString(mActivity, "toSetPay", "3");
                        startActivity(new Intent(mActivity, UserSafeActivity_.class));
                    }
                })
                .show();
    }

    /**
     * 余额支付
     *
     * @throws Exception
     */
    private void useBalancetoPay() throws Exception {
        HashMap<String, Object> myBalanceMap = new HashMap<>();
        myBalanceMap.put("orderNo", offerOrderNo);
        myBalanceMap.put("money", rmbMoney);
        // Only the MD5 digest of the typed password is sent; an exception from encoding or posting
        // propagates to inputFinish, which just logs it.
        myBalanceMap.put("payPassword", MD5Encoder.encode(pwd_pay.getStrPassword()));
        OkHttpUtil.post_execute(UrlUtil.MYBALANCEPAY, myBalanceMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean myBalanceBean = parseDataInActivity(result, SuccessBean.class);
                // Three codes give feedback (wrong password, insufficient balance, success); any
                // other code is silent, and the password dialog is not dismissed here in any case.
                if ("15000001".equals(myBalanceBean.getCode())) {
                    toast("支付密码错误，请重新输入");
                } else if ("15000002".equals(myBalanceBean.getCode())) {
                    toast("账户余额不足");
                } else if ("0".equals(myBalanceBean.getCode())) {
                    toast("支付成功");
                    startActivity(new Intent(mActivity, PayResultActivity_.class));
                }
            }
        });
    }


    /**
     * 出价支付接口（支付宝，微信）
     *
     * @param paytype
     */
    private void toPay(String paytype) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The caller passes "0" for WeChat and "1" for Alipay; the amount comes from the displayed
        // total, not from rmb.
        hashMap.put("payType", paytype);
        hashMap.put("type", 1);
        hashMap.put("money", tv_pay_total.getText().toString().trim());

        OkHttpUtil.post_execute(UrlUtil.RECHARGEMONEY, hashMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                RechargeBean rechargeBean = parseDataInActivity(result, RechargeBean.class);
                // The selection is read again when the reply arrives, and the follow-up request
                // uses offerOrderNo rather than anything from rechargeBean.
                if ("0".equals(rechargeBean.getCode())) {
                    if (iv_pay_weixin.isSelected())
                        weixinPay(offerOrderNo);
                    else if (iv_pay_zhifu.isSelected())
                        zhifuPay(offerOrderNo);
                }
            }
        });
    }


    //微信支付
    private void weixinPay(String orderNo) {
        HashMap<String, Object> weixinMap = new HashMap<>();
        weixinMap.put("orderNo", orderNo);
        weixinMap.put("money", tv_pay_total.getText().toString().trim());
        weixinMap.put("type", 0);
        OkHttpUtil.post_execute(UrlUtil.RECHARGEWX, weixinMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IWXAPI api;
                api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
                // 微信版本过低时不支持支付
                if (api.getWXAppSupportAPI() < 570425345)
                    toast("请安装微信客户端！");
                else {
                    WxBean wxBean = parseDataInActivity(result, WxBean.class);
                    WxBean.DatasBean wxdatas = wxBean.getDatas();
                    PayReq req = new PayReq();
                    req.appId = wxdatas.getAppid();
                    req.partnerId = wxdatas.getParenterid();
                    req.prepayId = wxdatas.getPrepayid();
                    req.nonceStr = wxdatas.getNoncestr();
                    req.timeStamp = wxdatas.getTimestamp();
                    req.packageValue = "Sign=WXPay";
                    req.sign = wxdatas.getSign();
                    dismissDialog();
                    // The app id used for registration comes from the server reply, so it matches
                    // the one in the signed request.
                    api.registerApp(req.appId);
                    api.sendReq(req);
                }
            }
        });
    }

    //支付宝支付
    private void zhifuPay(String orderNo) {
        HashMap<String, Object> zhifubaoMap = new HashMap<>();
        zhifubaoMap.put("orderNo", orderNo);
        zhifubaoMap.put("money", tv_pay_total.getText().toString().trim());
        OkHttpUtil.post_execute(UrlUtil.GETZHIFUBAOARGUMENT, zhifubaoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // aliPayInfo.class names the bean type, since a class literal needs a type; the
                // result is stored in the field that pay() reads next.
                aliPayInfo = parseDataInActivity(result, aliPayInfo.class);
                pay();
            }
        });
    }

    //支付宝Handler
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SDK_PAY_FLAG messages are handled; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" posts an RxZhiFuBean on the default RxBus for any subscribers
                    // and opens the result screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        dismissDialog();
                        RxZhiFuBean rxZhiFuBean = new RxZhiFuBean();
                        RxBus.getDefault().post(rxZhiFuBean);
                        startActivity(new Intent(mActivity, PayResultActivity_.class));
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status only shows a toast; it does not open the result
                            // screen or post on RxBus.
                            dismissDialog();
                            Toast.makeText(mActivity, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            dismissDialog();
                            // Any status other than 9000 or 8000 is reported as failure.
                            Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the order string, signs it with the key from the server reply, URL-encodes only the
     * signature, and appends it with the sign type before handing the string to PayTask.
     */
    public void pay() {
        String orderInfo = getOrderInfo();
        String sign = sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch leaves the
            // signature unencoded only in theory.
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // PayTask.pay blocks until the payment ends, so it runs on a new thread; mHandler was
        // created with the activity on the main thread, so the result is handled there.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The result string travels in obj and is parsed by PayResult in handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Each confirmation that reaches this point starts its own thread.
        payThread.start();
    }


    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo() {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPayInfo.getDatas().getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliPayInfo.getDatas().getSeller_email() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + aliPayInfo.getDatas().getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + aliPayInfo.getDatas().getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + aliPayInfo.getDatas().getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + aliPayInfo.getDatas().getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + aliPayInfo.getDatas().getNotify_url() + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is quoted and joined with "&", e.g.
        // partner="P"&seller_id="S"&...&return_url="m.alipay.com"; pay() then appends
        // &sign="..."&sign_type="RSA".
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        // The signing key comes from the server reply, not from the app.
        return SignUtils.sign(content, aliPayInfo.getDatas().getKey());
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the sign parameter in pay(), outside the signed content.
        return "sign_type=\"RSA\"";
    }

    /**
     * Tapping an unselected row selects its image and clears the other two, e.g. tapping WeChat
     * while balance is selected leaves only WeChat selected.
     */
    @Click({R.id.ll_mybalance, R.id.ll_weixin_pay, R.id.ll_zhifu_pay})
    protected void payChage(View v) {
        switch (v.getId()) {
            case R.id.ll_mybalance:
                iv_pay_mybanlance.setSelected(!iv_pay_mybanlance.isSelected());
                iv_pay_weixin.setSelected(!iv_pay_mybanlance.isSelected());
                iv_pay_zhifu.setSelected(iv_pay_mybanlance.isSelected() ? false : true);
                break;
            case R.id.ll_weixin_pay:
                iv_pay_weixin.setSelected(!iv_pay_weixin.isSelected());
                iv_pay_mybanlance.setSelected(!iv_pay_weixin.isSelected());
                iv_pay_zhifu.setSelected(iv_pay_weixin.isSelected() ? false : true);
                break;
            case R.id.ll_zhifu_pay:
                iv_pay_zhifu.setSelected(!iv_pay_zhifu.isSelected());
                iv_pay_mybanlance.setSelected(!iv_pay_zhifu.isSelected());
                iv_pay_weixin.setSelected(iv_pay_zhifu.isSelected() ? false : true);
                break;
        }
    }

    /**
     * 输入余额支付密码
     */
    private void showPopuWindow() {
        // createNoTitleDialog already shows the dialog, so the listeners below attach to a visible
        // view.
        View dialogPayView = View.inflate(mActivity, R.layout.my_pay_pop, null);
        final Dialog noTitleDialog = createNoTitleDialog(dialogPayView);
        // Reassigned each time the dialog opens, so useBalancetoPay reads the latest entry.
        pwd_pay = (PasswordView) dialogPayView.findViewById(R.id.pwd_pay);//余额支付密码界面
        ImageView cancelImageView = pwd_pay.getCancelImageView();
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTitleDialog.dismiss();
            }
        });

        // inputFinish fires once the password has been fully entered and starts balance payment at
        // once.
        pwd_pay.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                try {
                    useBalancetoPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        TextView forgetTextView = pwd_pay.getForgetTextView();
        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the set-password prompt, this opens the security screen without writing
                // the toSetPay flag.
                startActivity(new Intent(mActivity, UserSafeActivity_.class));
            }
        });
    }

    @Override
    protected Dialog createNoTitleDialog(View customView) {
        // Overrides the base dialog with a full-screen style and shows it before returning it.
        Dialog dlg = new Dialog(mActivity, R.style.Dialog_Fullpayscreen);
        dlg.setContentView(customView);
        dlg.show();
        return dlg;
    }

}
