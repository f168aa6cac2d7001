/*
 * Lets the user choose between two invoice options and enter or pick an invoice title, then
 * returns that title to the calling screen. onCreate wires the clicks and text watcher and starts
 * getInvoiceList. That request posts the user id and, on a "success" message, fills list and the
 * list view's adapter on the UI thread. Tapping a list row copies its title into the text field,
 * and the back button sends the trimmed field text back as "invoiceTitle" with result code 2.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.InvoiceMessageAdapter;
import com.jaltavik.jaltavik.bean.InvoiceMessageBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class InvoiceMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView invoice_message_image1;
    private ImageView invoice_message_image2;
    private ListView invoice_message_listview;
    private ImageView invoice_message_delete;
    private EditText invoice_message_edittext;
    private LinearLayout invoice_message_linear;
    /**
     * Set only after a successful response. Until then the list view has no adapter, so no row can
     * be clicked.
     */
    private List<InvoiceMessageBean.DatasBean.RowsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_message);
        ImageView invoice_message_back = (ImageView) findViewById(R.id.back);
        invoice_message_image1 = (ImageView) findViewById(R.id.invoice_message_image1);
        invoice_message_image2 = (ImageView) findViewById(R.id.invoice_message_image2);
        invoice_message_listview = (ListView) findViewById(R.id.invoice_message_listview);
        ImageView invoice_message_more = (ImageView) findViewById(R.id.invoice_message_more);
        invoice_message_delete = (ImageView) findViewById(R.id.invoice_message_delete);
        invoice_message_edittext = (EditText) findViewById(R.id.invoice_message_edittext);
        LinearLayout invoice_message_linear1 = (LinearLayout) findViewById(R.id.invoice_message_linear1);
        LinearLayout invoice_message_linear2 = (LinearLayout) findViewById(R.id.invoice_message_linear2);
        invoice_message_linear = (LinearLayout) findViewById(R.id.invoice_message_linear);
        ((TextView) findViewById(R.id.title)).setText("发票信息");
        invoice_message_back.setOnClickListener(this);
        invoice_message_linear1.setOnClickListener(this);
        invoice_message_linear2.setOnClickListener(this);
        invoice_message_delete.setOnClickListener(this);
        invoice_message_more.setOnClickListener(this);
        invoice_message_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text, whether it was
                // typed, picked from the list or cleared.
                if (s.toString().equals("")) {
                    invoice_message_delete.setVisibility(View.GONE);
                } else {
                    invoice_message_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        String userId = SharedPreferencesUtil.getString(this, "userId", "");
        getInvoiceList(userId);
        invoice_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, because the adapter is built from that same
                // list.
                invoice_message_edittext.setText(list.get(position).getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_message_delete:
                invoice_message_edittext.setText("");
                invoice_message_delete.setVisibility(View.GONE);
                break;
            case R.id.invoice_message_more:
                // The list view is shown here and no click in this screen hides it again.
                invoice_message_listview.setVisibility(View.VISIBLE);
                break;
            case R.id.invoice_message_linear1:
                // The two options toggle their icons. Only the first option shows
                // invoice_message_linear, and choosing the second hides it without clearing the
                // field.
                invoice_message_image1.setImageResource(R.mipmap.method_sel);
                invoice_message_image2.setImageResource(R.mipmap.method_nors);
                invoice_message_linear.setVisibility(View.VISIBLE);
                break;
            case R.id.invoice_message_linear2:
                invoice_message_image2.setImageResource(R.mipmap.method_sel);
                invoice_message_image1.setImageResource(R.mipmap.method_nors);
                invoice_message_linear.setVisibility(View.GONE);
                break;
            case R.id.back:
                // The returned title depends only on the trimmed field text, not on which option
                // is selected. An empty field returns the fixed label meaning "no invoice".
                Intent intent = new Intent();
                String message = invoice_message_edittext.getText().toString().trim();
                if("".equals(message)){
                    intent.putExtra("invoiceTitle","不开发票");
                }else{
                    intent.putExtra("invoiceTitle",message);
                }
                // The caller receives result code 2 with the title under the key "invoiceTitle".
                setResult(2,intent);
                finish();
                break;
        }
    }

    /**
     * A network failure reaches the empty onFailure, so the list simply stays without rows.
     */
    public void getInvoiceList(String userId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.GETINVOICELIST, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Only parsing and the view updates
                // are moved to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        InvoiceMessageBean bean;
                        try {
                            bean = g.fromJson(body, InvoiceMessageBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        // Malformed JSON or an empty body ends here silently, leaving any earlier
                        // list in place.
                        if (bean == null) {
                            return;
                        }
                        String message = bean.getMessage();
                        // Rows are bound only when the message is "success". Any other message
                        // leaves the list view as it was.
                        if ("success".equals(message)) {
                            list = g.fromJson(body, InvoiceMessageBean.class).getDatas().getRows();
                            InvoiceMessageAdapter invoiceMessageAdapter = new InvoiceMessageAdapter(InvoiceMessageActivity.this, list);
                            invoice_message_listview.setAdapter(invoiceMessageAdapter);
                        }
                    }
                });
            }
        });
    }
}
