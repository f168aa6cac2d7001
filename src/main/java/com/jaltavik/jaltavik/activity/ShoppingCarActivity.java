/*
 * Shows the user's server-side shopping cart as an expandable list of shops and their goods. It
 * keeps the product, shop and select-all check states in step and recomputes the goods total and
 * freight after every change. getShoppingCart builds two shared structures, list (the shops) and
 * map (each shopId to its goods), and every other method reads and changes them. The adapter
 * reports taps back through checkGroup, checkChild, doIncrease, doDecrease and childDelete, and
 * each of these ends in calculate. Count changes and deletions are posted to the server, and a
 * success reply refreshes the cart count in the title. The checkout button sends the picked goods,
 * the per-shop freight and the price to SureOrdersActivity.
 */
package com.jaltavik.jaltavik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ExpandableListViewAdapter;
import com.jaltavik.jaltavik.bean.GetShoppingCartBean;
import com.jaltavik.jaltavik.bean.GetShoppingCartNumBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.bean.TotalFreightBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The activity implements both adapter callback interfaces, and getShoppingCart registers it with
 * the adapter, so every row's check, count and delete action comes back to the methods below.
 */
public class ShoppingCarActivity extends AppCompatActivity implements View.OnClickListener, ExpandableListViewAdapter.CheckInterface,ExpandableListViewAdapter.ModifyCountInterface{
    /**
     * Scratch holder for getCheckCarShop: each picked product replaces it with a fresh shop entry,
     * and the entry left after a shop's loop is the one added to the result.
     */
    private GetShoppingCartBean.DatasBean.RowsBean rowsBean;
    private Button shopping_car_button;
    private ImageView shopping_car_white_rubbish;
    /**
     * Goods total, shown as "¥" plus totalPrice; onClick treats the exact text "¥0.0" as nothing
     * picked.
     */
    private TextView textView6;
    private String userId;
    /**
     * Freight for the whole selection, written by the reply with shop -1, or reset to "¥0.0" when
     * nothing is picked or the cart is emptied.
     */
    private TextView textView7;
    private double totalPrice = 0.0;// 购买的商品总价
    /**
     * Number of picked product lines, not units: one product with quantity 3 adds 1. It is reset
     * and recounted by each calculate.
     */
    private int totalCount = 0;
    private CheckBox allChekbox;
    private TextView shopping_car_title;
    private ExpandableListView shopping_car_elv;
    private ExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Shop groups in server order. It stays null until the first cart reply that has rows, which
     * is why onClick, doCheckAll and onRestart check it first.
     */
    private List<GetShoppingCartBean.DatasBean.RowsBean> list;
    /**
     * Keyed by shopId and filled next to list in getShoppingCart. Every lookup goes through
     * group.getShopId(), so each group's id must be a key here.
     */
    private Map<String, List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>> map;
    /**
     * Set only by a freight reply of the current round for the whole selection. Checkout adds it
     * to totalPrice.
     */
    private double freight;
    /**
     * Freight values as text, one per shop with picked goods, in the order of getCheckCarShop. Each
     * shop's freight reply fills its own entry. The checkout button checks this list and passes it
     * on as "asd".
     */
    private ArrayList<String>freightString=new ArrayList<>();
    /** Raised by each calculate; freight replies from an earlier round are ignored. */
    private int freightRequest;
    /** True while checkGroup or checkChild set the select-all box to match the groups. */
    private boolean syncingAllCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping__car);
        // The views are looked up once here and kept in fields, because the network callbacks
        // update them later on the UI thread.
        allChekbox = (CheckBox) findViewById(R.id.shopping_car_checkbox);
        shopping_car_elv = (ExpandableListView) findViewById(R.id.shopping_car_elv);
        ImageView shopping_car_back = (ImageView) findViewById(R.id.shopping_car_back);
        TextView shopping_car_all = (TextView) findViewById(R.id.shopping_car_all);
        shopping_car_title = (TextView) findViewById(R.id.shopping_car_title);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView7 = (TextView) findViewById(R.id.textView7);
        shopping_car_button = (Button) findViewById(R.id.shopping_car_button);
        shopping_car_white_rubbish = (ImageView) findViewById(R.id.shopping_car_white_rubbish);
        // The delete icon is visible only while the select-all box is ticked, so the clear action
        // is offered only for a full selection.
        allChekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shopping_car_white_rubbish.setVisibility(View.VISIBLE);
                } else {
                    shopping_car_white_rubbish.setVisibility(View.GONE);
                }
                // setChecked calls from checkGroup and checkChild also land here when they change
                // the box's state; those only sync the box, so doCheckAll runs for taps alone.
                if (!syncingAllCheck) {
                    doCheckAll();
                }
            }
        });
        shopping_car_elv.setDivider(null);
        shopping_car_button.setOnClickListener(this);
        shopping_car_back.setOnClickListener(this);
        shopping_car_all.setOnClickListener(this);
        shopping_car_white_rubbish.setOnClickListener(this);
        // The stored id defaults to "", and the cart itself is fetched only when an id was found.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        if (!"".equals(userId)) {
            getShoppingCart(userId);
        }

        // This local shadows the field but reads the same preference. The count request is sent
        // even when the id is "".
        String userId = SharedPreferencesUtil.getString(this, "userId", "");
        getShoppingCartNum(userId);
    }

    /**
     * Builds the checkout payload: one new shop entry per shop with picked goods, holding only
     * those goods. Shops whose own flag is set come first, then shops with only some goods picked.
     * Example: shop A ticked with a1 and a2 picked, shop B unticked with b2 of b1 and b2 picked;
     * the result is [A{a1,a2}, B{b2}].
     */
    public ArrayList<GetShoppingCartBean.DatasBean.RowsBean> getCheckCarShop() {
        ArrayList<GetShoppingCartBean.DatasBean.RowsBean> data=new ArrayList<>();
        ArrayList<GetShoppingCartBean.DatasBean.RowsBean> dataNo=new ArrayList<>();
        ArrayList<GetShoppingCartBean.DatasBean.RowsBean> dataAll=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isChoosed()){
                ArrayList<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>goodsListBean=new ArrayList<>();
                GetShoppingCartBean.DatasBean.RowsBean group = list.get(i);
                List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs =map.get(group.getShopId());
                for (int j = 0; j < childs.size(); j++) {
                    GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = childs.get(j);
                    if(product.isChoosed()){
                         goodsListBean.add(product);
                         // Every copy made for this shop points at the same goodsListBean, which
                         // keeps growing, so the last copy holds all of the shop's picked goods.
                         rowsBean = new GetShoppingCartBean.DatasBean.RowsBean();
                         rowsBean.setShopName(group.getShopName());
                         rowsBean.setShopId(group.getShopId());
                         rowsBean.setShopLogo(group.getShopLogo());
                         rowsBean.setChoosed(true);
                         rowsBean.setGoodsList(goodsListBean);
                    }
                }
                data.add(rowsBean);
            }else{
                // A first pass counts the picked goods, so an unticked shop with none picked is
                // left out of the result altogether.
                int num=0;//计数器
                GetShoppingCartBean.DatasBean.RowsBean group = list.get(i);
                List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs =map.get(group.getShopId());
                ArrayList<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>goodsListBean=new ArrayList<>();
                for (int j = 0; j < childs.size(); j++) {
                    GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = childs.get(j);
                    if(product.isChoosed()){
                          num++;
                    }
                }
                if(num!=0){
                    for (int j = 0; j < childs.size(); j++) {
                        GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = childs.get(j);
                        if(product.isChoosed()){
                            goodsListBean.add(product);
                            rowsBean = new GetShoppingCartBean.DatasBean.RowsBean();
                            rowsBean.setShopName(group.getShopName());
                            rowsBean.setShopId(group.getShopId());
                            rowsBean.setShopLogo(group.getShopLogo());
                            rowsBean.setChoosed(true);
                            rowsBean.setGoodsList(goodsListBean);
                        }
                    }
                    dataNo.add(rowsBean);
                }
            }
        }
        // In each branch the result is data followed by dataNo; an empty side simply adds nothing.
        if(data.size()==0){
            dataAll.addAll(dataNo);
        }else if(dataNo.size()==0){
            dataAll.addAll(data);
        }else{
            dataAll.addAll(data);
            dataAll.addAll(dataNo);
        }

        return dataAll;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_car_back:
                this.finish();
                break;
            case R.id.shopping_car_white_rubbish:
                // The icon can be tapped before any cart has loaded, and doDelete needs list and
                // the adapter, so nothing happens then.
                if (list == null) {
                    break;
                }
                // The negative button does nothing; pressing it just closes the dialog.
                final AlertDialog alert = new AlertDialog.Builder(ShoppingCarActivity.this).create();
                alert.setTitle("操作提示");
                alert.setMessage("确定要删除这件商品吗？");
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // On confirm, both totals are zeroed on screen. doDelete then
                                // removes the picked rows locally before the server is asked to
                                // clear the user's cart.
                                textView6.setText("¥0.0");
                                textView7.setText("¥0.0");
                                doDelete();
                                clearedShoppingCart(userId);
                            }
                        });
                alert.show();

                break;
            case R.id.shopping_car_button:
                // calculate fills freightString when goods are picked, onStop empties it and
                // onRestart fills it again. An empty list means no goods are picked.
                if (freightString.size() == 0){
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Second guard: a goods total that reads exactly "¥0.0" also blocks checkout.
                if ("¥0.0".equals(textView6.getText().toString())){
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, SureOrdersActivity.class);
                Bundle bundle = new Bundle();
                // The picked shops travel under the key "abc" as a Serializable ArrayList built at
                // the moment of the tap.
                bundle.putSerializable("abc", getCheckCarShop());
                intent.putExtras(bundle);
                intent.putStringArrayListExtra("asd",freightString);
                // Goods total plus the whole selection's freight, so 25.0 and 8.0 give "¥33.0".
                Double priceCount = totalPrice + freight;
                intent.putExtra("priceCount",  "¥" + priceCount);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the cart for userId. Failures are silent, and a reply with no rows leaves list, map
     * and the adapter as they were.
     */
    public void getShoppingCart(String userId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.GETSHOPPINGCART, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread. Parsing and all view updates
                // happen inside runOnUiThread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        GetShoppingCartBean.DatasBean getShopingCartBean = g.fromJson(body, GetShoppingCartBean.class).getDatas();
                        if (getShopingCartBean.getRows().size() != 0){
                            // A new reply replaces list and map entirely, and the new adapter
                            // below is built on these same objects, so later in-place edits reach
                            // the rows on screen.
                            list = getShopingCartBean.getRows();
                            map = new HashMap<>();
                            int i;
                            for (i = 0; i < list.size(); i++) {
                                map.put( list.get(i).getShopId(), list.get(i).getGoodsList());
                            }
                            expandableListViewAdapter = new ExpandableListViewAdapter(list, map, ShoppingCarActivity.this);
                            // These two setters route row actions back to this activity; without
                            // them checkGroup, checkChild and the count methods would never run.
                            expandableListViewAdapter.setCheckInterface(ShoppingCarActivity.this);
                            expandableListViewAdapter.setModifyCountInterface(ShoppingCarActivity.this);
                            shopping_car_elv.setAdapter(expandableListViewAdapter);
                            // Every group is expanded so all goods show without the user opening
                            // each shop.
                            for (i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
                                shopping_car_elv.expandGroup(i);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Posts userId to the clear-cart endpoint. This is the only request here that reports a
     * network failure to the user, through a long toast.
     */
    public void clearedShoppingCart(String userId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.CLEAREDSHOPPINGCART, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShoppingCarActivity.this, "网络错误，购物车未清空", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        // Only a "success" message hides the delete icon and redraws the list; the
                        // local rows were already removed by doDelete before this request.
                        if ("success".equals(getMessage)) {
                            shopping_car_white_rubbish.setVisibility(View.GONE);
                            Toast.makeText(ShoppingCarActivity.this, "购物车已清空", Toast.LENGTH_LONG).show();
                            expandableListViewAdapter.notifyDataSetChanged();

                        }
                    }
                });
            }
        });
    }

    /** shop: the entry of freightString that this shop's reply fills; -1 for the whole selection. */
    public void totalFreight(String goodsItemIds, String goodsNums, final int shop) {
        // Takes the round number at send time. Example: calculate raises it to 5 and sends;
        // another tap raises it to 6, so a late reply tagged 5 is dropped.
        final int request = freightRequest;
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("goodsItemIds", goodsItemIds);
        hm.put("goodsNums", goodsNums);

        // Failures are silent: a shop's entry keeps its "0.0" placeholder and freight keeps its
        // previous value.
        OkHttpUtil.post(ohc, UrlUtil.TOTALFREIGHT, hm, new Callback() {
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
                        String getMessage = g.fromJson(body, TotalFreightBean.class).getMessage();
                        // Freight is read only when the message is "success" and the round still
                        // matches.
                        if ("success".equals(getMessage) && request == freightRequest) {
                            double shopFreight = g.fromJson(body, TotalFreightBean.class).getDatas().getFreight();
                            if (shop < 0) {
                                freight = shopFreight;
                                textView7.setText("¥" + freight);
                            } else if (shop < freightString.size()) {
                                freightString.set(shop, shopFreight + "");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to drop one goods item. childDelete removes it locally without waiting, and
     * a success reply only shows a toast and refreshes the title count.
     */
    public void deleteShoppingCart(final String userId, String goodsItemId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("goodsItemId", goodsItemId);
        OkHttpUtil.post(ohc, UrlUtil.DELETESHOPPINGCART, hm, new Callback() {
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
                            Toast.makeText(ShoppingCarActivity.this, "已删除该商品", Toast.LENGTH_LONG).show();
                            getShoppingCartNum(userId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        GetShoppingCartBean.DatasBean.RowsBean group = list.get(groupPosition);
        List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        // Without the flag, unticking one shop while all were ticked would turn the box off, and
        // doCheckAll would then untick every other shop as well.
        syncingAllCheck = true;
        if (isAllCheck()) {
            allChekbox.setChecked(true);
        } else {
            allChekbox.setChecked(false);
        }
        syncingAllCheck = false;
        // The list is redrawn before calculate so the rows show the new states while freight is
        // being requested.
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        boolean allChildSameState = true;
        GetShoppingCartBean.DatasBean.RowsBean group = list.get(groupPosition);
        // 最后一组的最后一个商品：只有点的就是它时才跟随选中状态，否则保持不变
        int groupNum = list.size()- 1;
        GetShoppingCartBean.DatasBean.RowsBean rowsBean =list.get(list.size()-1);
        int childNum = rowsBean.getGoodsList().size()- 1;

        // For the last product of the last shop, the state is also written through that group's
        // goods list, reached from list rather than map.
        if (groupPosition == groupNum && childPosition== childNum)  {
            list.get(groupNum).getGoodsList().get(childNum).setChoosed(isChecked);
        }
        List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
        childs.get(childPosition).setChoosed(isChecked);
        // Example: a shop has goods ticked, ticked and unticked. Ticking the third gives all true,
        // so the shop is ticked. Unticking the first gives mixed states, so the shop becomes
        // false.
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        // When every child now has the clicked state, the group flag takes that state.
        if (allChildSameState) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }
        // This is the same guarded sync as checkGroup. A child tick that completes the last
        // unticked shop turns the box on without selecting anything more.
        syncingAllCheck = true;
        if (isAllCheck()) {
            allChekbox.setChecked(true);
        } else {
            allChekbox.setChecked(false);
        }
        syncingAllCheck = false;
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = (GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean) expandableListViewAdapter.getChild(groupPosition, childPosition);
        int currentCount = product.getGoodsNum();
        currentCount++;
        product.setGoodsNum(currentCount);
        ((TextView) showCountView).setText( "" + currentCount);
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();
        // The ids are read from list by the same positions the adapter used in getChild, so list
        // and the adapter's rows must be in the same order.
        synShoppingCart(userId, list.get(groupPosition).getShopId(), list.get(groupPosition).getGoodsList().get(childPosition).getGoodsId(), list.get(groupPosition).getGoodsList().get(childPosition).getGoodsItemId(), currentCount+"");
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = (GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean) expandableListViewAdapter.getChild(groupPosition, childPosition);
        int currentCount = product.getGoodsNum();
        // The count never goes below 1. At 1 the method returns before any redraw, recount or
        // request.
        if(currentCount==1) {
            return;
        }
        currentCount--;
        product.setGoodsNum(currentCount);
        ((TextView) showCountView).setText( "" + currentCount);
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();
        synShoppingCart(userId, list.get(groupPosition).getShopId(), list.get(groupPosition).getGoodsList().get(childPosition).getGoodsId(), list.get(groupPosition).getGoodsList().get(childPosition).getGoodsItemId(), currentCount+"");
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {
        deleteShoppingCart(userId, list.get(groupPosition).getGoodsList().get(childPosition).getGoodsItemId());
        // Removal is by position in the shop's map list, and later products shift down by one.
        map.get(list.get(groupPosition).getShopId()).remove(childPosition);
        GetShoppingCartBean.DatasBean.RowsBean group = list.get(groupPosition);
        List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
        // A shop whose last product is gone is removed from list, which shifts the positions of
        // later shops. Its map key stays, holding an empty list.
        if(childs.size()==0) {
            list.remove(groupPosition);
        }
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();

    }
    // 1判断复选框是否全选
    private boolean isAllCheck() {
        // Checks only the shop flags, not the products. An empty list gives true, so after the
        // last shop is removed the select-all sync turns the box on.
        for (GetShoppingCartBean.DatasBean.RowsBean group : list) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    // 2全选和反选
    private void doCheckAll() {
        // A tap on the box can come before the cart has loaded; without this guard the loop would
        // hit a null list.
        if (list == null || map == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Every shop and every product take the box's current state, so one tap selects or
            // clears the whole cart.
            list.get(i).setChoosed(allChekbox.isChecked());
            GetShoppingCartBean.DatasBean.RowsBean group = list.get(i);
            List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allChekbox.isChecked());
            }
        }
        expandableListViewAdapter.notifyDataSetChanged();
        calculate();
    }

    // 3统计操作
    // 1.先清空计数器，再遍历所有的孩子，将选中的(数量，价格)加入，并请求运费
    private void calculate() {
        // The totals and per-shop freight entries are rebuilt from scratch on each call, never
        // adjusted by difference.
        totalCount = 0;
        totalPrice = 0.00;
        freightString.clear();
        // The round is raised before any request is sent, so every reply to an earlier call fails
        // the check in totalFreight.
        freightRequest++;
        String goodsItemIds = ""; //商品的id
        String goodsNums = "";    //商品的数量
        for (int i = 0; i < list.size(); i++) {
            String goodsItemIds1 = ""; //商品的id
            String goodsNums1 = "";    //商品的数量
            GetShoppingCartBean.DatasBean.RowsBean group = list.get(i);
            List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
            for (int j = 0; j < childs.size(); j++) {
                GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    // Price times quantity is summed as a double: 12.5 with quantity 2 adds 25.0.
                    totalPrice += product.getPrice() * product.getGoodsNum();
                    // Each picked product adds a leading "|": ids 11 and 12 with counts 2 and 1
                    // give "|11|12" and "|2|1", and substring(1) later sends "11|12" and "2|1".
                    goodsItemIds += "|" + childs.get(j).getGoodsItemId();
                    goodsNums += "|" + childs.get(j).getGoodsNum();
                    goodsItemIds1 += "|" + childs.get(j).getGoodsItemId();
                    goodsNums1 += "|" + childs.get(j).getGoodsNum();
                }
            }
            // One freight request per shop with picked goods, whose reply fills that shop's entry,
            // and one more for the whole selection below, whose reply sets freight and textView7.
            if (!"".equals(goodsItemIds1) && !"".equals(goodsNums1)) {
                // The placeholder is added before the request, so its index, size() - 1, is where
                // this shop's reply writes its freight.
                freightString.add("0.0");
                totalFreight(goodsItemIds1.substring(1), goodsNums1.substring(1), freightString.size() - 1);
            }
        }
        // With nothing picked, no freight request goes out and only the freight text is reset; the
        // freight field keeps its last value.
        if (!(("").equals(goodsItemIds)) && !(("").equals(goodsNums))) {
            totalFreight(goodsItemIds.substring(1), goodsNums.substring(1), -1);
            textView6.setText("¥" + totalPrice);
        } else {
            textView7.setText("¥0.0");
            textView6.setText("¥" + totalPrice);
        }
    }

    // 4删除操作<单独选择一组或多组删除>
    // 1.不能邊利邊删
    protected void doDelete() {
        List<GetShoppingCartBean.DatasBean.RowsBean> toBeDeleteGroups = new ArrayList<GetShoppingCartBean.DatasBean.RowsBean>();// 待删除的组元素
        // Picked products leave every shop. A shop leaves list only when its own flag is set, so a
        // shop with some goods picked stays with what remains.
        for (int i = 0; i < list.size(); i++) {
            GetShoppingCartBean.DatasBean.RowsBean group = list.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> toBeDeleteProducts = new ArrayList<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>();// 待删除的子元素
            List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = map.get(group.getShopId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            // The picked products are collected first and removed afterwards with removeAll, so
            // the index loop above runs over an unchanged list.
            childs.removeAll(toBeDeleteProducts);
        }
        list.removeAll(toBeDeleteGroups);
        // The list is redrawn here, while the totals are reset by the dialog handler that calls
        // this method.
        expandableListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the new count for one goods item along with its shop and goods ids. Failures are
     * silent and the local count stays changed; on success only the title count is refreshed.
     */
    public void synShoppingCart(final String userId, String shopId, String goodsId, String goodsItemId, String goodsNum) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("shopId", shopId);
        hm.put("goodsId", goodsId);
        hm.put("goodsItemId", goodsItemId);
        hm.put("goodsNum", goodsNum);
        OkHttpUtil.post(ohc, UrlUtil.SYNSHOPPINGCART, hm, new Callback() {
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
                            getShoppingCartNum(userId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the title from the server's count: a count of 3 shows "购物车(3)". A failed request leaves
     * the title as it was.
     */
    public void getShoppingCartNum(String userId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.GETSHOPPINGCARTNUM, hm, new Callback() {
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
                        GetShoppingCartNumBean.DatasBean getShopingCartBean = g.fromJson(body, GetShoppingCartNumBean.class).getDatas();
                        shopping_car_title.setText("购物车(" + getShopingCartBean.getShoppingCartNum() + ")");
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Emptied here and filled again by calculate in onRestart. freight itself keeps its last
        // value.
        freightString.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (list != null) {
            calculate();
        }
    }
}
