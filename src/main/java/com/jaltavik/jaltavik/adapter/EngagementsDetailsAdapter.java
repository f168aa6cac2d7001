/*
 * Shows the content pieces of an appointment's details in a list view, picking a layout per piece
 * by its type string: "1" inflates a text row filled with the content, and "2" inflates an image
 * row whose picture is loaded from the image base path plus the piece's image name.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.AppointmentDetailsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class EngagementsDetailsAdapter extends BaseAdapter {
	Context con;
	List<AppointmentDetailsBean.DatasBean.ContentListBean> list;

	public EngagementsDetailsAdapter(Context con, List<AppointmentDetailsBean.DatasBean.ContentListBean> list) {
		this.con = con;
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
		MyViewHolder vh;
		// A new layout is inflated on every call, so a recycled convertView is discarded; for a
		// type other than "1" or "2" the convertView passed in is returned as it came.
		if (list.get(position).getType().equals("1")) {

			convertView = View.inflate(con, R.layout.details_adapter, null);
			vh = new MyViewHolder();
			vh.contenttv = (TextView) convertView.findViewById(R.id.details_adapter_contenttv);
			vh.contenttv.setText(list.get(position).getContent());
		}
		if (list.get(position).getType().equals("2")) {
			convertView = View.inflate(con, R.layout.details_adapter2, null);

			MyViewHolder2 vh2 = new MyViewHolder2();
			vh2.contentiv = (ImageView) convertView.findViewById(R.id.details_adapter_contentiv);
			ImageLoadUtil.imageLoad_Glidetwo(vh2.contentiv,UrlUtil.IMAGEPATH+list.get(position).getImg());
		}
		return convertView;
	}

	class MyViewHolder {
		TextView contenttv;
	}

	class MyViewHolder2 {
		ImageView contentiv;
	}
}
