/*
 * Collects a refund request for one child order and submits it to the server. The user taps one
 * row in each of several option groups (refund type, receiving status, reason), types a
 * description and may attach up to three photos. Tapped choices are written to the private
 * SharedPreferences files "type" and "receivingStatus" as they happen, and the commit handler
 * reads them back from those files rather than from fields. On a valid commit a worker thread
 * uploads each photo in turn, joins the returned keys with ";" and posts the whole form. Photo
 * picks reach the grid through an RxBus subscription that is created when the camera button is
 * tapped. The preference files are cleared in onCreate and onDestroy so choices never carry over
 * between visits.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.SendCommentsGridImageViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.ApplyForRefundGridImage;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the one click listener for the back arrow, every option row, the camera button and the
 * commit button; onClick tells them apart by view id.
 */
public class ApplyForRefund extends AppCompatActivity implements View.OnClickListener {

    /**
     * Selection marks: within each option group, the tapped row's mark is set VISIBLE and every
     * other mark in that group is set GONE, so at most one mark per group is visible.
     */
    private ImageView applyForRefund_image1,applyForRefund_image2,applyForRefund_image3,
            applyForRefund_image4,applyForRefund_image5,applyForRefund_image6,applyForRefund_image71,
            applyForRefund_image7,applyForRefund_image8,applyForRefund_image9,applyForRefund_image61,
            applyForRefund_image81,applyForRefund_image91;
    /**
     * Two reason panels; getSp keeps exactly one of them visible, depending on the receiving
     * status that was tapped.
     */
    private LinearLayout applyForRefund_linear1,applyForRefund_linear2;
    /**
     * applyForRefund_num shows the description's character count. A row's text turns my_red when
     * its row is chosen and user_center_normal otherwise. applyForRefund_cameraNum is hidden after
     * the first camera tap.
     */
    private TextView applyForRefund_num,applyForRefund_text1,applyForRefund_text2,applyForRefund_text3,
            applyForRefund_text4,applyForRefund_text5,applyForRefund_text6,applyForRefund_text71,
            applyForRefund_text7,applyForRefund_text8,applyForRefund_text9,applyForRefund_text61,
            applyForRefund_text81,applyForRefund_text91,applyForRefund_commit,applyForRefund_cameraNum;
    private EditText applyForRefund_edit;
    private ApplyForRefundGridImage applyForRefund_gridimage;

    /**
     * The order identifiers come from the launching Intent and userId comes from stored
     * preferences. The remaining fields are filled in by the commit handler and are then read on
     * the upload thread by uploadFinish.
     */
    private String userId,orderId,orderNo,childOrderId,childOrderNo,payMoney,edenNum,type,receivingStatus,explainDesc,returnMoneyExplain;

    /**
     * editor1 writes the "type" file. editor2 writes the "receivingStatus" file, holding both the
     * receivingStatus and returnMoneyExplain keys. editor3 belongs to the "explainDesc" file and
     * is only cleared.
     */
    private SharedPreferences.Editor editor1,editor2,editor3;

