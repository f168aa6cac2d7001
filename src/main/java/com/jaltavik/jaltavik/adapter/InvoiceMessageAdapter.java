/*
 * Lists the saved invoice titles, with one row per entry showing only its title text.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.InvoiceMessageBean;

import java.util.List;

/**
 * 已保存的发票抬头列表
 */
public class InvoiceMessageAdapter extends BaseListAdapter<InvoiceMessageBean.DatasBean.RowsBean> {
    private Context context;

    public InvoiceMessageAdapter(Context context, List<InvoiceMessageBean.DatasBean.RowsBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated only for rows without a recycled view.
            convertView = View.inflate(context, R.layout.invoicemessageadapter, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.invoice_title);
        // Only the title is shown; the entry's other fields do not appear in the row.
        title.setText(mAddRessList.get(position).getTitle());
        return convertView;
    }
}
