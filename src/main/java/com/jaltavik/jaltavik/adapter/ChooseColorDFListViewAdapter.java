/*
 * Shows one row per product attribute, each with a "选择"-prefixed attribute name and a horizontal
 * strip of that attribute's values. Each strip gets a new ChooseErJiAdapter built over the same
 * value list held in the bean. When a value is tapped, the strip highlights it through
 * changeSelected and then passes the choice to the subclass through onValueSelected. Binding row 0
 * also sets the check flag on every value of the first attribute, and that change is written into
 * the shared beans.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.view.HorizontalListView;

import java.util.List;

public abstract class ChooseColorDFListViewAdapter extends BaseAdapter {


    Context context;
    private List<GoodsDetailsBean.DatasBean.AttributesBean> list;//产品属性列表

    public ChooseColorDFListViewAdapter(Context context, List<GoodsDetailsBean.DatasBean.AttributesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the list reference is replaced, so callers must call notifyDataSetChanged themselves
     * before the list view shows the new attributes.
     */
    public void setData(List<GoodsDetailsBean.DatasBean.AttributesBean> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChooseColorDFListViewAdapterViewHolder ccdflvah = null;
        // This is the usual holder pattern: new rows are inflated once and tagged with their
        // holder, and recycled rows get their holder back from the tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.choosecolordflistviewadapter, null);
            ccdflvah = new ChooseColorDFListViewAdapterViewHolder();
            ccdflvah.ccdflva_listview = (HorizontalListView) convertView.findViewById(R.id.ccdflva_listview);
            ccdflvah.ccdflva_textView = (TextView) convertView.findViewById(R.id.ccdflva_textView);
            convertView.setTag(ccdflvah);

        } else {
            ccdflvah = (ChooseColorDFListViewAdapterViewHolder) convertView.getTag();
        }


        if (position == 0){
            // Sets the check flag on each value of the first attribute every time row 0 is bound,
            // and it is never cleared here.
            List<GoodsDetailsBean.DatasBean.AttributesBean.AttributeBean.ValueListBean> data = list.get(position).getAttribute().getValueList();
            for (int a = 0 ; a < data.size(); a++){
                //把第一个默认选中
                data.get(a).setCheck(true);
            }
        }


        //设置属性名
        ccdflvah.ccdflva_textView.setText("选择" + list.get(position).getAttribute().getAttributeName());

        //设置属性值
        final List<GoodsDetailsBean.DatasBean.AttributesBean.AttributeBean.ValueListBean> secondList = list.get(position).getAttribute().getValueList();
        // A new inner adapter is created on every bind, so its selection starts again at -1 and
        // any highlight is lost when this row is bound again.
        final ChooseErJiAdapter chooseErJiAdapter = new ChooseErJiAdapter(context, secondList);
        ccdflvah.ccdflva_listview.setAdapter(chooseErJiAdapter);


        // The listener is replaced on each bind and captures this bind's position and secondList,
        // so a tap always refers to the attribute the row currently shows.
        ccdflvah.ccdflva_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // For example, attribute "Color" with value "Red" gives "Color:Red,", and the
                // trailing comma is always appended.
                String selection =  list.get(position).getAttribute().getAttributeName() + ":" + secondList.get(i).getValueName() + ",";
                String attributeName = list.get(position).getAttribute().getAttributeName() ;
                String valueName = secondList.get(i).getValueName();
                LogUtils.e("11111111111111",list.get(position).getAttribute().getAttributeName() + ":" + secondList.get(i).getValueName() + ",+++++++++++++");
                LogUtils.e("11111111111111",list.get(position).getAttribute().getAttributeName() + "+++++++++++++");
                LogUtils.e("11111111111111",secondList.get(i).getValueName() + "+++++++++++++");
                // Highlight the tapped value before reporting it to onValueSelected.
                chooseErJiAdapter.changeSelected(i);
                String valuePrice = secondList.get(i).getValueName();

                // Runs after the highlight has been requested, passing the combined string and
                // then the attribute and value names separately.
                onValueSelected(selection,attributeName,valueName);

            }
        });

        return convertView;
    }

    class ChooseColorDFListViewAdapterViewHolder {
        HorizontalListView ccdflva_listview;
        TextView ccdflva_textView;
    }

    /**
     * Called once per tap on a value, with the same three strings built in the click handler.
     */
    public abstract void onValueSelected(String selection, String attributeName, String valueName);
}
