/*
 * Shows one offer order's details, using the orderId saved in shared preferences. It posts that id
 * to the order-detail endpoint and, when the reply code is "0", fills the shop name, totals, order
 * number, time and status views. It also saves the paid amount under "OfferMoney". The status code
 * sets both the status text and the action button's label. The button's click handler then reads
 * that label back to choose between the payment screen and the evaluation screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OfferOrderDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.offer_order_details_activity)
public class OfferOrderDetailsActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    TextView layout_tv;

    @ViewById
    protected TextView tv_shop_offer_name;
    @ViewById
    protected TextView tv_pay_total;
    @ViewById
    protected TextView tv_order_details_num;
    @ViewById
    protected TextView tv_order_detail_status;
    @ViewById
    protected TextView tv_order_detail_realpay;
    @ViewById protected TextView tv_order_time;


    @ViewById TextView prepare_detail_next;

    @Override
    protected void initViews() {
        // The title is set before the request starts; every other field waits for the reply.
        layout_tv.setText("订单详情");

        initData();
    }

    private void initData() {

        // An empty string is the fallback when no orderId is stored, and the request is still sent
        // with it.
        String orderId = SharedPreferencesUtil.getString(mActivity,"orderId","");

        HashMap<String,Object> offerDetailMap = new HashMap<>();

        offerDetailMap.put("orderId",orderId);

        OkHttpUtil.post_execute(UrlUtil.QUREYOFFERORDERDETAIL,offerDetailMap,new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {

                OfferOrderDetailsBean offerOrderDetailsBean = parseDataInActivity(result,OfferOrderDetailsBean.class);

                // Views change only for code "0"; any other code leaves the layout's defaults in
                // place.
                if("0".equals(offerOrderDetailsBean.getCode())){

                    OfferOrderDetailsBean.DatasBean datasBean = offerOrderDetailsBean.getDatas();

                    tv_shop_offer_name.setText(datasBean.getShopName());
                    tv_pay_total.setText("¥"+String.valueOf(datasBean.getTotal()));

                    String status = datasBean.getStatus();
                    // Statuses other than "0" to "4" leave both the status text and the button
                    // label unchanged.
                    switch (status){
                        case "0":
                            tv_order_detail_status.setText("已取消");
                            prepare_detail_next.setText("已取消");
                            break;
                        case "1":
                            tv_order_detail_status.setText("待买单");
                            prepare_detail_next.setText("待买单");
                            break;
                        case "2":
                            tv_order_detail_status.setText("支付成功");
                            // Status "2" is the only case where the button label differs from the
                            // status text. The "去评价" label is what makes the click handler open
                            // the evaluation screen.
                            prepare_detail_next.setText("去评价");
                            break;
                        case "3":
                            tv_order_detail_status.setText("支付失败");
                            prepare_detail_next.setText("支付失败");
                            break;
                        case "4":
                            tv_order_detail_status.setText("已完成");
                            prepare_detail_next.setText("已完成");
                            break;
                    }

                    tv_order_details_num.setText(datasBean.getOrderNo());
                    tv_order_detail_realpay.setText("¥"+String.valueOf(datasBean.getMoney()));
                    tv_order_time.setText(datasBean.getCreateTime());
                    // Writes the same key that OfferPayActivity.commitOfferPay writes, so the last
                    // screen to run decides the stored value.
                    SharedPreferencesUtil.putString(mActivity, "OfferMoney", String.valueOf(datasBean.getMoney()));
                }
            }
        });
    }


    @Click
    protected void iv_return(){

        finish();

    }


    @Click
    protected void prepare_detail_next(){


        // Routing depends only on the trimmed label text. "待买单" is set only for status "1" and
        // "去评价" only for status "2", so any other label makes a click do nothing.
        if("待买单".equals(prepare_detail_next.getText().toString().trim())){
            startActivity(new Intent(mActivity,OfferToPayActivity_.class));
        }
        else if("去评价".equals(prepare_detail_next.getText().toString().trim())){
            startActivity(new Intent(mActivity,EVluateActivity_.class));
        }
    }


}
