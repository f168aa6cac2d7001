/*
 * Shows the details of one won prize, identified by the "rankId" intent extra. onCreate binds the
 * views, stores rankId, shows the status passed in the intent, and wires the back, logistics and
 * copy handlers. It then calls getPrizeDetail, which posts rankId to the server and, when the
 * response code is "0", fills in the recipient, goods and latest tracking text. The copy handler
 * depends on the "奖品编号: " label that getPrizeDetail writes, so the two must change together.
 */
package com.jaltavik.jaltavik.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.jaltavik.jaltavik.bean.MyPrizeStateBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class MyPrizeStateActivity extends AppCompatActivity {
    /**
     * Bound once in onCreate and filled later by the getPrizeDetail callback. Until that callback
     * succeeds they keep the layout's default text.
     */
    private TextView prize_state_name, prize_state_address, prize_state_goodName,
            prize_state_goodVersion, prize_state_goodPrice, prize_state_num,
            prize_state_goodTime, prize_state_sendAddress, prize_state_sendTime,
            prize_state_copy;
    private LinearLayout prize_state_linear;
    private ImageView prize_state_goodImg, back;
    /**
     * Read from the intent in onCreate, then used both as the detail request parameter and as the
     * extra handed to MyPrizeLogisticsActivity; a missing extra leaves it null in both places.
     */
    private String rankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize_state);
        TextView title = (TextView) findViewById(R.id.title);
        TextView prize_state = (TextView) findViewById(R.id.prize_state);
        prize_state_name = (TextView) findViewById(R.id.prize_state_name);
        prize_state_address = (TextView) findViewById(R.id.prize_state_address);
        prize_state_goodName = (TextView) findViewById(R.id.prize_state_goodName);
        prize_state_goodVersion = (TextView) findViewById(R.id.prize_state_goodVersion);
        prize_state_goodPrice = (TextView) findViewById(R.id.prize_state_goodPrice);
        prize_state_num = (TextView) findViewById(R.id.prize_state_num);
        prize_state_copy = (TextView) findViewById(R.id.prize_state_copy);
        prize_state_goodTime = (TextView) findViewById(R.id.prize_state_goodTime);
        prize_state_linear = (LinearLayout) findViewById(R.id.prize_state_linear);
        prize_state_sendAddress = (TextView) findViewById(R.id.prize_state_sendAddress);
        prize_state_sendTime = (TextView) findViewById(R.id.prize_state_sendTime);
        back = (ImageView) findViewById(R.id.back);
        prize_state_goodImg = (ImageView) findViewById(R.id.prize_state_goodImg);
        Intent intent = getIntent();
        rankId = intent.getStringExtra("rankId");
        String status = intent.getStringExtra("status");
        // When the status extra is exactly "待发货" (awaiting shipment), the logistics row is hidden,
        // so its click handler cannot fire. The tracking text views below are still filled by
        // getPrizeDetail.
        if ("待发货".equals(status)) {
            prize_state_linear.setVisibility(View.GONE);
        }
        title.setText("我的奖品");
        prize_state.setText(status);
        // ORs strike-through into the existing paint flags rather than replacing them, so the
        // price is drawn crossed out while the other flags are kept.
        prize_state_goodPrice.getPaint().setFlags(prize_state_goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        prize_state_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyPrizeStateActivity.this, MyPrizeLogisticsActivity.class);
                intent.putExtra("rankId", rankId);
                startActivity(intent);
            }
        });
        prize_state_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies everything from index 5 of the trimmed number label, trimmed again, skipping
                // the prefix and the space that getPrizeDetail puts in front of the number. A label
                // shorter than five characters makes substring throw.
                String copy = prize_state_num.getText().toString().trim().
                        substring(5, prize_state_num.getText().toString().trim().length()).trim();
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Simple test", copy);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(getApplicationContext(), "复制成功！", Toast.LENGTH_SHORT).show();
            }
        });
        // Called last so that every field the callback writes to is already bound.
        getPrizeDetail();
    }

    private void getPrizeDetail() {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("rankId", rankId);
        OkHttpUtil.post_execute(UrlUtil.GETPRIZEDETAIL, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // The response is parsed here only to check the code and parsed again on the next
                // line for the data. For any code other than "0", every view keeps what it had.
                if ("0".equals(gson.fromJson(result, MyPrizeStateBean.class).getCode())) {
                    MyPrizeStateBean.DatasBean myPrizeStateBean = gson.fromJson(result, MyPrizeStateBean.class).getDatas();
                    // Name and phone share one view, separated by two spaces.
                    prize_state_name.setText(myPrizeStateBean.getRecName() + "  " + myPrizeStateBean.getPhone());
                    prize_state_address.setText(myPrizeStateBean.getAddress());
                    // The picture path from the server is appended to the image base URL.
                    ImageLoadUtil.imageLoad_GlideThree(prize_state_goodImg, UrlUtil.IMAGEPATH + myPrizeStateBean.getPic());
                    prize_state_goodName.setText(myPrizeStateBean.getPrizeName());
                    prize_state_goodVersion.setText(myPrizeStateBean.getModel());
                    prize_state_goodPrice.setText(myPrizeStateBean.getPrice());
                    // The prefix is five characters plus a space. For a prize number of "A12", the
                    // label is "奖品编号: A12"; the copy handler's substring(5) gives " A12", and trim
                    // gives "A12".
                    prize_state_num.setText("奖品编号: " + myPrizeStateBean.getPrizeNum());
                    prize_state_goodTime.setText("领奖时间: " + myPrizeStateBean.getTakeTime());
                    // Both tracking views come from the same traces object in the response.
                    prize_state_sendAddress.setText(myPrizeStateBean.getTraces().getContext());
                    prize_state_sendTime.setText(myPrizeStateBean.getTraces().getTime());
                }
            }
        });
    }
}
