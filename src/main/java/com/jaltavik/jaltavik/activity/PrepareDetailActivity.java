/*
 * Shows a stored booking for review and, on confirm, submits it to the server. initViews calls
 * getSaveData, which reads the shop, date, time, party size, contact name, phone and notes from
 * shared preferences into fields and shows them; an absent key gives an empty string. The confirm
 * button sends those same fields, plus a shopId read at that moment, to the booking endpoint. A
 * response code of "0" stores the returned bespeakId and opens the order details screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PrepareSuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.prepare_detail_activity)
public class PrepareDetailActivity extends BaseActivity{
    @ViewById
    protected ImageView iv_return;
    @ViewById
    TextView tv_prepare_shop_name;
    @ViewById
    TextView tv_prepare_person_num;
    @ViewById
    TextView tv_prepare_date;
    @ViewById
    TextView tv_prepare_time;
    @ViewById
    TextView tv_prepare_person_name;
    @ViewById
    TextView tv_prepare_person_phone;
    @ViewById
    TextView tv_prepare_info;
    @ViewById
    TextView layout_tv;
    /**
     * Cached copies of the stored values. prepareo2oStore sends these fields rather than rereading
     * preferences, so it relies on getSaveData having run in initViews.
     */
    private String shopName;
    private String personum;
    private String date;
    private String time;
    private String personame;
    private String personphone;
    private String personinfo;
    @ViewById
    TextView prepare_detail_next;
    @Override
    protected void initViews() {
        getSaveData();
         // The shared title bar gets this screen's heading.
         layout_tv.setText("预约信息");

    }
    private void getSaveData(){
        shopName = SharedPreferencesUtil.getString(mActivity, "shopName", "");
        date = SharedPreferencesUtil.getString(mActivity, "date", "");
        time = SharedPreferencesUtil.getString(mActivity, "time", "");
        personum = SharedPreferencesUtil.getString(mActivity, "personum", "");
        personame = SharedPreferencesUtil.getString(mActivity, "personame", "");
        personphone = SharedPreferencesUtil.getString(mActivity, "personphone", "");
        personinfo = SharedPreferencesUtil.getString(mActivity, "personinfo", "");


        tv_prepare_shop_name.setText(shopName);
        tv_prepare_person_num.setText(personum);
        tv_prepare_date.setText(date);
        tv_prepare_time.setText(time);
        tv_prepare_person_name.setText(personame);
        tv_prepare_person_phone.setText(personphone);
        tv_prepare_info.setText(personinfo);
    }
    @Click
    protected  void  iv_return(){
        finish();
    }
    @Click
    protected  void prepare_detail_next(){
        prepareo2oStore();
    }

    private void prepareo2oStore(){
        // shopId is read only at submit time and is never shown on screen; an absent key sends an
        // empty string.
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String,Object> prepareo2oStoreMap = new HashMap<>();
        prepareo2oStoreMap.put("shopId",shopId);
        prepareo2oStoreMap.put("shopName",shopName);
        // Request keys use the server's names: date goes out as bespeakDate, personum as peopleNum
        // and personinfo as remarks.
        prepareo2oStoreMap.put("bespeakDate",date);
        prepareo2oStoreMap.put("bespeakTime",time);
        prepareo2oStoreMap.put("peopleNum",personum);
        prepareo2oStoreMap.put("contactName",personame);
        prepareo2oStoreMap.put("phone",personphone);
        prepareo2oStoreMap.put("remarks",personinfo);
        OkHttpUtil.post_execute(UrlUtil.PREPAREO2OSTORE, prepareo2oStoreMap, new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {
                PrepareSuccessBean prepareSuccessBean = parseDataInActivity(result,PrepareSuccessBean.class);
                // Any other code leaves the user on this screen, and this callback shows no
                // message.
                if("0".equals(prepareSuccessBean.getCode())){
                    String bespeakId = prepareSuccessBean.getDatas().getBespeakId();
                    // The new id is saved under bespeakId before the order details screen is
                    // started.
                    SharedPreferencesUtil.putString(mActivity,"bespeakId",bespeakId);
                    startActivity(new Intent(mActivity,OrderDetailsActivity_.class));
                }
            }
        });
    }
}
