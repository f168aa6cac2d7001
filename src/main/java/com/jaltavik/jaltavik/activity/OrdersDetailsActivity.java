/*
 * Sets up the order details screen: binds its views, titles the screen, and sends clicks on the
 * back arrow and the bottom button to one onClick. Only the back arrow has a case there; it
 * finishes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.view.MyListView;

public class OrdersDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView orders_details_status;
    private TextView orders_details_address;
    private TextView orders_details_name;
    private TextView orders_details_orderId;
    private TextView orders_details_createTime;
    private TextView orders_details_wuliu;
    private TextView orders_details_tel;
    private TextView orders_details_button;
    private ImageView back;
    private MyListView orders_details_mylistview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);

        back= (ImageView) findViewById(R.id.back);
        TextView title= (TextView) findViewById(R.id.title);
        orders_details_status= (TextView) findViewById(R.id.orders_details_status);
        orders_details_address= (TextView) findViewById(R.id.orders_details_address);
        orders_details_name= (TextView) findViewById(R.id.orders_details_name);
        orders_details_orderId= (TextView) findViewById(R.id.orders_details_orderId);
        orders_details_createTime= (TextView) findViewById(R.id.orders_details_createTime);
        orders_details_wuliu= (TextView) findViewById(R.id.orders_details_wuliu);
        orders_details_tel= (TextView) findViewById(R.id.orders_details_tel);
        orders_details_button= (TextView) findViewById(R.id.orders_details_button);
        orders_details_mylistview= (MyListView) findViewById(R.id.orders_details_mylistview);

        title.setText("订单详情");

        // Both views use this activity as their listener, so every tap arrives in the switch in
        // onClick.
        back.setOnClickListener(this);
        orders_details_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, including the bottom button's, pass through the switch with no
        // effect.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }
    }
}
