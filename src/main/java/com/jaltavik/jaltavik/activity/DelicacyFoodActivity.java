/*
 * Lists food shops in a second-level category chosen from one spinner and ordered by a second
 * spinner, with refresh and load-more on a RefreshRandomRecyclerView. initViews sets the title
 * from the intent and fetches the second-level categories for the "parentId" stored in
 * SharedPreferences. That response fills sp_one, and selecting an entry there loads page 1 of that
 * category's shops. page, orderType and foodShopList are shared by the spinner listeners, refresh,
 * load-more and the shop callback. The callback builds a new adapter when foodShopList is empty
 * and appends otherwise. Tapping a shop stores its name, id and hours before opening the detail
 * screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.DeliciousAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FoodShopDetailListBean;
import com.jaltavik.jaltavik.bean.StoreSecondBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.delicacy_activity)
public class DelicacyFoodActivity extends BaseActivity {
    /*
    * 美食小吃的Activity*/
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected Spinner sp_one;
    @ViewById
    protected Spinner sp_two;
    @ViewById
    protected RefreshRandomRecyclerView walk_food;
    @ViewById
    protected TextView layout_tv;
    private ArrayList<String> sponeList;
    private ArrayAdapter<String> stringArrayAdapter;
    private ArrayList<String> sptwoList;
    private ArrayAdapter<String> stringArrayAdaptertwo;
    /**
     * Backs the shop adapter; the list is cleared and appended to in place, never swapped, once
     * the adapter exists.
     */
    private ArrayList<FoodShopDetailListBean.DatasBean.RowsBean> foodShopList;
    private DeliciousAdapter deliciousAdapter;
    /**
     * The last page requested; it is reset to 1 by a category change, refresh or sort change and
     * increased by load-more.
     */
    private int page;
    /**
     * Stays empty until sp_two reports a selection, and is sent in that state.
     */
    private String orderType ="";

    @Override
    protected void initViews() {
        Intent shopTitle = getIntent();
        if (!isEmpty(shopTitle)){
            // Assumes the intent carries extras with a "ShopO2OTitle" string.
            Bundle extras = shopTitle.getExtras();
            String shopO2OTitle = extras.getString("ShopO2OTitle");
            //设置一级页面的标题
            layout_tv.setText(shopO2OTitle);
        }
        initData();
    }

    private void initData() {
        walk_food.setLayoutManager(new LinearLayoutManager(mActivity));//设置布局
        getStoreSecondLevel();
    }

    /**
     * Bound by AndroidAnnotations to clicks on the view with id iv_return.
     */
    @Click
    protected void iv_return(){
        finish();
    }
    //获取二级分类页面
    private void getStoreSecondLevel(){
        // An empty default is sent as the parentId when nothing is stored.
        String parentId = SharedPreferencesUtil.getString(mActivity, "parentId", "");
        HashMap<String,Object> storeSecondMap = new HashMap<>();
        storeSecondMap.put("parentId",parentId);
        OkHttpUtil.post_execute(UrlUtil.STORESECONDLEVEL, storeSecondMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                StoreSecondBean storeSecondBean = DelicacyFoodActivity.this.parseDataInActivity(result, StoreSecondBean.class);
                    // Code "0" is the only success case; any other code leaves both spinners
                    // empty.
                    if ("0".equals(storeSecondBean.getCode())) {
                        // Final so the selection listener can map a spinner position back to a
                        // category; sponeList is filled in the same order, so position i names
                        // rows.get(i).
                        final List<StoreSecondBean.DatasBean.RowsBean> rows = storeSecondBean.getDatas().getRows();
                        sponeList = new ArrayList<>();
                        for (int i = 0; i < rows.size(); i++) {
                            //得到Item的名字
                            sponeList.add(rows.get(i).getName());
                        }
                        stringArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.adapter_mytopactionbar_spinner,sponeList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                // Reuses a recycled row when one is given and inflates the
                                // dropdown layout only for new rows.
                                if (convertView==null) {
                                    convertView = getLayoutInflater().inflate(R.layout.adapter_mytopactionbar_spinner_item,parent,false);
                                }
                                TextView spinner_textView = (TextView) convertView.findViewById(R.id.spinner_textView);
                                spinner_textView.setText(getItem(position));
                                return convertView;
                            }
                        };
                        sp_one.setAdapter(stringArrayAdapter);
                        // Android's Spinner also reports its initial selection after layout, so
                        // the first category loads without a tap.
                        sp_one.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                final String gateGoryId = rows.get(position).getId();
                                // Saved so the sort spinner can reload the same category later.
                                SharedPreferencesUtil.putString(mActivity,"gateGoryId",gateGoryId);
                                page = 1;
                                // Cleared before the reload so shops from the previous category
                                // are not kept.
                                if (!IsEmptyUtils.isEmpty(foodShopList)){
                                    foodShopList.clear();
                                }
                                getFoodShopDetail(gateGoryId,page,orderType);
                                // The listeners are replaced on every selection so that they
                                // capture the current category id.
                                walk_food.setBothRefreshListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 刷新
                                        pushfoodShop(gateGoryId,page);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        //加载更多
                                        loadMore(gateGoryId,page);
                                    }
                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The order of these four labels sets their spinner positions; the switch
                        // below maps them to orderType "0" to "3".
                        sptwoList = new ArrayList<>();
                        sptwoList.add("默认排序");
                        sptwoList.add("好评优先");
                        sptwoList.add("人均最高");
                        sptwoList.add("人均最低");
                        stringArrayAdaptertwo = new ArrayAdapter<String>(mActivity, R.layout.adapter_mytopactionbar_spinner,sptwoList) {

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView==null) {
                                    convertView = getLayoutInflater().inflate(R.layout.adapter_mytopactionbar_spinner_item2,parent,false);
                                }

                                TextView spinner_textView2 = (TextView) convertView.findViewById(R.id.spinner_textView2);
                                spinner_textView2.setText(getItem(position));
                                return convertView;
                            }
                        };
                        sp_two.setAdapter(stringArrayAdaptertwo);
                        sp_two.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Matches on the label text, so a label must equal its case string
                                // exactly; an unmatched label leaves orderType unchanged.
                                String s = sptwoList.get(position);
                                switch (s){
                                    case "默认排序":
                                        orderType="0";
                                        break;
                                    case "好评优先":
                                        orderType="1";
                                        break;
                                    case "人均最高":
                                        orderType="2";
                                        break;
                                    case "人均最低":
                                        orderType="3";
                                        break;
                                }
                                // Reloads only when the isEmpty check finds shops already listed.
                                // Otherwise the new orderType is used by the next request from a
                                // category change, refresh or load-more.
                                if (!DelicacyFoodActivity.this.isEmpty(foodShopList)){
                                    foodShopList.clear();
                                    page = 1;
                                    // Reads the category id that the sp_one listener saved.
                                    String gateGoryId= SharedPreferencesUtil.getString(mActivity,"gateGoryId","");
                                    getFoodShopDetail(gateGoryId,page,orderType);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
            }
        });
    }

    /**
     * Resets to page 1 and clears the list so the response rebuilds it with the current orderType.
     */
    private void pushfoodShop(String gateGoryId,int page){
        this.page = 1;
        if (!IsEmptyUtils.isEmpty(foodShopList)){
            foodShopList.clear();
        }
        getFoodShopDetail(gateGoryId, 1,orderType);
    }
    private void loadMore(String gateGoryId,int Page){
        // Increments before requesting, so after the first load (page 1) the first load-more asks
        // for page 2.
        page+=1;
        getFoodShopDetail(gateGoryId, page,orderType);
    }

    private void getFoodShopDetail(String gateGoryId,int page,String orderType){
        HashMap<String,Object> foodShopMap = new HashMap<>();
        foodShopMap.put("gateGoryId",gateGoryId);
        // pageSize is fixed at 10; pageNo is put as an int and orderType as it stands.
        foodShopMap.put("pageSize","10");
        foodShopMap.put("pageNo",page);
        foodShopMap.put("orderType",orderType);
        OkHttpUtil.post_execute(UrlUtil.BASESTOREQUERY, foodShopMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                FoodShopDetailListBean foodShopDetailListBean = DelicacyFoodActivity.this.parseDataInActivity(result, FoodShopDetailListBean.class);
                if ("0".equals(foodShopDetailListBean.getCode())){
                    final List<FoodShopDetailListBean.DatasBean.RowsBean> foodshoprows = foodShopDetailListBean.getDatas().getRows();
                    // An empty list means this response starts a new list, such as after a
                    // category change, refresh or reload; otherwise it is another page.
                    if (IsEmptyUtils.isEmpty(foodShopList)){
                        foodShopList = new ArrayList<>();
                        foodShopList.addAll(foodshoprows);
                        // The adapter holds foodShopList by reference, so later addAll plus
                        // notifyDataSetChanged shows the appended rows.
                        deliciousAdapter = new DeliciousAdapter(mActivity,foodShopList);
                        walk_food.setAdapter(deliciousAdapter);
                        //展示数据并点击监听
                        deliciousAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                //将点击的商店名称进行缓存
                                SharedPreferencesUtil.putString(mActivity,"shopName",foodShopList.get(position).getName());
                                SharedPreferencesUtil.putString(mActivity,"shopId",foodShopList.get(position).getId());
                                //将营业时间进行缓存
                                SharedPreferencesUtil.putString(mActivity,"shopStart",foodShopList.get(position).getStartTime());
                                SharedPreferencesUtil.putString(mActivity,"shopEnd",foodShopList.get(position).getEndTime());
                                // Starts the class generated by AndroidAnnotations, which carries
                                // the trailing underscore.
                                startActivity(new Intent(mActivity, GoodsDetailActivity_.class));
                            }
                        });
                    }else {
                        foodShopList.addAll(foodshoprows);
                        deliciousAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }
}
