/*
 * Fills each row of a recycler list of transaction records: the base adapter inflates edetail_item
 * and holds mDataList, and onBindData copies the record at the given position into the holder's
 * views. The amount is prefixed by the record's type, and the portrait is fetched by Picasso from
 * the image base path joined with the record's photo name.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.EDetailsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EDetailAdapter extends BaseRecycleViewAdapter<EDetailsBean.DatasBean.RowsBean,EDetailAdapter.EDetailViewHolder> {
	public EDetailAdapter(Context context, List dataList){
		super(context,dataList);
	}

	@Override
	protected EDetailViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new EDetailViewHolder(inflate(R.layout.edetail_item));
	}

	@Override
	protected void onBindData(EDetailViewHolder holder, int position, int viewType) {
		EDetailsBean.DatasBean.RowsBean rowsBean  = mDataList.get(position);
		String type = rowsBean.getType();
		// Type "0" shows the amount with a minus sign and type "1" with a plus. For example, money
		// 20 with type "0" reads "  - 20". Any other type shows no amount.
		if("0".equals(type)){
			holder.e_detail_number.setText("  - "+String.valueOf(rowsBean.getMoney()));
		}else if("1".equals(type)){
			holder.e_detail_number.setText( "  + "+String.valueOf(rowsBean.getMoney()));
		}else{
			holder.e_detail_number.setText("");
		}
		// Picasso replaces any earlier request on the same image view, so a reused holder does not
		// end up showing the previous record's photo.
		Picasso.with(mContext)
				.load(UrlUtil.IMAGEPATH+rowsBean.getPhoto())
				.placeholder(R.mipmap.head_bg) //设置占位图
				.into(holder.iv_e_detail_portrait);
		holder.tv_e_detail_time.setText(String.valueOf(rowsBean.getTradeDate()));
		holder.tv_e_detail_name.setText(rowsBean.getNickName());
		holder.e_detail_type.setText(rowsBean.getServiceType());
	}

	//创建itemview 以及内部的视图
	public static class EDetailViewHolder extends BaseRecycleViewHolder {
		/**
		 * Field initialisers run just after super(itemView) returns, so these $ lookups happen
		 * once per holder, after the base class has its item view.
		 */
		public TextView tv_e_detail_time = $(R.id.tv_e_detail_time);
		public CircleImageView iv_e_detail_portrait= $(R.id.iv_e_detail_portrait);
		public TextView tv_e_detail_name = $(R.id.tv_e_detail_name);
		public TextView e_detail_type = $(R.id.e_detail_type);
		public TextView	e_detail_number =$(R.id.e_detail_number);
		public EDetailViewHolder(View itemView) {
			super(itemView);
		}
	}
}
