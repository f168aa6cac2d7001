/*
 * Collects a logistics company name and tracking number for one child order and posts them to the
 * server. The commit click trims both fields and toasts a prompt for the first empty one;
 * otherwise it calls postExpress with the childOrderId extra from the launching intent. On a
 * response whose message is "success", it toasts, stores "SubmitExpress" under the "finsh"
 * preference and finishes.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class SubmitExpress extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_express);
        ImageView submit_express_back = (ImageView) findViewById(R.id.back);
        TextView submit_express_title = (TextView) findViewById(R.id.title);
        final EditText submit_express_logistics_company = (EditText) findViewById(R.id.submit_express_logistics_company);
        final EditText submit_express_logistics_order = (EditText) findViewById(R.id.submit_express_logistics_order);
        TextView submit_express_commit = (TextView) findViewById(R.id.submit_express_commit);
        submit_express_title.setText("物流信息");

        submit_express_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_express_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces is rejected as empty.
                String expressName = submit_express_logistics_company.getText().toString().trim();
                String expressNo = submit_express_logistics_order.getText().toString().trim();
                // The company is checked first, so with both fields empty only the company prompt
                // shows.
                if ("".equals(expressName)) {
                    Toast.makeText(SubmitExpress.this,"请填写物流公司",Toast.LENGTH_SHORT).show();
                } else if ("".equals(expressNo)) {
                    Toast.makeText(SubmitExpress.this,"请填写订单编号",Toast.LENGTH_SHORT).show();
                } else {
                    // The extra is read at click time; if it is missing, null is put into the
                    // request map.
                    String childOrderId = getIntent().getStringExtra("childOrderId");
                    postExpress(childOrderId, expressName, expressNo);
                }
            }
        });
    }
    public void postExpress(String childOrderId, String expressName, String expressNo) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("childOrderId", childOrderId);
        hm.put("expressName", expressName);
        hm.put("expressNo", expressNo);
        // Unlike the payment password screens, this callback is built with no activity argument.
        OkHttpUtil.post_execute(UrlUtil.POSTEXPRESS, hm, new BaseHttpCallBack(){
            @Override
            protected void parseData(final Gson gson, final String result) {
                // The toast and finish are posted to the UI thread so they run there whatever
                // thread parseData is called on.
                SubmitExpress.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other message leaves the screen open with no feedback, so the user
                        // can submit again.
                        if ("success".equals(gson.fromJson(result, SuccessBean.class).getMessage())) {
                            Toast.makeText(SubmitExpress.this,"物流信息提交成功",Toast.LENGTH_SHORT).show();
                            // The preference is written before finish, leaving a record under
                            // "finsh" that this submission succeeded.
                            SharedPreferencesUtil.putString(SubmitExpress.this, "finsh", "SubmitExpress");
                            finish();
                        }
                    }
                });
            }
        });
    }
}
