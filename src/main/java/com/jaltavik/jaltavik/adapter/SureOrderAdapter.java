/*
 * Builds the confirm-order list with one row per shop. Each row shows the shop name, the number of
 * goods, a nested MyListView of those goods through SureOrderErJiAdapter, the summed goods price,
 * the price string from stringList at the same index, and an editable buyer message. Text typed
 * into a message box is written straight into that shop's bean. Every message EditText that is
 * created is kept for getEditTextList, and stringList needs at least as many entries as there are
 * shops.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetShoppingCartBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 *确认订单界面 ListView的适配器
 */
public class SureOrderAdapter extends BaseAdapter{
    Context context;
    List<GetShoppingCartBean.DatasBean.RowsBean> list;
    private List<String> priceCount;
    private List<String> stringList;

    public SureOrderAdapter(Context context, List<GetShoppingCartBean.DatasBean.RowsBean> list, List<String> stringList) {
        this.context = context;
        this.list = list;
        this.stringList = stringList;
        // editData is declared at the end of the class but created here. It only grows, holding
        // each distinct message EditText this adapter has inflated.
        editData=new ArrayList<EditText>();
    }

    /**
     * A running total that getView reuses, reset to 0 before each shop's goods are summed.
     */
    private float count=0;
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
       SureOrderViewHolder surerv=null;
        View v;
        if(convertView==null){
            v=View.inflate(context, R.layout.sure_order_adapter,null);
            surerv=new SureOrderViewHolder();
            surerv.soa_listview=(MyListView)v.findViewById(R.id.soa_listview);
            surerv.soa_shopping_name=(TextView)v.findViewById(R.id.soa_shopping_name);
            surerv.soa_goodsnum=(TextView)v.findViewById(R.id.soa_goodsnum);
            surerv.soa_pricenum=(TextView)v.findViewById(R.id.soa_pricenum);
            surerv.soa_shopping_name=(TextView)v.findViewById(R.id.soa_shopping_name);
            surerv.soa_luggage_price=(TextView)v.findViewById(R.id.soa_luggage_price);
            surerv.soa_buyer_message=(EditText)v.findViewById(R.id.soa_buyer_message);
            final EditText message=surerv.soa_buyer_message;
            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get((Integer) message.getTag()).setMessage(s.toString());
                }
            });
        v.setTag(surerv);
    }else{
        v=convertView;
        surerv=(SureOrderViewHolder)v.getTag();
    }

        // The tag is set before setText because setText fires afterTextChanged. That callback then
        // stores the same message back into row i, not into the row this view showed before.
        surerv.soa_buyer_message.setTag(i);
        surerv.soa_buyer_message.setText(list.get(i).getMessage());
        // Each EditText is collected once; typed text is kept in the row's bean, so a recycled view
        // is retagged and shows the message of its current row. The tag identifies the row.
        if (!editData.contains(surerv.soa_buyer_message)) {
            editData.add(surerv.soa_buyer_message);
        }
    // A new SureOrderErJiAdapter is built on every getView call for the shop's goods list.
    SureOrderErJiAdapter sureOrderErJiAdapter=new SureOrderErJiAdapter(context,list.get(i).getGoodsList());
        surerv.soa_listview.setAdapter(sureOrderErJiAdapter);
        surerv.soa_shopping_name.setText(list.get(i).getShopName());
        surerv.soa_goodsnum.setText("共"+list.get(i).getGoodsList().size()+"件商品");
        // Totals are rebuilt for every shop on each getView call, though only entry i is shown.
        // For each shop, goodsNum × price is summed as a float, e.g. 2 × 3.5 plus 1 × 10 gives
        // 17.0, shown as "¥17.0".
        priceCount=new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            count = 0;
            for (int k = 0; k < list.get(j).getGoodsList().size(); k++) {
                double price1 = list.get(j).getGoodsList().get(k).getGoodsNum()*
                        list.get(j).getGoodsList().get(k).getPrice();
                count = (float) (count + price1);
            }
            priceCount.add(count+"");
        }
    surerv.soa_pricenum.setText("¥"+priceCount.get(i));
    surerv.soa_luggage_price.setText("¥"+stringList.get(i));
    return v;
    }
        class SureOrderViewHolder{
            MyListView soa_listview;
            TextView soa_shopping_name,soa_goodsnum,soa_pricenum,soa_luggage_price;
            EditText soa_buyer_message;
        }
    private ArrayList<EditText> editData;
    public ArrayList<EditText> getEditTextList(){
        return editData;
    }
}