    /**
     * Current RxBus subscription for picked photos; initBus replaces it and onDestroy unsubscribes
     * it, so at most one is live at a time.
     */
    private Subscription photoBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        ImageView applyForRefund_back = (ImageView) findViewById(R.id.back);
        applyForRefund_image1 = (ImageView) findViewById(R.id.applyForRefund_image1);
        applyForRefund_image2 = (ImageView) findViewById(R.id.applyForRefund_image2);
        applyForRefund_image3 = (ImageView) findViewById(R.id.applyForRefund_image3);
        applyForRefund_image4 = (ImageView) findViewById(R.id.applyForRefund_image4);
        applyForRefund_image5 = (ImageView) findViewById(R.id.applyForRefund_image5);
        applyForRefund_image6 = (ImageView) findViewById(R.id.applyForRefund_image6);
        applyForRefund_image7 = (ImageView) findViewById(R.id.applyForRefund_image7);
        applyForRefund_image8 = (ImageView) findViewById(R.id.applyForRefund_image8);
        applyForRefund_image9 = (ImageView) findViewById(R.id.applyForRefund_image9);
        applyForRefund_image61 = (ImageView) findViewById(R.id.applyForRefund_image61);
        applyForRefund_image71 = (ImageView) findViewById(R.id.applyForRefund_image71);
        applyForRefund_image81 = (ImageView) findViewById(R.id.applyForRefund_image81);
        applyForRefund_image91 = (ImageView) findViewById(R.id.applyForRefund_image91);
        ImageView applyForRefund_camera = (ImageView) findViewById(R.id.applyForRefund_camera);
        applyForRefund_linear1 = (LinearLayout) findViewById(R.id.applyForRefund_linear1);
        applyForRefund_linear2 = (LinearLayout) findViewById(R.id.applyForRefund_linear2);
        applyForRefund_num = (TextView) findViewById(R.id.applyForRefund_num);
        applyForRefund_text1 = (TextView) findViewById(R.id.applyForRefund_text1);
        applyForRefund_text2 = (TextView) findViewById(R.id.applyForRefund_text2);
        applyForRefund_text3 = (TextView) findViewById(R.id.applyForRefund_text3);
        applyForRefund_text4 = (TextView) findViewById(R.id.applyForRefund_text4);
        applyForRefund_text5 = (TextView) findViewById(R.id.applyForRefund_text5);
        applyForRefund_text6 = (TextView) findViewById(R.id.applyForRefund_text6);
        applyForRefund_text7 = (TextView) findViewById(R.id.applyForRefund_text7);
        applyForRefund_text8 = (TextView) findViewById(R.id.applyForRefund_text8);
        applyForRefund_text9 = (TextView) findViewById(R.id.applyForRefund_text9);
        applyForRefund_text61 = (TextView) findViewById(R.id.applyForRefund_text61);
        applyForRefund_text71 = (TextView) findViewById(R.id.applyForRefund_text71);
        applyForRefund_text81 = (TextView) findViewById(R.id.applyForRefund_text81);
        applyForRefund_text91 = (TextView) findViewById(R.id.applyForRefund_text91);
        applyForRefund_commit = (TextView) findViewById(R.id.applyForRefund_commit);
        TextView applyForRefund_money = (TextView) findViewById(R.id.applyForRefund_money);
        applyForRefund_cameraNum = (TextView) findViewById(R.id.applyForRefund_cameraNum);
        applyForRefund_gridimage = (ApplyForRefundGridImage) findViewById(R.id.applyForRefund_gridimage);
        applyForRefund_edit = (EditText) findViewById(R.id.applyForRefund_edit);
        ((TextView) findViewById(R.id.title)).setText("申请退款");
        RelativeLayout applyForRefund_rl1=(RelativeLayout) findViewById(R.id.applyForRefund_rl1);
        RelativeLayout applyForRefund_rl2=(RelativeLayout) findViewById(R.id.applyForRefund_rl2);
        RelativeLayout applyForRefund_rl3=(RelativeLayout) findViewById(R.id.applyForRefund_rl3);
        RelativeLayout applyForRefund_rl4=(RelativeLayout) findViewById(R.id.applyForRefund_rl4);
        RelativeLayout applyForRefund_rl5=(RelativeLayout) findViewById(R.id.applyForRefund_rl5);
        RelativeLayout applyForRefund_rl6=(RelativeLayout) findViewById(R.id.applyForRefund_rl6);
        RelativeLayout applyForRefund_rl7=(RelativeLayout) findViewById(R.id.applyForRefund_rl7);
        RelativeLayout applyForRefund_rl8=(RelativeLayout) findViewById(R.id.applyForRefund_rl8);
        RelativeLayout applyForRefund_rl9=(RelativeLayout) findViewById(R.id.applyForRefund_rl9);
        RelativeLayout applyForRefund_rl10=(RelativeLayout) findViewById(R.id.applyForRefund_rl10);
        RelativeLayout applyForRefund_rl61=(RelativeLayout) findViewById(R.id.applyForRefund_rl61);
        RelativeLayout applyForRefund_rl71 = (RelativeLayout) findViewById(R.id.applyForRefund_rl71);
        RelativeLayout applyForRefund_rl81 = (RelativeLayout) findViewById(R.id.applyForRefund_rl81);
        RelativeLayout applyForRefund_rl91 = (RelativeLayout) findViewById(R.id.applyForRefund_rl91);
        // Every extra is read without a null check. A missing payMoney or edenNum therefore
        // appears as the text "null" in the amount line, and a missing identifier is sent to the
        // server as null.
        Intent intent = getIntent();
        orderId=intent.getStringExtra("orderId");
        orderNo=intent.getStringExtra("orderNo");
        childOrderId=intent.getStringExtra("childOrderId");
        childOrderNo=intent.getStringExtra("childOrderNo");
        payMoney=intent.getStringExtra("payMoney");
        edenNum=intent.getStringExtra("edenNum");
        // For example, payMoney "25.00" and edenNum "3" give "25.00元  (含3个伊甸币)".
        applyForRefund_money.setText(payMoney+"元  (含"+edenNum+"个伊甸币)");
        // Clearing both files on entry means the commit handler sees only choices made on this
        // screen; otherwise a type or reason stored by an earlier visit would pass validation
        // without any tap.
        SharedPreferences sharedPreferences1 = getSharedPreferences("type", Context.MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();
        editor1.clear().commit();
        SharedPreferences sharedPreferences2 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        editor2.clear().commit();
       // Only the editor is taken here; this file is not cleared on entry, only in onDestroy.
       SharedPreferences sharedPreferences3 = getSharedPreferences("explainDesc", Context.MODE_PRIVATE);
        editor3 = sharedPreferences3.edit();
        applyForRefund_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged briefly shows 0 and afterTextChanged then overwrites it with
                // the full length. The visible result is the current length, for example 3 after
                // typing a third character or 0 after deleting everything.
                applyForRefund_num.setText("0");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                applyForRefund_num.setText(s.length()+"");
            }
        });
        applyForRefund_back.setOnClickListener(this);
        applyForRefund_rl1.setOnClickListener(this);
        applyForRefund_rl2.setOnClickListener(this);
        applyForRefund_rl3.setOnClickListener(this);
        applyForRefund_rl4.setOnClickListener(this);
        applyForRefund_rl5.setOnClickListener(this);
        applyForRefund_rl6.setOnClickListener(this);
        applyForRefund_rl7.setOnClickListener(this);
        applyForRefund_rl8.setOnClickListener(this);
        applyForRefund_rl9.setOnClickListener(this);
        applyForRefund_rl10.setOnClickListener(this);
        applyForRefund_rl61.setOnClickListener(this);
        applyForRefund_rl71.setOnClickListener(this);
        applyForRefund_rl81.setOnClickListener(this);
        applyForRefund_rl91.setOnClickListener(this);
        applyForRefund_camera.setOnClickListener(this);
        applyForRefund_commit.setOnClickListener(this);
        // Falls back to "" when no user id is stored, and that empty value is then posted as
        // userId.
        userId = SharedPreferencesUtil.getString(this,"userId","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:finish();
                break;
            // Refund type group: rl1 stores "0", rl2 stores "1" and rl3 stores "2". commit() is
            // called right away so the commit handler, which reads the file again, sees the latest
            // tap.
            case R.id.applyForRefund_rl2:
                applyForRefund_text2.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text1.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text3.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image2.setVisibility(View.VISIBLE);
                applyForRefund_image1.setVisibility(View.GONE);
                applyForRefund_image3.setVisibility(View.GONE);
                editor1.putString("type", "1");
                editor1.commit();
                break;
            case R.id.applyForRefund_rl3:
                applyForRefund_text3.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text2.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text1.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image3.setVisibility(View.VISIBLE);
                applyForRefund_image2.setVisibility(View.GONE);
                applyForRefund_image1.setVisibility(View.GONE);
                editor1.putString("type", "2");
                editor1.commit();
                break;
            case R.id.applyForRefund_rl1:
                applyForRefund_text1.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text2.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text3.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image1.setVisibility(View.VISIBLE);
                applyForRefund_image2.setVisibility(View.GONE);
                applyForRefund_image3.setVisibility(View.GONE);
                editor1.putString("type", "0");
                editor1.commit();
                break;
            // Receiving status group: rl4 stores "1" and shows applyForRefund_linear2, while rl5
            // stores "2" and shows applyForRefund_linear1. getSp only changes visibility, so
            // running it before commit() does not matter.
            case R.id.applyForRefund_rl4:
                applyForRefund_text4.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text5.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image4.setVisibility(View.VISIBLE);
                applyForRefund_image5.setVisibility(View.GONE);
                editor2.putString("receivingStatus","1");
                getSp("1");
                editor2.commit();
                break;
            case R.id.applyForRefund_rl5:
                applyForRefund_text5.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text4.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image5.setVisibility(View.VISIBLE);
                applyForRefund_image4.setVisibility(View.GONE);
                editor2.putString("receivingStatus","2");
                getSp("2");
                editor2.commit();
                break;
            // Reason rows 61–91: the row's own label text is stored as returnMoneyExplain in the
            // receivingStatus file, so editing a label in the layout changes the value sent to the
            // server. Switching the receiving status afterwards leaves a reason from the other
            // panel stored.
            case R.id.applyForRefund_rl61:
                applyForRefund_text61.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text71.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text81.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text91.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image61.setVisibility(View.VISIBLE);
                applyForRefund_image71.setVisibility(View.GONE);
                applyForRefund_image81.setVisibility(View.GONE);
                applyForRefund_image91.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text61.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl71:
                applyForRefund_text71.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text61.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text81.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text91.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image71.setVisibility(View.VISIBLE);
                applyForRefund_image61.setVisibility(View.GONE);
                applyForRefund_image81.setVisibility(View.GONE);
                applyForRefund_image91.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text71.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl81:
                applyForRefund_text81.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text71.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text61.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text91.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image81.setVisibility(View.VISIBLE);
                applyForRefund_image71.setVisibility(View.GONE);
                applyForRefund_image61.setVisibility(View.GONE);
                applyForRefund_image91.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text81.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl91:
                applyForRefund_text91.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text71.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text81.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text61.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image91.setVisibility(View.VISIBLE);
                applyForRefund_image71.setVisibility(View.GONE);
                applyForRefund_image81.setVisibility(View.GONE);
                applyForRefund_image61.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text91.getText().toString());
                editor2.commit();
                break;
            // Reason rows 6–9 work the same way as rows 61–91 and write to the same
            // returnMoneyExplain key, so the last reason tapped in either panel is the one kept.
            case R.id.applyForRefund_rl6:
                applyForRefund_text6.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text7.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text8.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text9.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image6.setVisibility(View.VISIBLE);
                applyForRefund_image7.setVisibility(View.GONE);
                applyForRefund_image8.setVisibility(View.GONE);
                applyForRefund_image9.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text6.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl7:
                applyForRefund_text7.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text6.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text8.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text9.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image7.setVisibility(View.VISIBLE);
                applyForRefund_image6.setVisibility(View.GONE);
                applyForRefund_image8.setVisibility(View.GONE);
                applyForRefund_image9.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text7.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl8:
                applyForRefund_text8.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text7.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text6.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text9.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image8.setVisibility(View.VISIBLE);
                applyForRefund_image7.setVisibility(View.GONE);
                applyForRefund_image6.setVisibility(View.GONE);
                applyForRefund_image9.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text8.getText().toString());
                editor2.commit();
                break;
            case R.id.applyForRefund_rl9:
                applyForRefund_text9.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text7.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text8.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_text6.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image9.setVisibility(View.VISIBLE);
                applyForRefund_image7.setVisibility(View.GONE);
                applyForRefund_image8.setVisibility(View.GONE);
                applyForRefund_image6.setVisibility(View.GONE);
                editor2.putString("returnMoneyExplain", applyForRefund_text9.getText().toString());
                editor2.commit();
                break;
            // Opens the picker, allowing at most 3 photos, offering the camera and pre-selecting
            // the photos already in the grid. The chosen photos reach this screen through the
            // RxBus subscription that initData sets up, because this class does not handle request
            // code 12 itself.
            case R.id.applyForRefund_camera:
                Intent intent2 = new Intent(ApplyForRefund.this, PhotoPickActivity.class);
                intent2.putExtra("max_pick_count", 3); //最大图片数量限制
                intent2.putExtra("is_show_camera", true);
                // The cast requires getImgDataList to return an ArrayList; any other List
                // implementation would throw a ClassCastException here.
                List<String> imgDataList = applyForRefund_gridimage.getImgDataList(); //已经选中的图片
                intent2.putStringArrayListExtra("select_photo_position", (ArrayList<String>) imgDataList);
                startActivityForResult(intent2, 12);
                // startActivityForResult only queues the launch, so the adapter and subscription
                // set up here are ready before the picker can post its result. Each tap rebuilds
                // both.
                initData();
                applyForRefund_cameraNum.setVisibility(View.GONE);
                break;
            case R.id.applyForRefund_commit:
                // Reads the stored choices back from the files instead of from fields; an
                // untouched group yields "".
                SharedPreferences sharedPreferences = getSharedPreferences("type", Context.MODE_PRIVATE);
                type = sharedPreferences.getString("type", "");
                SharedPreferences sharedPreferences2 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
                receivingStatus = sharedPreferences2.getString("receivingStatus", "");
                // returnMoneyExplain is read from the receivingStatus file because editor2 writes
                // it there.
                SharedPreferences sharedPreferences3 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
                returnMoneyExplain = sharedPreferences3.getString("returnMoneyExplain", "");
                explainDesc=applyForRefund_edit.getText().toString();
                 // Checks type, then reason, then description, and shows a toast for the first one
                 // that is empty. receivingStatus is not checked and is sent as read, which is ""
                 // if no status row was tapped.
                 if(!"".equals(type)){
                      if(!"".equals(returnMoneyExplain)){
                          if(!"".equals(explainDesc)){
                              // The upload runs off the main thread because each image upload is a
                              // blocking call. With no photos the loop is skipped and images is
                              // posted as "".
                              final List<String> dataList = applyForRefund_gridimage.getImgDataList(); //获取PhotoGridList中的图片路径数据
                              new Thread(new Runnable() {
                                  @Override
                                  public void run() {
                                      uploadImage(dataList);
                                  }
                              }).start();
                          }else {
                              Toast.makeText(this,"请输入退款说明",Toast.LENGTH_SHORT).show();
                          }
                      }else {
                          Toast.makeText(this,"请选择退款原因",Toast.LENGTH_SHORT).show();
                      }
                }else {
                    Toast.makeText(this,"请选择退款类型",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



    /**
     * Builds the form map and posts it. It is called from the upload thread, so the response
     * handling is wrapped in runOnUiThread, since toasts and starting an activity must happen on
     * the main thread.
     */
    public void applyReturnOrder(String userId,String orderId,String orderNo,String childOrderId,String childOrderNo,
                                     String type,String receivingStatus,String explainDesc,String returnMoneyExplain,String images){

            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("userId",userId);
            hm.put("orderId",orderId);
            hm.put("orderNo",orderNo);
            hm.put("childOrderId",childOrderId);
            hm.put("childOrderNo",childOrderNo);
            hm.put("type",type);
            hm.put("receivingStatus",receivingStatus);
            hm.put("explainDesc",explainDesc);
            hm.put("returnMoneyExplain",returnMoneyExplain);
            hm.put("images",images);
            OkHttpUtil.post_execute(UrlUtil.APPLYRETURNORDER, hm, new BaseHttpCallBack() {
                @Override
                protected void parseData(final Gson gson, final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                            // Only a message equal to "success" shows the confirmation and opens
                            // RefundsActivity. Any other message, or a null result from Gson,
                            // shows nothing and leaves the user on this screen. This screen is not
                            // finished, so it stays in the back stack behind RefundsActivity.
                            if ("success".equals(successBean.getMessage())) {
                                Toast.makeText(ApplyForRefund.this, "申请已提交，请等候结果", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ApplyForRefund.this,RefundsActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Clears all three preference files so no selection outlives this screen, and unsubscribes
     * from RxBus so the bus stops calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        /*在Activity销毁时清除所有键值对 清除SharedPreferences的所有数据 */
        editor1.clear();
        editor1.commit();
        editor2.clear();
        editor2.commit();
        editor3.clear();
        editor3.commit();
        if (photoBusSubscription != null) {
            photoBusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Takes a receiving status: "1" shows applyForRefund_linear2 and hides applyForRefund_linear1.
     * Any other value, including "2" and null, does the reverse.
     */
    public void getSp(String sp){
        if("1".equals(sp)){
            applyForRefund_linear2.setVisibility(View.VISIBLE);
            applyForRefund_linear1.setVisibility(View.GONE);
        }else{
            applyForRefund_linear1.setVisibility(View.VISIBLE);
            applyForRefund_linear2.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化必要的看数据和UI
     */
    private void initData() {
        // Installs a fresh adapter on each camera tap. Its add-click handler does nothing, it
        // reports show style 0, and tapping an item uses the base adapter's behaviour.
        applyForRefund_gridimage.setAdapter(new SendCommentsGridImageViewAdapter() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object path) {
                Picasso.with(context).load("file://" + path)
                        .centerCrop()
                        .resize(600, 600)
                        .into(imageView);
            }

            @Override
            public void onAddClick(Context context, List maxSelectImageSize) {

            }

            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onItemImageClick(Context context, int position, List dataList) {
                super.onItemImageClick(context, position, dataList);
            }
        });

        initBus(); //Rxbus获取图片
    }

    /**
     * 初始化RxBus，利用RxBus来获取相册打开选择的图片
     */
    private void initBus() {

        // Dropping the previous subscription keeps repeated camera taps from stacking listeners
        // that would each call setImageData for the same pick.
        if (photoBusSubscription != null) {
            photoBusSubscription.unsubscribe();
        }
        // A null list is ignored. More than 3 paths shows a toast and leaves the grid unchanged;
        // for example, 4 paths keep the old grid. Otherwise the grid's data is replaced with the
        // new list.
        photoBusSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class).subscribe(new Action1<PhotoBusBean>() {
            @Override
            public void call(PhotoBusBean photoBusBean) {
                List<String>  photoList = photoBusBean.mPhotoList;
                if(photoList != null){
                    if(photoList.size()>3){
                        ToastUtil.show(ApplyForRefund.this,"图片上传的数量不能超过3张");
                    }else{
                        applyForRefund_gridimage.setImageData(photoList, true);//将获取到的图片数据，加载到PhotoGrideList上面
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker thread started by the commit handler. Each path gets a fresh random
     * remote key and is uploaded synchronously, one at a time. Whatever each upload call returns
     * is appended, so keyList has one entry per path in the same order.
     */
    private void uploadImage(List<String> pathList) {
        ArrayList<String> keyList = new ArrayList<String>();
        for (String localPath : pathList) {

            String remoteFileKey = RandomFileKeyUtils.getRandomFileKey();
            String key = AliUploadFileUtils.syncUpLoadFile(this, remoteFileKey, localPath);

            keyList.add(key);
        }
        //上传图片完成
        uploadFinish(keyList);
    }

    /**
     * 图片上传完成
     */
    private void uploadFinish(List<String> keyList) {
        //图片参数以";"间隔
        HashMap<String,Object> uploadMap = new HashMap<String, Object>();
        // Joins the keys with ";" and no trailing separator. For example, ["k1","k2","k3"] becomes
        // "k1;k2;k3" and ["k1"] becomes "k1". A null or empty list leaves the string as "".
        StringBuilder sb = new StringBuilder();

        if (keyList != null && keyList.size() > 0) {

            int size = keyList.size();
            for (int i = 0; i < size; i++) {

                String remoteKey = keyList.get(i);
                sb.append(remoteKey);
                if (i != (size - 1)) {
                    sb.append(";");
                }
            }
        }

        String postImgs = sb.toString();
        // Posts the fields that the commit handler set just before it started this thread,
        // together with the joined image keys.
        applyReturnOrder(userId,orderId,orderNo,childOrderId,childOrderNo,type,receivingStatus,explainDesc,returnMoneyExplain,postImgs);
    }
}
