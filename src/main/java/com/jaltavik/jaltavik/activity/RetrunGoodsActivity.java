/*
 * Drives a return-or-exchange request screen for one order line. The user picks a request type, a
 * receiving status and a reason, types a description, optionally attaches up to three photos, then
 * submits. Each choice is written through SharedPreferences editors as soon as it is tapped, and
 * the submit handler reads those values back from the same files before checking them. Photos come
 * back from a picker activity over an RxBus subscription and are shown in the grid view, whose
 * path list is uploaded on a background thread when the user submits. The upload results are
 * joined into one string and posted with the order identifiers to the return-order endpoint, and a
 * "success" reply opens the refunds screen.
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
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One click listener serves every option row, the camera button, submit and back; onClick
 * dispatches on the view id, so a registered view only does something if the switch has a case for
 * its id.
 */
public class RetrunGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Option labels and check marks come in groups handled by onClick: 1 to 3 are the request
     * type, 4 and 5 the receiving status, and both 6 to 9 and 61 to 91 are reason options. The
     * selected option's label turns red and its mark shows, while the other labels in its group
     * get the normal colour and their marks are hidden.
     */
    private TextView applyForRefund_text1;
    private TextView applyForRefund_text2;
    private TextView applyForRefund_text3;
    private TextView applyForRefund_text4;
    private TextView applyForRefund_text5;
    private ImageView applyForRefund_image1;
    private ImageView applyForRefund_image2;
    private ImageView applyForRefund_image3;
    private ImageView applyForRefund_image4;
    private ImageView applyForRefund_image5;
    /**
     * Two alternative panels; getSp shows one and hides the other whenever the receiving status
     * changes.
     */
    private LinearLayout applyForRefund_linear1;
    private LinearLayout applyForRefund_linear2;
    /**
     * Shows the live character count of the description box, kept up to date by the text watcher
     * set in onCreate.
     */
    private TextView applyForRefund_num;
    private EditText applyForRefund_edit;
    private TextView applyForRefund_text6;
    private TextView applyForRefund_text7;
    private TextView applyForRefund_text8;
    private TextView applyForRefund_text9;
    private ImageView applyForRefund_image6;
    private ImageView applyForRefund_image7;
    private ImageView applyForRefund_image8;
    private ImageView applyForRefund_image9;
    private TextView applyForRefund_text61;
    private TextView applyForRefund_text71;
    private TextView applyForRefund_text81;
    private TextView applyForRefund_text91;
    private ImageView applyForRefund_image61;
    private ImageView applyForRefund_image71;
    private ImageView applyForRefund_image81;
    private ImageView applyForRefund_image91;
    private TextView applyForRefund_commit;
    /**
     * editor1 writes the "type" file and editor2 the "receivingStatus" file, which holds both the
     * receivingStatus and returnMoneyExplain keys. editor3 writes the "explainDesc" file and is
     * only used to clear it in onDestroy.
     */
    private SharedPreferences.Editor editor1;
    private SharedPreferences.Editor editor2;
    private SharedPreferences.Editor editor3;
    /**
     * Filled from the stored selections and the description box when submit is tapped, then read
     * again by uploadFinish on the upload thread.
     */
    private String type;
    private String receivingStatus;
    private String returnMoneyExplain;
    private String explainDesc;
    /**
     * Order identifiers come from intent extras in onCreate and are sent unchanged with the
     * request; an absent extra stays null.
     */
    private String orderId;
    private String orderNo;
    private String childOrderId;
    private String childOrderNo;
    private String payMoney;
    /**
     * Read through SharedPreferencesUtil in onCreate, falling back to "" when no user id is
     * stored.
     */
    private String userId;
    /**
     * Hint next to the camera button, hidden once the picker has been opened.
     */
    private TextView applyForRefund_cameraNum;
    private ApplyForRefundGridImage applyForRefund_gridimage;
    /**
     * Kept so initBus can drop the old photo listener before adding a new one, and so onDestroy
     * can release it.
     */
    private Subscription photoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, reads the order extras, resets stored selections left from an earlier
        // visit, and registers the click and text listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrun_goods);
        ImageView applyForRefund_back = (ImageView) findViewById(R.id.back);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("申请退换货");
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
        RelativeLayout applyForRefund_rl1 = (RelativeLayout) findViewById(R.id.applyForRefund_rl1);
        RelativeLayout applyForRefund_rl2 = (RelativeLayout) findViewById(R.id.applyForRefund_rl2);
        RelativeLayout applyForRefund_rl3 = (RelativeLayout) findViewById(R.id.applyForRefund_rl3);

        RelativeLayout applyForRefund_rl4 = (RelativeLayout) findViewById(R.id.applyForRefund_rl4);
        RelativeLayout applyForRefund_rl5 = (RelativeLayout) findViewById(R.id.applyForRefund_rl5);

        RelativeLayout applyForRefund_rl6 = (RelativeLayout) findViewById(R.id.applyForRefund_rl6);
        RelativeLayout applyForRefund_rl7 = (RelativeLayout) findViewById(R.id.applyForRefund_rl7);
        RelativeLayout applyForRefund_rl8 = (RelativeLayout) findViewById(R.id.applyForRefund_rl8);
        RelativeLayout applyForRefund_rl9 = (RelativeLayout) findViewById(R.id.applyForRefund_rl9);
        RelativeLayout applyForRefund_rl10 = (RelativeLayout) findViewById(R.id.applyForRefund_rl10);
        RelativeLayout applyForRefund_rl61 = (RelativeLayout) findViewById(R.id.applyForRefund_rl61);
        RelativeLayout applyForRefund_rl71 = (RelativeLayout) findViewById(R.id.applyForRefund_rl71);
        RelativeLayout applyForRefund_rl81 = (RelativeLayout) findViewById(R.id.applyForRefund_rl81);
        RelativeLayout applyForRefund_rl91 = (RelativeLayout) findViewById(R.id.applyForRefund_rl91);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");
        childOrderId = intent.getStringExtra("childOrderId");
        childOrderNo = intent.getStringExtra("childOrderNo");
        payMoney = intent.getStringExtra("payMoney");
        String edenNum = intent.getStringExtra("edenNum");
        // String concatenation turns a missing extra into the text "null". With payMoney "25.00"
        // and edenNum "3" the label reads 25.00元  (含3个伊甸币).
        applyForRefund_money.setText(payMoney + "元  (含" + edenNum + "个伊甸币)");
        // commit() writes synchronously, so selections left in the "type" and "receivingStatus"
        // files by an earlier visit are gone before any check on submit. The returnMoneyExplain
        // key lives in the same "receivingStatus" file and is cleared along with it.
        SharedPreferences sharedPreferences1 = getSharedPreferences("type", Context.MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();
        editor1.clear().commit();
        SharedPreferences sharedPreferences2 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        editor2.clear().commit();
        // The "explainDesc" file is not cleared here; editor3 is only cleared in onDestroy.
        SharedPreferences sharedPreferences3 = getSharedPreferences("explainDesc", Context.MODE_PRIVATE);
        editor3 = sharedPreferences3.edit();
        //监听说明
        applyForRefund_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged resets the counter to 0 and afterTextChanged then sets it to
                // the new length. After typing "abc" the counter shows 3, and after deleting all
                // text it shows 0.
                applyForRefund_num.setText("0");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applyForRefund_num.setText(s.length() + "");
            }
        });
        // The back view is bound from the shared R.id.back id, which is why onClick matches it
        // with case R.id.back.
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

        userId = SharedPreferencesUtil.getString(this, "userId", "");

    }

    /**
     * 申请退换货提交
     */
    public void applyReturnOrder(String userId, String orderId, String orderNo, String childOrderId, String childOrderNo, String type, String receivingStatus, String explainDesc, String returnMoneyExplain, String images) {
        // Builds a form of ten fields and posts it to UrlUtil.APPLYRETURNORDER. The images field
        // is one semicolon-joined string made by uploadFinish from the upload results.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("orderId", orderId);
        hm.put("orderNo", orderNo);
        hm.put("childOrderId", childOrderId);
        hm.put("childOrderNo", childOrderNo);
        hm.put("type", type);
        hm.put("receivingStatus", receivingStatus);
        hm.put("explainDesc", explainDesc);
        hm.put("returnMoneyExplain", returnMoneyExplain);
        hm.put("images", images);
        OkHttpUtil.post_execute(UrlUtil.APPLYRETURNORDER, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // Parsing and the follow-up work run inside runOnUiThread, so the toast and the
                // navigation happen on the main thread whatever thread delivers the response.
                RetrunGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SuccessBean bean = gson.fromJson(result, SuccessBean.class);
                        // Putting the constant first avoids a NullPointerException when the
                        // message is null. Only an exact "success" shows the toast and opens
                        // RefundsActivity; any other reply leaves the screen as it is.
                        if ("success".equals(bean.getMessage())) {
                            Toast.makeText(RetrunGoodsActivity.this, "申请已提交，请等候结果", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RetrunGoodsActivity.this, RefundsActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type rows rl1, rl2 and rl3 store "0", "1" and "2" under "type". For example, tapping
            // rl2 turns text2 red, shows image2, hides the other two marks and commits "1".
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
            // Receiving status rows store "0" or "1" and pass the same value to getSp to swap the
            // panels. Tapping rl4 stores "0", which shows linear2.
            case R.id.applyForRefund_rl4:
                applyForRefund_text4.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text5.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image4.setVisibility(View.VISIBLE);
                applyForRefund_image5.setVisibility(View.GONE);
                editor2.putString("receivingStatus", "0");
                getSp("0");
                editor2.commit();
                break;
            case R.id.applyForRefund_rl5:
                applyForRefund_text5.setTextColor(getResources().getColor(R.color.my_red));
                applyForRefund_text4.setTextColor(getResources().getColor(R.color.user_center_normal));
                applyForRefund_image5.setVisibility(View.VISIBLE);
                applyForRefund_image4.setVisibility(View.GONE);
                editor2.putString("receivingStatus", "1");
                getSp("1");
                editor2.commit();
                break;
            // Reason rows store the row's visible label text, not an index, as returnMoneyExplain
            // in the "receivingStatus" file. Each row resets only its own group of four, but both
            // groups write the same key, so the row tapped last in either group is the one sent.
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
            // The 6 to 9 group works the same way as the 61 to 91 group, each row committing its
            // own label text.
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
            case R.id.applyForRefund_camera://相机
                //调用图片选择器，传入已选图片
                Intent intent = new Intent(this, PhotoPickActivity.class);
                //最多选择3张
                intent.putExtra("max_pick_count", 3);
                //传入拍照开关
                intent.putExtra("is_show_camera", true);
                //当前传过去的参数
                List<String> imgDataList = applyForRefund_gridimage.getImgDataList();
                // The cast needs getImgDataList to return an ArrayList, or it throws
                // ClassCastException. The picker gets the current selection under
                // "select_photo_position" so it can show it as already chosen.
                intent.putStringArrayListExtra("select_photo_position", (ArrayList<String>) imgDataList);
                // Request code 12 is passed, but the chosen photos come back through the RxBus
                // listener that initData registers, not through an activity result handled in this
                // class.
                startActivityForResult(intent, 12);
                //注册选择图片返回的监听
                initData();
                applyForRefund_cameraNum.setVisibility(View.GONE);
                break;
            case R.id.applyForRefund_commit://提交
                // Unset keys fall back to "", so any selection the user skipped fails the checks
                // below.
                SharedPreferences sharedPreferences1 = getSharedPreferences("type", Context.MODE_PRIVATE);
                type = sharedPreferences1.getString("type", "");

                SharedPreferences sharedPreferences2 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
                receivingStatus = sharedPreferences2.getString("receivingStatus", "");

                // returnMoneyExplain is read from the "receivingStatus" file because that is the
                // file editor2 wrote it to.
                SharedPreferences sharedPreferences3 = getSharedPreferences("receivingStatus", Context.MODE_PRIVATE);
                returnMoneyExplain = sharedPreferences3.getString("returnMoneyExplain", "");

                explainDesc = applyForRefund_edit.getText().toString();
                // Checks run in this order: type, receiving status, reason, description. The first
                // empty value shows its toast, and break leaves the switch without uploading
                // anything. A description of only spaces passes, since only "" is rejected.
                if ("".equals(type)) {
                    Toast.makeText(this, "请选择退货类型", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(receivingStatus)) {
                    Toast.makeText(this, "请选择收货状态", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(returnMoneyExplain)) {
                    Toast.makeText(this, "请选择退货原因", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(explainDesc)) {
                    Toast.makeText(this, "请输入退货说明", Toast.LENGTH_SHORT).show();
                    break;
                }
                //上传已选图片后提交申请
                final List<String> list = applyForRefund_gridimage.getImgDataList();
                // Uploads run in turn inside uploadImage, so they go on a worker thread, and the
                // request that follows is sent from that same thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage(list);
                    }
                }).start();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the bus from delivering photos to a destroyed activity.
        if (photoSubscription != null) {
            photoSubscription.unsubscribe();
        }
        //销毁之前清除所有之前保存的
        editor1.clear();
        editor1.commit();
        editor2.clear();
        editor2.commit();
        editor3.clear();
        editor3.commit();
        super.onDestroy();
    }

    /**
     * 主要作用是收货状态选择 什么布局显示隐藏
     */
    public void getSp(String sp) {
        // "0" shows linear2 and hides linear1. Any other value, including "1", shows linear1 and
        // hides linear2.
        if ("0".equals(sp)) {
            applyForRefund_linear2.setVisibility(View.VISIBLE);
            applyForRefund_linear1.setVisibility(View.GONE);
        } else {
            applyForRefund_linear1.setVisibility(View.VISIBLE);
            applyForRefund_linear2.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片控件
     */
    private void initData() {
        // The adapter loads each photo path with Picasso, resized to 600 by 600 and
        // center-cropped. onAddClick does nothing, getShowStyle returns 0, and item clicks fall
        // through to the base behaviour.
        applyForRefund_gridimage.setAdapter(new SendCommentsGridImageViewAdapter() {

            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object photo) {
                Picasso.with(context).load("file://" + photo).centerCrop().resize(600, 600).into(imageView);
            }

            @Override
            public void onAddClick(Context context, List dataList) {


            }

            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onItemImageClick(Context context, int index, List list) {
                super.onItemImageClick(context, index, list);
            }
        });
        // The bus listener is registered after the adapter is set, so photos that arrive are shown
        // through the new adapter.
        initBus();
    }

    /**
     * 根广播选择图片
     */
    private void initBus() {
        // Unsubscribing first keeps a single listener, even though initData runs on every camera
        // tap.
        if (photoSubscription != null) {
            photoSubscription.unsubscribe();
        }
        photoSubscription = RxBus.getDefault().
                toObserverable(PhotoBusBean.class)
                .subscribe(new Action1<PhotoBusBean>() {
                    @Override
                    public void call(PhotoBusBean photoBusBean) {
                        // A null list is ignored. More than 3 paths shows a toast and leaves the
                        // grid unchanged; otherwise the whole list replaces the grid's data.
                        List<String> photoList = photoBusBean.mPhotoList;
                        //文件图片路径回来，显示在选择图片控件上面
                        if (photoList != null) {
                            if (photoList.size() > 3) {
                                ToastUtil.show(RetrunGoodsActivity.this, "图片上传的数量不能超过3张");
                            } else {
                                applyForRefund_gridimage.setImageData(photoList, true);
                            }
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImage(List<String> list) {
        // Each path gets a fresh key from RandomFileKeyUtils, and the value returned by
        // AliUploadFileUtils.syncUpLoadFile is appended, so keys keeps the order of the photos.
        // Three photos give three entries in the same order.
        ArrayList<String> keys = new ArrayList<>();
        for (final String path : list) {
            final String key = RandomFileKeyUtils.getRandomFileKey();
            final String s = AliUploadFileUtils.syncUpLoadFile(this, key, path);
            keys.add(s);
        }

        // Called only after the loop has finished, so every upload has returned before the request
        // is built.
        uploadFinish(keys);
    }

    private void uploadFinish(List<String> keys) {
        Map<String, Object> map = new HashMap<>();
        StringBuilder imageStringBuff = new StringBuilder();
        // Joins with ";" and no trailing separator: ["k1","k2","k3"] gives "k1;k2;k3", ["k1"]
        // gives "k1", and a null or empty list gives "".
        if (keys != null && keys.size() > 0) {
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                String s = keys.get(i);
                imageStringBuff.append(s);
                if (i != size - 1) {
                    imageStringBuff.append(";");
                }
            }
        }
        String s = imageStringBuff.toString();
        // The selection fields passed here were set by the submit handler on the main thread
        // before this worker thread started.
        applyReturnOrder(userId, orderId, orderNo, childOrderId, childOrderNo, type, receivingStatus, explainDesc, returnMoneyExplain, s);
    }
}
