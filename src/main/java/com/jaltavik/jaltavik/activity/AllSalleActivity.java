/*
 * Shows the top-level store categories in a four-column grid and opens a category's food list when
 * one is tapped. initViews sets the title from the "ShopO2OTitle" extra and then requests the
 * categories. The adapter is built only once a reply with code "0" arrives. Its click listener
 * stores the tapped row's id as "parentId" in SharedPreferences, then starts DelicacyFoodActivity_
 * with the row's name under the same "ShopO2OTitle" key.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.AllSaleAdapter;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.StoreLevelOneBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.allsale_activity)
public class AllSalleActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected RecyclerView all_sale_recycleview;
    private AllSaleAdapter allSaleAdapter;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // isEmpty comes from BaseActivity. When it reports the intent empty, the title stays as
        // the layout set it.
        if (!isEmpty(intent)) {
            String shopO2OTitle = intent.getExtras().getString("ShopO2OTitle");
            layout_tv.setText(shopO2OTitle);
        }
        initData();
    }

    private void initData() {
        // RecyclerView shows nothing without a layout manager; this one puts four items in each
        // row.
        all_sale_recycleview.setLayoutManager(new GridLayoutManager(mActivity, 4));
        getO2OStroreOneLevel();
    }

    @Click
    protected void iv_return() {
        finish();
    }

    private void getO2OStroreOneLevel() {
        HashMap<String, Object> onelevelAllMap = new HashMap<>();

        // Sends no parameters. This callback is built with the activity and parses through
        // parseDataInActivity, unlike the bare callbacks used for the bank card requests.
        OkHttpUtil.post_execute(UrlUtil.STORELEVELONE, onelevelAllMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                StoreLevelOneBean storeLevelOneBean = parseDataInActivity(result, StoreLevelOneBean.class);
                if ("0".equals(storeLevelOneBean.getCode())) {
                    // rows is final so the click listener below can index it by the clicked
                    // position.
                    final List<StoreLevelOneBean.DatasBean.RowsBean> rows = storeLevelOneBean.getDatas().getRows();

                    allSaleAdapter = new AllSaleAdapter(mActivity, rows);
                    all_sale_recycleview.setAdapter(allSaleAdapter);
                    allSaleAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            //跳转美味佳肴
                            SharedPreferencesUtil.putString(mActivity, "parentId", rows.get(position).getId());

                            Intent intent = new Intent(mActivity, DelicacyFoodActivity_.class);
                            intent.putExtra("ShopO2OTitle", rows.get(position).getName());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
