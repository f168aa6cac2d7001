package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.InvoiceMessageBean;

import java.util.List;

/**
 * 已保存的发票抬头列表
 */
public class InvoiceMessageAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceMessageBean.DatasBean.RowsBean> list;

    public InvoiceMessageAdapter(Context context, List<InvoiceMessageBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.invoicemessageadapter, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.invoice_title);
        title.setText(list.get(position).getTitle());
        return convertView;
    }
}
