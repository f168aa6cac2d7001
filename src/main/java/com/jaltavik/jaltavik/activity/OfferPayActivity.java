/*
 * Collects a consumption amount and an optional e-money count for a shop offer, previews the
 * discount, and submits the order. Each edit of the amount field saves it under "RMBMoney" and
 * sends a QUERYORDERNUM request. Its reply sets the threshold, reduction and payable-amount views.
 * The wallet balance is fetched once through initData and kept in walletBean for the balance check
 * in sure_pay. sure_pay checks login, the amount and the e-money count in turn, then calls
 * commitOfferPay. commitOfferPay posts the order, saves the returned money and order number, and
 * opens OfferToPayActivity_.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OfferPayBean;
import com.jaltavik.jaltavik.bean.OrderNumBean;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.utils.EditUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.offer_pay_activity)
public class OfferPayActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView tv_total;
    @ViewById
    protected TextView tv_sub_total;
    @ViewById protected TextView tv_order_money;
    @ViewById
    protected TextView tv_emoney_number;
    @ViewById
    protected EditText et_emoney_price;
    @ViewById protected EditText et_one;
    @ViewById protected RelativeLayout rl_rmbmoney;
    @ViewById protected RelativeLayout rl_emoney;
    @ViewById protected ImageView iv_offerpay;
    @ViewById protected TextView sure_pay;

    @ViewById protected TextView layout_tv;

    /**
     * Stays null until the GETWALLT reply arrives with code "0" parsed; while it or its datas are
     * null, sure_pay skips the balance check.
     */
    private WalletBean walletBean;

    @Override
    protected void initViews() {

        // Starting at "0" gives the parseInt in sure_pay a number when the user never touches this
        // field.
        et_emoney_price.setText("0");

        Intent intent = getIntent();

        // ShopTitle becomes the screen title only when the intent passes isEmpty.
        if(!isEmpty(intent)){

            Bundle bundle = intent.getExtras();

            String shopTitle = bundle.getString("ShopTitle");

            layout_tv.setText(shopTitle);
        }


        EditUtils.cursorFollow(et_one);

        et_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including deletions, stores the amount and sends a new QUERYORDERNUM
            // request. A reply is shown only while its amount is still the one in et_one.
            @Override
            public void afterTextChanged(Editable s) {

                // The text is saved even when it is empty, so a cleared field stores an empty
                // string.
                SharedPreferencesUtil.putString(mActivity,"RMBMoney",et_one.getText().toString().trim());
                queryorder();

            }
        });

        // Runs once, before any query reply, so it stores the layout's initial text; later replies
        // that change tv_order_money do not rewrite this key.
        SharedPreferencesUtil.putString(mActivity,"OrderMoney",tv_order_money.getText().toString().trim());

        et_emoney_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the e-money field, including clearing it, is mirrored into
                // "EMoneyNum".
                SharedPreferencesUtil.putString(mActivity,"EMoneyNum", et_emoney_price.getText().toString().trim());

            }
        });

        initData();
    }


    private void initData() {

        // The request carries no parameters.
        HashMap<String,Object> walletMap = new HashMap<>();

        OkHttpUtil.post_execute(UrlUtil.GETWALLT,walletMap,new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {

                walletBean = parseDataInActivity(result,WalletBean.class);

                if("0".equals(walletBean.getCode())){

                    tv_emoney_number.setText(String.valueOf(walletBean.getDatas().getBalance()));
                }
            }
        });
    }

    private void queryorder() {

        String shopId = SharedPreferencesUtil.getString(mActivity,"shopId","");
        // Captured when the request is sent, so the reply can tell whether the field has changed
        // since.
        final String consumptionMoney = et_one.getText().toString().trim();

        HashMap<String,Object> orderMap = new HashMap<>();

        orderMap.put("shopId",shopId);
        orderMap.put("consumptionMoney",consumptionMoney);

        OkHttpUtil.post_execute(UrlUtil.QUERYORDERNUM,orderMap,new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {

                // For example, typing "1" then "12" sends two requests; if the reply for "1"
                // arrives last, et_one holds "12" and that reply is dropped.
                if(!consumptionMoney.equals(et_one.getText().toString().trim())){
                    return;
                }

                OrderNumBean orderNumBean = parseDataInActivity(result,OrderNumBean.class);

                if("0".equals(orderNumBean.getCode())){

                    // A reply with consumptionMoney of 0 hides the threshold, reduction and icon
                    // views and shows only the payable money.
                    if(orderNumBean.getDatas().getConsumptionMoney()==0){

                        tv_total.setVisibility(View.GONE);
                        tv_sub_total.setVisibility(View.GONE);
                        iv_offerpay.setVisibility(View.GONE);

                        tv_order_money.setText(String.valueOf(orderNumBean.getDatas().getMoney()));
                    }else {
                        // The views hidden by an earlier zero-threshold reply are shown again
                        // before their text is set.
                        iv_offerpay.setVisibility(View.VISIBLE);
                        tv_total.setVisibility(View.VISIBLE);
                        tv_sub_total.setVisibility(View.VISIBLE);

                        tv_total.setText("满"+String.valueOf(orderNumBean.getDatas().getConsumptionMoney()));
                        tv_sub_total.setText("减"+String.valueOf(orderNumBean.getDatas().getPreferentialMoney()));

                        tv_order_money.setText(String.valueOf(orderNumBean.getDatas().getMoney()));
                    }

                }
            }
        });
    }

    @Click
    protected void iv_return(){

        finish();

    }

    @Click
    protected void sure_pay(){

        String token = SharedPreferencesUtil.getString(mActivity,"token","");

        // An empty e-money field is reset to "0" before the checks, so Integer.parseInt below gets
        // a number.
        if("".equals(et_emoney_price.getText().toString().trim())){
            et_emoney_price.setText("0");
        }

        // The checks run in order: login token, empty amount, amount under 0.01, then e-money over
        // balance; the first failure shows its message and nothing is submitted.
        if("".equals(token)){
            UIHelper.statrtLoginActivity(mActivity);
        }
        else if("".equals(et_one.getText().toString().trim())){
            toast("请输入消费金额");
        }
        else if(Double.parseDouble(et_one.getText().toString().trim())<0.01){
            toast("请核对消费金额");
        }
        else if(walletBean!=null && walletBean.getDatas()!=null && Integer.parseInt(et_emoney_price.getText().toString().trim())>Integer.parseInt(String.valueOf(walletBean.getDatas().getBalance()))){
            toast("伊甸币余额不足");
        }
        else {
            commitOfferPay();
        }
    }

    private void commitOfferPay() {

        String shopId = SharedPreferencesUtil.getString(mActivity,"shopId","");

        HashMap<String,Object> commitOfferOrderMap = new HashMap<>();

        commitOfferOrderMap.put("shopId",shopId);
        commitOfferOrderMap.put("total",et_one.getText().toString().trim());
        // The payable amount from the last accepted query reply is sent under "preferentialMoney".
        commitOfferOrderMap.put("preferentialMoney",tv_order_money.getText().toString().trim());
        commitOfferOrderMap.put("edenNum",et_emoney_price.getText().toString().trim());

        OkHttpUtil.post_execute(UrlUtil.COMMITOFFERORDER,commitOfferOrderMap,new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {

                OfferPayBean offerPayBean = parseDataInActivity(result,OfferPayBean.class);

                if("0".equals(offerPayBean.getCode())){
                    double money  = offerPayBean.getDatas().getMoney();
                    String orderNo = offerPayBean.getDatas().getOrderNo();

                    // The next screen receives the amount and order number only through these two
                    // preference keys, which are written before it starts.
                    SharedPreferencesUtil.putString(mActivity,"OfferMoney",String.valueOf(money));
                    SharedPreferencesUtil.putString(mActivity, "OfferOrderNo",orderNo);

                    startActivity(new Intent(mActivity, OfferToPayActivity_.class));
                }
            }
        });


    }


    /**
     * Tapping either row moves focus into that row's input field.
     */
    @Click({R.id.rl_rmbmoney,R.id.rl_emoney})
    protected void requestFocus(View v){

        switch (v.getId()){

            case R.id.rl_rmbmoney:

                et_one.requestFocus();

                EditUtils.cursorFollow(et_one);

                break;
            case R.id.rl_emoney:

                et_emoney_price.requestFocus();

                EditUtils.cursorFollow(et_emoney_price);


                break;
        }
    }
}
