/*
 * Wallet screen: on opening it requests the wallet balances and the bank card count, and repeats
 * both requests whenever a ZhiFuBaoBean or WXPayEntryRefreshBean event arrives on RxBus, so a
 * finished Alipay or WeChat payment refreshes the figures. Tapping my bank cards or withdraw first
 * stores a "bankclick" flag ("1" or "2") in SharedPreferences and then requests the user info. The
 * returned auth status picks a certify dialog, a toast, a re-certify dialog or, once certified, a
 * route chosen by that stored flag. A withdrawal with no card leads through the add-card dialog to
 * a pay-password check. Both RxBus subscriptions are kept in fields and released in onDestroy.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.BankCardCountBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.RechargeWalletBean;
import com.jaltavik.jaltavik.bean.WXPayEntryRefreshBean;
import com.jaltavik.jaltavik.bean.ZhiFuBaoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

/*
* 我的钱包页面
* */
@EActivity(R.layout.my_balance_activity)
public class MyBalanceActivity extends BaseActivity {
    @ViewById
    protected ImageView my_balance_return;
    @ViewById
    protected TextView rmb_number,e_money_number,e_money_frost_number;
    @ViewById
    protected TextView tv_detail_money,tv_toadd_bank;
    /**
     * Last wallet payload from getWallet; replaced on each successful refresh.
     */
    private RechargeWalletBean.DatasBean datas;
    /**
     * Last user info from isOrNotPass; only its school and auth status are read here.
     */
    private PersonalnfoBean.DatasBean datasPerson;
    /**
     * Close icon of the re-certify dialog, reassigned each time that dialog is built.
     */
    private ImageView iv_dismiss;
    /**
     * Held so onDestroy can unsubscribe; while subscribed, each matching RxBus event calls
     * initData on this screen.
     */
    private Subscription zhifubaoSubscription;
    private Subscription wxPaySubscription;

    @Override
    protected void initViews() {
        // Initial load; the two bus subscriptions below repeat exactly this on each payment event.
        initData();
        initBus();//使用RxBus框架刷新页面
        initzhifubaoBus();//使用RxBus框架刷新页面

    }

    private void initzhifubaoBus() {
        // Each ZhiFuBaoBean posted to the default RxBus reloads balances and card count; the
        // event's contents are not read.
        zhifubaoSubscription = RxBus.getDefault().toObserverable(ZhiFuBaoBean.class).subscribe(new Action1<ZhiFuBaoBean>() {
            @Override
            public void call(ZhiFuBaoBean zhiFuBaoBean) {
                initData();
            }
        });
    }

    private void initBus() {
        // Same refresh, triggered by WXPayEntryRefreshBean events instead.
        wxPaySubscription = RxBus.getDefault().toObserverable(WXPayEntryRefreshBean.class).subscribe(new Action1<WXPayEntryRefreshBean>() {
            @Override
            public void call(WXPayEntryRefreshBean wxPayEntryRefreshBean) {
                initData();
            }
        });
    }

