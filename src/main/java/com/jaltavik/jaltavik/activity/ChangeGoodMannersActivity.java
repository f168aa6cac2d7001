/*
 * Exchanges E coins for a mobile data package. onCreate starts two independent requests: getWallet
 * loads the balance into mBalance, and getPackages loads rows into mPackages and into a
 * single-choice list. exchange checks the phone length, a checked row and that row's cost against
 * mBalance, then posts phone, mCompany and size to DATARECHARGE. A successful exchange reloads the
 * balance. selectCompany keeps mCompany and the highlighted operator view in step.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ChangeGoodRecordBean;
import com.jaltavik.jaltavik.bean.RechargeWalletBean;
import com.jaltavik.jaltavik.bean.RequestResultBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换好礼(E币兑换流量): 实名认证通过的用户填手机号、选运营商和流量包, 用E币兑换; 记录见 ChangeGoodRecordActivity。
 * 运营商 "0" 移动、"1" 联通、"2" 电信, 与兑换记录的图标一致。
 */
public class ChangeGoodMannersActivity extends AppCompatActivity {

    private TextView tv_change_balance;
    private EditText et_change_phone;
    /**
     * Operator views in index order: mobile, unicom, telecom. The index becomes mCompany.
     */
    private TextView[] companies;
    private ListView lv_change_package;
    /**
     * The operator index as a string; it starts at "0" to match selectCompany(0).
     */
    private String mCompany = "0";
    /**
     * Stays 0 until the wallet reply arrives, so an exchange tried earlier fails the balance check
     * for any package costing more than 0.
     */
    private int mBalance;
    /**
     * Row i of the list shows mPackages[i], because the adapter is built from this list in the
     * same order.
     */
    private List<ChangeGoodRecordBean.DatasBean.RowsBean> mPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_good_manners_activity);
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        findViewById(R.id.tv_change_record).setOnClickListener(v ->
                startActivity(new Intent(this, ChangeGoodRecordActivity.class)));
        tv_change_balance = (TextView) findViewById(R.id.tv_change_balance);
        et_change_phone = (EditText) findViewById(R.id.et_change_phone);
        lv_change_package = (ListView) findViewById(R.id.lv_change_package);
        // Single choice lets getCheckedItemPosition name the one chosen row.
        lv_change_package.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        companies = new TextView[]{(TextView) findViewById(R.id.tv_change_mobile),
                (TextView) findViewById(R.id.tv_change_unicom), (TextView) findViewById(R.id.tv_change_telecom)};
        for (int i = 0; i < companies.length; i++) {
            final int index = i;
            companies[i].setOnClickListener(v -> selectCompany(index));
        }
        // Highlights mobile at start, matching the initial mCompany.
        selectCompany(0);
        findViewById(R.id.tv_change_submit).setOnClickListener(v -> exchange());
        getWallet();
        getPackages();
    }

    private void selectCompany(int index) {
        mCompany = String.valueOf(index);
        for (int i = 0; i < companies.length; i++) {
            // The selected state drives each view's highlight, so exactly one operator appears
            // chosen.
            companies[i].setSelected(i == index);
        }
    }

    // E币余额
    private void getWallet() {
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, new HashMap<>(), new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                RechargeWalletBean bean = gson.fromJson(result, RechargeWalletBean.class);
                // Only code "0" updates the balance; otherwise the old value and text stay.
                if ("0".equals(bean.getCode())) {
                    mBalance = bean.getDatas().getBalance();
                    tv_change_balance.setText(getString(R.string.change_good_balance, mBalance));
                }
            }
        });
    }

    // 可兑换的流量包: 每行 size(流量) 和 money(所需E币)
    private void getPackages() {
        OkHttpUtil.post_execute(UrlUtil.GETDATAPACKAGE, new HashMap<>(), new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                ChangeGoodRecordBean bean = gson.fromJson(result, ChangeGoodRecordBean.class);
                if ("0".equals(bean.getCode())) {
                    // Replaced only on code "0"; otherwise the list stays empty with no adapter.
                    mPackages = bean.getDatas().getRows();
                    List<String> items = new ArrayList<>();
                    for (ChangeGoodRecordBean.DatasBean.RowsBean row : mPackages) {
                        // Each row shows the package size and its E coin price.
                        items.add(getString(R.string.change_good_package, row.getSize(), row.getMoney()));
                    }
                    lv_change_package.setAdapter(new ArrayAdapter<>(ChangeGoodMannersActivity.this,
                            android.R.layout.simple_list_item_single_choice, items));
                }
            }
        });
    }

    private void exchange() {
        String phone = et_change_phone.getText().toString().trim();
        // INVALID_POSITION when nothing is checked, including before the package list loads.
        int position = lv_change_package.getCheckedItemPosition();
        // Only the length is checked: any 11 characters pass.
        if (phone.length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else if (position == ListView.INVALID_POSITION) {
            ToastUtil.show(this, "请选择流量包");
        } else if (Integer.parseInt(mPackages.get(position).getMoney()) > mBalance) {
            ToastUtil.show(this, "E币数量不足");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("company", mCompany);
            // The package is identified to the server by its size, not by a row id.
            map.put("size", mPackages.get(position).getSize());
            OkHttpUtil.post_execute(UrlUtil.DATARECHARGE, map, new BaseHttpCallBack(this) {
                @Override
                protected void parseData(Gson gson, String result) {
                    if ("0".equals(gson.fromJson(result, RequestResultBean.class).getCode())) {
                        ToastUtil.show(ChangeGoodMannersActivity.this, "兑换成功");
                        // Reloads the balance after success; the checked row and phone stay as
                        // entered.
                        getWallet();
                    }
                }
            });
        }
    }
}
