/*
 * A bottom-anchored, full-width dialog where the user picks one value per goods attribute and a
 * quantity, then adds the resolved stock item to the shopping cart. The adapter's onValueSelected
 * callback builds the selection text and works out goodsItemId. With one attribute it asks
 * getGoodsItem. With an incomplete selection it asks getGoodsItemList, whose reply fills list and
 * marks matching values as checked. With a complete selection it matches the picked value in list.
 * The network replies write list and goodsItemId on the UI thread, and onClick reads goodsItemId,
 * so add-to-cart only proceeds once an earlier pick has resolved an item.
 */
package com.jaltavik.jaltavik.dialogfragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.LoginActivity;
import com.jaltavik.jaltavik.adapter.ChooseColorDFListViewAdapter;
import com.jaltavik.jaltavik.bean.ChooseColorBean;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;
import com.jaltavik.jaltavik.bean.OneAttributeBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.MyListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ChooseColorDialogFragment extends DialogFragment implements View.OnClickListener {
    private MyListView choose_color_df_listview;
    private TextView choose_color_df_num;
    private TextView choose_color_df_text;
    /**
     * Quantity shown in choose_color_df_num. onClick keeps it at zero or above.
     */
    private int num = 1;
    private TextView choose_color_df_add_car;
    private GoodsDetailsBean.DatasBean myData;
    private ChooseColorDFListViewAdapter chooseColorDFListViewAdapter;
    private StringBuffer selectedText,partialText;
    /**
     * counter is the accumulator for countStr and must be zeroed before each countStr call.
     */
    private int count = 1,counter = 0;
    /**
     * Rows from the latest successful getGoodsItemList reply. It is null until one arrives.
     */
    private List<ChooseColorBean.DatasBean.RowsBean> list;
    /**
     * goodsId has no default and is set in onCreateView. An empty goodsItemId means no stock item
     * is resolved, and add-to-cart refuses it.
     */
    private String goodsId,goodsItemId = "";
    private String userId;
    private List<OneAttributeBean.DatasBean.RowsBean> oneAttributeList;
    private TextView stock;
    private String lastAttributeValue;      //保存最后一个属性的属性值

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        // Inflating against the window's content view with attachToRoot false gives the layout
        // params that parent, without adding the view twice.
        View view = inflater.inflate(R.layout.choose_color_dialogfragment, (ViewGroup) window.findViewById(android.R.id.content), false);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // 在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 宽度持平
        window.setAttributes(lp);

        // A missing "goodsId" argument becomes the text "null" through string concatenation, not a
        // null reference.
        goodsId = getArguments().get("goodsId") + "";

        // The "abc" argument must hold the goods details, since myData.getAttributes() is
        // dereferenced below with no null check.
        myData = (GoodsDetailsBean.DatasBean) getArguments().get("abc");

        // An empty string here stands for a logged-out user, which onClick sends to LoginActivity.
        userId = SharedPreferencesUtil.getString(getActivity(),"userId","");

        ImageView choose_color_df_delete = (ImageView) view.findViewById(R.id.choose_color_df_delete);
        choose_color_df_listview = (MyListView) view.findViewById(R.id.choose_color_df_listview);
        ImageView choose_color_df_add = (ImageView) view.findViewById(R.id.choose_color_df_add);
        choose_color_df_num = (TextView) view.findViewById(R.id.choose_color_df_num);
        choose_color_df_text = (TextView) view.findViewById(R.id.choose_color_df_text);
        choose_color_df_add_car = (TextView) view.findViewById(R.id.choose_color_df_add_car);
        stock = (TextView) view.findViewById(R.id.stock);

        choose_color_df_delete.setOnClickListener(this);
        choose_color_df_add.setOnClickListener(this);
        choose_color_df_add_car.setOnClickListener(this);

        selectedText = new StringBuffer();
        partialText = new StringBuffer();
        // The adapter calls onValueSelected() each time the user picks a value; the handler rebuilds the
        // selection text and resolves the stock item.
        chooseColorDFListViewAdapter = new ChooseColorDFListViewAdapter(getActivity(), myData.getAttributes()) {
            @Override
            public void onValueSelected(String selection, String attributeName, String valueName) {
                String sx = selection.toString();
                String sxName = attributeName.toString();
                // Each pick drops the item of the previous selection until a lookup matches again.
                goodsItemId = "";
                // selection must be at least two characters long, or substring throws
                // StringIndexOutOfBoundsException.
                String sub = sx.substring(0,2);     //取前两位

                //重置所选的内容
                if (selectedText.toString().contains(sub)){
                    // Example: selectedText "Red,XL," and a new pick "Red," contains "Re", so the
                    // text clears and becomes "Red,".
                    selectedText.delete(0, selectedText.length());
                    count = 1;
                }
                selectedText.append(sx);
                // Display drops the final character, the separator the last pick ended with, so
                // "Red,XL," shows "Red,XL".
                choose_color_df_text.setText(selectedText.substring(0, selectedText.length() - 1));

                // Only the value of the last attribute in myData's list is remembered. Picks on
                // the other attributes add to partialText instead.
                if (myData.getAttributes().get(myData.getAttributes().size() - 1).getAttribute().getAttributeName().equals(attributeName)) {//如果是最后一个属性，记下所选的属性值
                    lastAttributeValue = valueName.toString();
                }else{
                    partialText.append(sx);
                }

                if (1 == myData.getAttributes().size()) {    //如果商品属性只有一种
                    // For a single attribute, the server is asked by goodsId alone, and the match
                    // on valueName happens in the reply handler.
                    getGoodsItem(goodsId, valueName);
                } else {        //一共有两种以上属性才能进行
                    // countStr adds to counter rather than starting from zero, so this reset keeps
                    // earlier counts out of the result.
                    counter = 0;
                    // This local num shadows the quantity field. Each pick adds one comma, so the
                    // comma count is the number of attributes chosen so far.
                    int num = countStr(selectedText.toString(), ",");

                    // Example with two attributes: "Red," has 1 comma, which is less than 2, so
                    // rows for the partial selection are fetched. "Red,XL," has 2, which is not
                    // less than 2, so the else branch matches "XL" against those rows.
                    if (num < myData.getAttributes().size()) {
                        getGoodsItemList(goodsId, selectedText.toString());
                    }else{
                        // list comes from an asynchronous reply, so it holds rows from whichever
                        // request finished last, not necessarily the current selection.
                        if (list != null && list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // If several items share the value, the last match wins. If none
                                // matches, goodsItemId stays "" and the stock text is unchanged.
                                if (valueName.toString().equals(list.get(i).getValue())) {
                                    goodsItemId = list.get(i).getGoodsItemId();
                                    int shopStock = list.get(i).getStockNum();
                                    stock.setText(shopStock+"件");
                                }
                            }
                        }else{
                            // With no fetched list, the stock text shows zero and there is no
                            // item.
                            stock.setText("0件");
                        }

                    }

                }
            }
        };
        choose_color_df_listview.setAdapter(chooseColorDFListViewAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_color_df_delete:
                // Decrementing from 0 gives -1, which the branch below turns back into 0 with a
                // toast, so the quantity never goes negative.
                num--;
                if ("-1".equals(num + "")) {
                    Toast.makeText(getActivity(), "数量为0", Toast.LENGTH_SHORT).show();
                    choose_color_df_num.setText("0");
                    num = 0;
                } else {
                    choose_color_df_num.setText(num + "");
                }
                break;
            case R.id.choose_color_df_add:
                num++;
                choose_color_df_num.setText(num + "");
                break;
                //添加购物车
            case R.id.choose_color_df_add_car:
                // userId was read once in onCreateView, so this check sees the login state from
                // when the dialog was created. The dialog stays open behind LoginActivity.
                if("".equals(userId)){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    // An empty goodsItemId covers both an incomplete selection and a failed match,
                    // and both show the same toast.
                    if("".equals(goodsItemId)){
                        Toast.makeText(getActivity(),"该商品缺货",Toast.LENGTH_SHORT).show();
                    }else{
                        // The quantity comes from the displayed text, which onClick keeps equal to
                        // num.
                        getGoodsCommentList(userId,myData.getShopId(),goodsId,goodsItemId,choose_color_df_num.getText().toString());
                    }
                }

                break;
        }
    }

    //获取规格列表
    public void getGoodsItemList(String goodsId, String attr) {
        // Posts the partial selection text and goodsId. onFailure does nothing, so on a network
        // error list keeps its previous rows.
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("attribute",attr);
        hashMap.put("goodsId",goodsId);
        OkHttpUtil.post(okHttpClient, UrlUtil.GETGOODSITEMLIST, hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread. The body is read here and the UI work
                // is posted to the main thread below.
                final String body = response.body().string();
                // A reply that comes after the dialog has left its screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        LogUtils.e("kkkkkkkkkkkkkkkkk:::::",body);
                        // A code of "0" means success. Any other code leaves list and the check
                        // marks unchanged.
                        if ("0".equals(gson.fromJson(body, ChooseColorBean.class).getCode())) {
                            list = gson.fromJson(body, ChooseColorBean.class).getDatas().getRows();

                            List<GoodsDetailsBean.DatasBean.AttributesBean> attributes = myData.getAttributes();

                            if(list != null && list.size() != 0){
                                // For every returned row, each attribute value whose name equals
                                // the row's value is marked checked, across all attributes. Checks
                                // are only ever set to true here, never cleared.
                                for (int j = 0; j < list.size(); j++) {
                                    String v = list.get(j).getValue();
                                    for (int i = 0; i < myData.getAttributes().size(); i++) {
                                        for (int k = 0; k < myData.getAttributes().get(i).getAttribute().getValueList().size(); k++) {
                                            if(v.equals(myData.getAttributes().get(i).getAttribute().getValueList().get(k).getValueName())){
                                                attributes.get(i).getAttribute().getValueList().get(k).setCheck(true);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
            }
        });

    }

    //添加购物车
    public void getGoodsCommentList(String userId,String shopId,String goodsId,String goodsItemId,String goodsNum){
        // Posts user, shop, goods, item and quantity to the cart endpoint. A network failure is
        // silently ignored.
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("shopId",shopId);
        hashMap.put("goodsId",goodsId);
        hashMap.put("goodsItemId",goodsItemId);
        hashMap.put("goodsNum",goodsNum);
        OkHttpUtil.post(okHttpClient , UrlUtil.POSTSHOPPINGCART, hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        String getMessage = gson.fromJson(body, SuccessBean.class).getMessage();

                        // Only the message "success" shows the toast and closes the dialog. Any
                        // other reply leaves the dialog open without feedback.
                        if("success".equals(getMessage)){
                            Toast.makeText(getActivity(),"添加成功",Toast.LENGTH_LONG).show();
                            ChooseColorDialogFragment.this.dismiss();
                        }

                    }
                });
            }
        });
    }

    //获取单种属性时获取商品规格
    public void getGoodsItem(String goodsId,final String attribute){
        // Sends only goodsId. The rows are filtered on the UI thread by the captured attribute
        // value.
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goodsId", goodsId);
        OkHttpUtil.post(okHttpClient, UrlUtil.GETGOODSITEM, hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();

                        if ("0".equals(gson.fromJson(body, OneAttributeBean.class).getCode())) {
                            oneAttributeList = gson.fromJson(body, OneAttributeBean.class).getDatas().getRows();

                            // If several rows carry the value, the last one wins. If none does,
                            // goodsItemId stays "" from the reset in onValueSelected.
                            if(!IsEmptyUtils.isEmpty(oneAttributeList) && oneAttributeList.size() > 0){

                                for(int i = 0; i < oneAttributeList.size();i++){
                                    if(attribute.equals(oneAttributeList.get(i).getValue())){
                                        goodsItemId = oneAttributeList.get(i).getGoodsItemId();
                                    }
                                }
                            }

                        }
                    }
                });
            }
        });
    }



    // 递归统计 key 出现的次数，结果累加在 counter 中
    public int countStr(String str, String key) {
        // Counts non-overlapping occurrences of key by recursing on the text after each match,
        // adding to the counter field. key must be non-empty: indexOf("") is 0 and substring(0)
        // returns the same string, so the recursion would never end.
        if (str.indexOf(key) == -1 || str.indexOf(key) == -1) {
            return 0;
        }
        // Example: "Red,XL," with ",": the match at index 3 makes counter 1, recursion on "XL,"
        // makes it 2, and "" returns 0. The outer call returns 2.
        counter++;
        // The recursive return value is ignored. The result is read from counter after the
        // recursion unwinds, and recursion depth equals the number of matches.
        countStr(str.substring(str.indexOf(key) + key.length()), key);
        return counter;
    }

}