    private void initData() {
        // Each request updates only its own views, and only on its own success code.
        getWallet();
        getBankCountCard();
    }
    /*
    * 获取钱包的信息
    * */
    private void getWallet() {
        final HashMap<String, Object> walletMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, walletMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson,String result) {
                RechargeWalletBean  rechargeWalletBean = parseDataInActivity(result, RechargeWalletBean.class);
                // Views change only when code is "0"; any other code leaves the previous figures
                // on screen.
                if ("0".equals(rechargeWalletBean.getCode())) {
                    datas = rechargeWalletBean.getDatas();
                    // The rmb balance is shown with two decimals but later saved under "rmbMoney"
                    // via String.valueOf, so 12.5 is shown as "12.50" and stored as "12.5".
                    double i = datas.getRmbBalance();
                    String rmb = String.format("%.2f", i);
                    rmb_number.setText(rmb);
                    e_money_number.setText(String.valueOf(datas.getBalance()));
                    // Appends the unit suffix 个, so a frozen balance of 3 reads "3个".
                    e_money_frost_number.setText(String.valueOf(datas.getFrozenBalance()+"个"));
                    //保存余额
                    SharedPreferencesUtil.putString(mActivity,"rmbMoney",String.valueOf(datas.getRmbBalance()));
                }
            }
        });
    }
    @Click
    protected void tv_detail_money(){
        startActivity(new Intent(mActivity, MoneyDetailsActivity_.class));
    }

    /**
     * 充值、我的银行卡、提现的点击
     * @param view
     */
    @Click({R.id.rl_recharge,R.id.rl_mybankcard,R.id.rl_tixian})
    protected void rechargeMoney(View view) {
        // Recharge opens directly; the other two set "bankclick" first because isOrNotPass reads
        // that flag from SharedPreferences when its response arrives, to know which button started
        // the check.
        switch (view.getId()) {
            case R.id.rl_recharge:
                Intent intent = new Intent(mActivity, RechargeActivity_.class);
                startActivity(intent);
                break;
            case R.id.rl_mybankcard:
                // "1" routes a certified user to the bank card list.
                SharedPreferencesUtil.putString(mActivity, "bankclick", "1");
                getUserBankInfo();
                break;
            case R.id.rl_tixian:
                // "2" routes a certified user to the card count check before withdrawal.
                SharedPreferencesUtil.putString(mActivity, "bankclick", "2");
                getUserBankInfo();
                break;
        }
    }

    private void getBankCountCard(){
        final HashMap<String, Object> bankCardMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.getBankCardCount, bankCardMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson,String result) {
                BankCardCountBean bankCardCountBean = gson.fromJson(result, BankCardCountBean.class);
                // Only code "0" updates the label; other codes keep the layout's text.
                if("0".equals(bankCardCountBean.getCode())) {
                    int count = bankCardCountBean.getDatas().getCount();
                    // Zero cards show "去添加"; e.g. 2 cards show "2张" in the my_sign color. The
                    // color is set only in the non-zero branch, so a later refresh that returns
                    // zero keeps the earlier color.
                    if (count == 0) {
                        tv_toadd_bank.setText("去添加");
                    }else{
                        tv_toadd_bank.setText(String.valueOf(count)+"张");
                        tv_toadd_bank.setTextColor(getResources().getColor(R.color.my_sign));
                    }
                }
            }
        });
    }
    private void getUserBankInfo() {
        // Every bank-related tap goes through the real-name check first.
        isOrNotPass();
    }
    //没有添加银行卡,然后提现的话,要去点击添加
    private void showAddBankDialog(){
        // Shown when a certified user taps withdraw with zero cards; confirming leads to the
        // pay-password check in isSetPayPwd.
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.add_bankcard_dialog);
        // Transparent window background, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_certify);
        TextView send = (TextView) dialog.findViewById(R.id.send_certify);
        TextView view = (TextView) dialog.findViewById(R.id.content);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isSetPayPwd();
            }
        });
    }
    /*
        验证是否通过实名认证
     * */
    private void isOrNotPass() {
        final HashMap<String, Object> userinfoMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson,String result) {
            // Without code "0" the tap produces no visible result.
            if ("0".equals(gson.fromJson(result, PersonalnfoBean.class).getCode())) {
                datasPerson = gson.fromJson(result, PersonalnfoBean.class).getDatas();
                //保存学校名称
                SharedPreferencesUtil.putString(mActivity, "school", datasPerson.getSchool());
                // Status "5" and any value not listed below leave the screen unchanged.
                String authStatus = datasPerson.getAuthStatus();
                switch (authStatus) {
                    case "1"://否则没有进行实名验证,ui上变成显示的是去认证，跳转认证界面
                        showCertifyDialog();
                        break;
                    case "2"://如果是待审核状态（否） 小主已提交实名认证申请,请耐心等待
                        toast("小主已提交实名认证申请,请耐心等待");
                        break;
                    case "3"://是 通过实名认证
                        // Defaults to "" when unset; only "1" and "2" lead anywhere, so a
                        // certified user with no stored flag sees no change.
                        String bankclick = SharedPreferencesUtil.getString(mActivity, "bankclick", "");
                        switch (bankclick) {
                            case "1":
                                startActivity(new Intent(mActivity,MyBankListActivity_.class));
                                break;
                            case "2":
                                // The card count is requested afresh here; the label text set by
                                // getBankCountCard is not read.
                                isOrNotShowToAdd();
                                break;
                        }
                        break;
                    case "4"://否 认证不通过,请重新申请认证
                        ShowAgainCertifyDialog();
                        break;
                    case "5":

                        break;
                }
            }

            }
        });
    }

    private void isOrNotShowToAdd() {
        // Same endpoint as getBankCountCard, but the count picks navigation instead of label text:
        // 0 opens the add-card dialog, while 1 or more opens withdrawal.
        final HashMap<String, Object> bankCardMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.getBankCardCount, bankCardMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson,String result) {
                BankCardCountBean bankCardCountBean = gson.fromJson(result, BankCardCountBean.class);
                if("0".equals(bankCardCountBean.getCode())) {
                    int count = bankCardCountBean.getDatas().getCount();
                    if (count == 0) {
                        showAddBankDialog();
                    }else{
                        Intent intent = new Intent(mActivity, TiXianActivity_.class);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /*
   * 在这里要判断是否设置支付密码
   * */
    private void isSetPayPwd() {
        final HashMap<String, Object> userMap = new HashMap<>();
        // Second user-info request, made after the add-card dialog is confirmed, only to read
        // isSetPayPassword.
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                // With any code other than "0", neither screen opens.
                if ("0".equals(personalnfoBean.getCode())) {
                    String isSetPayPassword = personalnfoBean.getDatas().getIsSetPayPassword();
                    // "0" means no pay password. In that case "toSetPay" is written before
                    // UserSafeActivity_ starts; otherwise the add-card screen opens directly.
                    if ("0".equals(isSetPayPassword)) {
                        //如果没有设置，要先设置支付密码
                        SharedPreferencesUtil.putString(mActivity, "toSetPay", "8");
                        startActivity(new Intent(mActivity,UserSafeActivity_.class));
                    } else {
                        startActivity(new Intent(mActivity, AddBankCardActivity_.class));
                    }
                }
            }
        });
    }
    //重新认证dialog
    private void ShowAgainCertifyDialog() {
        // Rejected-certification dialog: the close icon dismisses it, while resubmitting opens
        // certification without dismissing, so the dialog is still showing on return.
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.certify_again_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView send_again = (TextView) dialog.findViewById(R.id.send_again);
        iv_dismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CertificationActivity_.class));
            }
        });
    }
    /*
  * 没有进行实名验证
  * */
    private void showCertifyDialog() {
        // Not-yet-certified dialog: cancel only dismisses, confirm dismisses and opens the
        // certification screen.
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.mybalance_certify_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_certify);
        TextView send = (TextView) dialog.findViewById(R.id.send_certify);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mActivity, CertificationActivity_.class));
            }
        });
    }
    @Click
    protected void my_balance_return() {
        // The return icon and the hardware back key do the same thing: finish this screen and
        // start MainActivity with extra "turn" set to "1".
        finish();
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("turn","1");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Null checks cover the case where the screen is destroyed before initViews has
        // subscribed.
        if (zhifubaoSubscription != null) {
            zhifubaoSubscription.unsubscribe();
        }
        if (wxPaySubscription != null) {
            wxPaySubscription.unsubscribe();
        }
        // super is called last, after both subscriptions are released.
        super.onDestroy();
    }

    @Override//实现物理返回键
    public void onBackPressed() {
        // Replaces the default back behaviour, so back always starts MainActivity with turn="1"
        // instead of only returning to the previous screen.
        finish();
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("turn","1");
        startActivity(intent);
    }
}
