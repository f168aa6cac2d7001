/*
 * Lets the user pick a delivery address from the list stored for the current user and hands the
 * choice back to the caller as name, phone and address extras with result code 3. The list is
 * fetched again on every onResume, so returning from AddAddressActivity shows new entries without
 * any explicit result handling. Row actions raised by ChooseAddressAdapter flow back through its
 * overridden hooks into deleteAddress, putAddress and getAddressList, which each post to the
 * server and update the UI on the main thread. The rows shown by the adapter are the same `lists`
 * instance the click handlers index into.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ChooseAddressAdapter;
import com.jaltavik.jaltavik.bean.ChooseAddressAdministrationBean;
import com.jaltavik.jaltavik.bean.ChooseAddressBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ChooseAddressActivity extends AppCompatActivity {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points at this instance, so a newer instance is not cleared by an older one being
     * destroyed.
     */
    public static Activity chooseAddressActivity;
    private String userId;
    private MyToast myToast;
    private TextView choose_address_administration;
    private List<ChooseAddressAdministrationBean> list;
    private TextView choose_address_seccess;
    private List<ChooseAddressBean.DatasBean.RowsBean> lists;
    private ListView choose_address_listview;
    private ChooseAddressAdapter chooseAddressAdapter;
    private TextView choose_address_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        chooseAddressActivity = ChooseAddressActivity.this;
        ImageView choose_address_back = (ImageView) findViewById(R.id.choose_address_back);
        choose_address_administration = (TextView) findViewById(R.id.choose_address_administration);
        choose_address_seccess = (TextView) findViewById(R.id.choose_address_seccess);
        choose_address_listview = (ListView) findViewById(R.id.choose_address_listview);
        choose_address_add = (TextView) findViewById(R.id.choose_address_add);
        choose_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Backing out still returns a result: the first row of the current list, or three
                // empty strings when nothing has been loaded yet or the server reported zero
                // addresses.
                if (lists != null && lists.size() != 0) {
                    String name = lists.get(0).getName();
                    String phone = lists.get(0).getPhone();
                    String address = lists.get(0).getAddress();
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("address", address);
                } else {
                    intent.putExtra("name", "");
                    intent.putExtra("phone", "");
                    intent.putExtra("address", "");
                }
                // Result code 3 is used by both the back button and a row tap, so the caller gets
                // the same code whichever way the screen closes.
                setResult(3, intent);
                ChooseAddressActivity.this.finish();

            }
        });
        choose_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the add form in "add" mode with every field blank; no result is requested
                // because onResume reloads the list when this screen comes back to the front.
                Intent intent = new Intent(ChooseAddressActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("name", "");
                intent.putExtra("phone", "");
                intent.putExtra("address", "");
                intent.putExtra("details", "");
                startActivity(intent);
            }
        });
        // Read before the first onResume, which is what actually sends userId to the server; with
        // nothing stored the request goes out with an empty id.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        myToast = new MyToast(this);
        choose_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String name = lists.get(position).getName();
                String phone = lists.get(position).getPhone();
                String address = lists.get(position).getAddress();
                // The chosen row is also stored under the plain keys name, phone and address, so
                // it persists after this screen closes, not only in the returned intent.
                SharedPreferencesUtil.putString(ChooseAddressActivity.this, "name", name);
                SharedPreferencesUtil.putString(ChooseAddressActivity.this, "phone", phone);
                SharedPreferencesUtil.putString(ChooseAddressActivity.this, "address", address);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("address", address);
                setResult(3, intent);
                ChooseAddressActivity.this.finish();
            }
        });
    }

    /**
     * Builds one bean per address row, each created as (false, false), and stores the list in the
     * field `list` that the adapter receives; the return value is not used by getAddressList.
     */
    public List<ChooseAddressAdministrationBean> getBoo(int lenth) {
        list = new ArrayList<ChooseAddressAdministrationBean>();
        for (int i = 0; i < lenth; i++) {
            list.add(new ChooseAddressAdministrationBean(false, false));
        }
        return list;
    }

    /**
     * Posts userId and rebuilds the list from the reply; a failed request is ignored, so the
     * previous rows stay on screen.
     */
    public void getAddressList(String userId) {
        final OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        final HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.GETADDRESSLIST, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread and only the parsing and view
                // updates are posted to the main thread, since views may only be touched there.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getCode = g.fromJson(body, ChooseAddressBean.class).getCode();
                        if ("0".equals(getCode)) {
                            // A total of 0 shows the add button, swaps in an empty list so the
                            // back button returns blanks, and detaches the adapter so stale rows
                            // disappear.
                            if (g.fromJson(body, ChooseAddressBean.class).getDatas().getTotal() == 0) {
                                choose_address_add.setVisibility(View.VISIBLE);
                                lists = new ArrayList<ChooseAddressBean.DatasBean.RowsBean>();
                                choose_address_listview.setAdapter(null);
                            } else {
                                choose_address_add.setVisibility(View.GONE);
                                lists = g.fromJson(body, ChooseAddressBean.class).getDatas().getRows();
                                // If total is non-zero but rows is empty, nothing is rebuilt and
                                // the previous adapter stays attached while `lists` now points at
                                // the empty rows.
                                if (lists.size() != 0) {
                                    getBoo(lists.size());
                                    // A new adapter is created on every load, so
                                    // chooseAddressAdapter always refers to the most recently
                                    // built one.
                                    chooseAddressAdapter = new ChooseAddressAdapter(ChooseAddressActivity.this, list, choose_address_administration, choose_address_seccess,lists,choose_address_add) {
                                        @Override
                                        public void getId(String id) {
                                            deleteAddress(id);
                                        }


                                        @Override
                                        public void setDefault(String id, String isDefault) {
                                            // userId here is the parameter of getAddressList,
                                            // which shadows the field of the same name.
                                            putAddress(userId, id, isDefault);
                                        }

                                        @Override
                                        public void setSuccess() {
                                            // Lets the adapter trigger a full reload, fetching
                                            // fresh rows and building a new adapter.
                                            getAddressList(userId);
                                        }
                                    };
                                    choose_address_listview.setAdapter(chooseAddressAdapter);
                                    choose_address_listview.setDivider(null);
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Posts the address id and shows a toast when the reply's message is "success"; this method
     * itself does not reload the list.
     */
    public void deleteAddress(String addressId) {
        final OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        final HashMap<String, String> hm = new HashMap<>();
        hm.put("addressId", addressId);
        OkHttpUtil.post(ohc, UrlUtil.DELETEADDRESS, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        if ("success".equals(getMessage)) {
                            myToast.show("删除地址成功", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the default flag for one address; on "success" it only redraws the current adapter,
     * without fetching the list again.
     */
    public void putAddress(String userId, String addressId, String isDefault) {
        final OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        final HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("addressId", addressId);
        hm.put("isDefault", isDefault);
        OkHttpUtil.post(ohc, UrlUtil.PUTADDRESSTODEFAULT, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        if ("success".equals(getMessage)) {
                            myToast.show("设置默认地址成功", Toast.LENGTH_SHORT);
                            chooseAddressAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return from another screen, so the list always
        // reflects the server state at that moment.
        getAddressList(userId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooseAddressActivity == this) {
            chooseAddressActivity = null;
        }
    }
}
