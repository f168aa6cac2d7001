/*
 * Shows a physical prize and collects the shipping address it should be sent to. onCreate wires
 * the views and reads rankId from the launching intent and userId from shared preferences. It then
 * loads the prize details once. On each resume, the receiver fields are filled from the first
 * saved address unless one was already picked. Tapping the address row opens either an add-address
 * screen, when the hint is showing, or a chooser whose result overwrites the fields. Committing
 * sends rankId with the displayed name, phone and address; a "0" code opens the share screen and
 * closes this one.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ChooseAddressBean;
import com.jaltavik.jaltavik.bean.ReceivePrizeBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 文件名称：ReceivePrizeActivity
 * 内容摘要：领取实物奖品页面
 */

public class ReceivePrizeActivity extends AppCompatActivity {

    /**
     * Receiver fields: their text comes from the address list or the chooser result, and that text
     * is what gets submitted.
     */
    private TextView prize_person;
    private TextView prize_address;
    private TextView prize_phone;
    private MyToast myToast;
    private String userId;
    // Set once an address is picked in ChooseAddressActivity.
    private boolean picked;
    private TextView prize_name;
    private TextView prize_price;
    private TextView prize_commit;
    /**
     * Progress dialog shown on commit and dismissed by either branch of the submit response.
     */
    private Dialog dialog;
    private ImageView prize_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_prize);
        TextView title = (TextView) findViewById(R.id.title);
        prize_name = (TextView) findViewById(R.id.prize_name);
        prize_price = (TextView) findViewById(R.id.prize_price);
        prize_commit = (TextView) findViewById(R.id.prize_commit);
        prize_person = (TextView) findViewById(R.id.prize_person);
        prize_address = (TextView) findViewById(R.id.prize_address);
        prize_phone = (TextView) findViewById(R.id.prize_phone);
        LinearLayout prize_linear = (LinearLayout) findViewById(R.id.prize_linear);
        ImageView back = (ImageView) findViewById(R.id.back);
        prize_image = (ImageView) findViewById(R.id.prize_image);

        title.setText("领取奖品");
        myToast = new MyToast(this);
        dialog = ProgressDialogUtil.create(this,"正在领取...");
        // rankId identifies the prize record; it is sent with the info request and the submit
        // request, and passed on to the share screen.
        final String rankId = getIntent().getStringExtra("rankId");
        // Falls back to an empty string when no userId is stored, and that empty value is still
        // posted to the address list request.
        userId = SharedPreferencesUtil.getString(this, "userId", "");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        prize_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint text doubles as the no-address marker, because getAddressList writes it
                // into the person field when no saved address comes back.
                if("奖品不知道送到哪,快去填写地址吧".equals(prize_person.getText().toString().trim())){
                    Intent intent = new Intent(ReceivePrizeActivity.this,AddAddressActivity.class);
                    // The type extra is the literal prefix followed by rankId.
                    intent.putExtra("type","adds"+rankId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ReceivePrizeActivity.this, ChooseAddressActivity.class);
                    // Request code 0 is the one onActivityResult checks for.
                    startActivityForResult(intent,0);
                }

            }
        });


        prize_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submission when any of the three fields is blank after trimming; the
                // values passed on are the untrimmed texts.
                if("".equals(prize_person.getText().toString().trim())||"".equals(prize_address.getText().toString().trim())||"".equals(prize_phone.getText().toString().trim())){
                    myToast.show("请填写收货信息", Toast.LENGTH_LONG);
                }else{
                    // The dialog is shown before the request and closed inside the response
                    // handler of postRealPrize.
                    dialog.show();
                    postRealPrize(rankId,prize_person.getText().toString(),prize_phone.getText().toString(),prize_address.getText().toString());
                }
            }
        });

        getPrizeInfo(rankId);
    }


    /**
     * Posts userId to the address list endpoint and, on the UI thread, shows the first returned
     * row as the receiver or falls back to the hint. A network failure only shows a toast and
     * leaves the fields as they were.
     */
    public void getAddressList(String userId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId",userId);
        OkHttpUtil.post(ohc, UrlUtil.GETADDRESSLIST, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ReceivePrizeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myToast.show("网络连接失败,请稍后重试", Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; only the view updates are posted to the
                // UI thread.
                final String body = response.body().string();
                ReceivePrizeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getCode = g.fromJson(body, ChooseAddressBean.class).getCode();
                        // rows stays null unless the code is "0", and the && below short-circuits,
                        // so size() is only called on a parsed list; a response with code "1" goes
                        // straight to the hint branch.
                        List<ChooseAddressBean.DatasBean.RowsBean> rows = "0".equals(getCode) ? g.fromJson(body, ChooseAddressBean.class).getDatas().getRows() : null;
                        if("0".equals(getCode)&&rows.size()!=0){
                            prize_person.setText(rows.get(0).getName());
                            // Text color switches between black_text for a real address and
                            // sex_color for the hint, so each branch must set it.
                            prize_person.setTextColor(getResources().getColor(R.color.black_text));
                            prize_phone.setText(rows.get(0).getPhone());
                            prize_phone.setVisibility(View.VISIBLE);
                            prize_address.setText(rows.get(0).getAddress());
                            prize_address.setVisibility(View.VISIBLE);
                        }else{
                            prize_person.setText("奖品不知道送到哪,快去填写地址吧");
                            prize_person.setTextColor(getResources().getColor(R.color.sex_color));
                            // Hiding address and phone leaves only the hint visible in the row.
                            prize_address.setVisibility(View.GONE);
                            prize_phone.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }



    /**
     * Accepts only requestCode 0 with resultCode 3 and non-null data; any other result leaves the
     * fields and picked unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==3&&requestCode == 0&&data!=null){
            // onActivityResult runs before onResume on return, so setting this here stops the
            // reload from overwriting the chosen address.
            picked = true;
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
                prize_person.setText(name);
                prize_person.setTextColor(getResources().getColor(R.color.black_text));
                prize_phone.setText(phone);
                prize_address.setText(address);
                prize_address.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取实物奖品信息
     */
    private void getPrizeInfo(final String rankId) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("rankId",rankId);
        // Only a "0" code updates the views; any other code leaves the layout's defaults in place.
        OkHttpUtil.post_execute(UrlUtil.GETPRIZEINFO, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                String code = gson.fromJson(result, ReceivePrizeBean.class).getCode();
                if("0".equals(code)){
                    ReceivePrizeBean.DatasBean data = gson.fromJson(result, ReceivePrizeBean.class).getDatas();

                    // The image URL is the IMAGEPATH prefix joined with the large picture path
                    // from the response.
                    ImageLoadUtil.imageLoad_GlideThree(prize_image,UrlUtil.IMAGEPATH+data.getPrizePicBig());

                    prize_name.setText(data.getPrizeName());
                    prize_price.setText(data.getPrizePrice());
                    // OR-ing the flag keeps the paint's existing flags and adds strike-through, so
                    // the price appears crossed out.
                    prize_price.getPaint().setFlags(prize_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        });
    }



    /**
     * 提交实物奖品领取的信息
     */
    private void postRealPrize(final String rankId, String receiveName, String phone, String address) {
        // The name, phone and address in this map are the untrimmed texts taken from the receiver
        // fields at tap time.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("rankId",rankId);
        hm.put("receiveName",receiveName);
        hm.put("phone",phone);
        hm.put("address",address);
        OkHttpUtil.post_execute(UrlUtil.POSTREALPRIZE, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                String code = gson.fromJson(result, SuccessBean.class).getCode();
                // On success the share screen opens with the same rankId and this activity
                // finishes, so back does not return to the claim form.
                if("0".equals(code)){
                    dialog.dismiss();
                    myToast.show("奖品领取成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent(ReceivePrizeActivity.this,SharePrizeActivity.class);
                    intent.putExtra("rankId",rankId);
                    startActivity(intent);
                    finish();
                }else{
                    dialog.dismiss();
                    // On failure the server message is shown, parsed from the same response a
                    // second time, and the user stays on the form to retry.
                    Toast.makeText(ReceivePrizeActivity.this, gson.fromJson(result, SuccessBean.class).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A picked address stands; until then the first saved address is filled in.
        if (!picked) {
            getAddressList(userId);
        }
    }


}
