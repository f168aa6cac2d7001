/*
 * Binds each shop review to an evaluate_item row: the avatar, name, date, text and rating come
 * straight from the review, the reply box is shown only when a reply is present, and the review's
 * photos go into a nested grid. The grid uses the inner base adapter over a list of full image
 * URLs, and that same list is handed to the photo popup when a cell is tapped, so the tapped index
 * picks the matching picture.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.FoodShopCommentBean;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//评价列表适配器
public class EvaluateAdapter extends
		BaseRecycleViewAdapter<FoodShopCommentBean.DatasBean.RowsBean, EvaluateAdapter.EvaluateViewHolder> {
	public EvaluateAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	protected EvaluateViewHolder onCreateItemViewHolder(ViewGroup parent,
			int viewType) {
		return new EvaluateViewHolder(inflate(R.layout.evaluate_item));
	}

	@Override
	protected void onBindData(EvaluateViewHolder holder, int position,
			int viewType) {
		FoodShopCommentBean.DatasBean.RowsBean rows = mDataList.get(position);

		Picasso.with(mContext).load(UrlUtil.IMAGEPATH+rows.getPhoto())
		.placeholder(R.mipmap.head_bg) //设置占位图
		.into(holder.iv_evalute_detail_circle);
		holder.tv_evalute_detail_username.setText(rows.getNickName());
		holder.tv_evalute_detail_date.setText(rows.getCreateTime());
		holder.tv_evalute_detail_content.setText(rows.getContent()); // 评价内容
		holder.evalute_detail_ratingbar.setRating(rows.getServiceNum());// 评分
		
		String reply = rows.getReply();
		// Only an exactly empty reply hides the block; any other value, null included, shows it.
		if(! "".equals(reply)){
			holder.ll_evalute_content.setVisibility(View.VISIBLE);
			holder.evalute_content.setText(reply);
		}else{
			holder.ll_evalute_content.setVisibility(View.GONE);
		}
		final List<String> imgs = rows.getImgs();// 评价图
		
		// Empty image names are dropped and the rest get the image base path prefixed; for example
		// names [a.jpg, "", b.jpg] give two URLs, so grid positions 0 and 1 map to a.jpg and
		// b.jpg.
		final ArrayList<String> gridList = new ArrayList<>();
		for (int i = 0; i < imgs.size(); i++) {
			if (!"".equals(imgs.get(i))) {
				gridList.add(UrlUtil.IMAGEPATH + imgs.get(i));
			}
		}
		holder.evalute_detail_gridview.setAdapter(new MyEvalutaAdapter(gridList));

		// With no usable pictures the grid is hidden with GONE, so a review without photos takes
		// no space for it.
		if (0 == gridList.size()) {
			holder.evalute_detail_gridview.setVisibility(View.GONE);
		} else {
			holder.evalute_detail_gridview.setVisibility(View.VISIBLE);
		}

		holder.evalute_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the tapped grid cell, shadowing the row position, and it
				// indexes the same gridList the grid shows.
				PopShowPhotoListUtils.showPopupWindow(mContext, view, gridList, position);
			}
		});
	}

	private class MyEvalutaAdapter extends BaseAdapter {

		ArrayList<String> gridList;

		public MyEvalutaAdapter(ArrayList<String> gridList) {
			this.gridList = gridList;
		}

		@Override
		public int getCount() {
			return gridList.size();
		}

		@Override
		public Object getItem(int position) {
			return gridList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder myViewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.goods_detail_gridview_item, null);
				myViewHolder = new MyViewHolder();
				myViewHolder.iv_goods_detail_gridview = (ImageView) convertView
						.findViewById(R.id.iv_goods_detail_gridview);
				myViewHolder.view_tag = convertView.findViewById(R.id.view_tag);

				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (MyViewHolder) convertView.getTag();
			}

			//每个格子的图片只加载一次，之后用标记跳过重复加载
			if (parent.getChildCount() == position) {
				// Appending "" turns a null tag into the text "null", so a cell that was never
				// tagged still loads.
				if (!(myViewHolder.view_tag.getTag() + "").equals("complete")) {
					ImageLoadUtil.imageLoad_Glide(myViewHolder.iv_goods_detail_gridview, gridList.get(position));
				}
				myViewHolder.view_tag.setTag("complete");
			}
			return convertView;
		}

	}

	/**
	 * Kept in each grid cell's tag so later getView calls skip the findViewById lookups.
	 */
	class MyViewHolder {
		ImageView iv_goods_detail_gridview;
		View view_tag;
	}
	//创建itemview 以及内部的视图
	public static class EvaluateViewHolder extends BaseRecycleViewHolder {
		public CircleImageView iv_evalute_detail_circle;
		public TextView tv_evalute_detail_username;
		public TextView tv_evalute_detail_date;
		public RatingBar evalute_detail_ratingbar;
		public TextView tv_evalute_detail_content;
		public NoScrollGridView evalute_detail_gridview;
		public LinearLayout ll_evalute_content;
		public	TextView evalute_content;

		public EvaluateViewHolder(View itemView) {
			super(itemView);
			iv_evalute_detail_circle = $(R.id.iv_evalute_detail_circle);
			tv_evalute_detail_username = $(R.id.tv_evalute_detail_username);
			tv_evalute_detail_date = $(R.id.tv_evalute_detail_date);
			evalute_detail_ratingbar = $(R.id.evalute_detail_ratingbar);
			tv_evalute_detail_content = $(R.id.tv_evalute_detail_content);
			evalute_detail_gridview = $(R.id.evalute_detail_gridview);
			ll_evalute_content=$(R.id.ll_evalute_content);
			evalute_content=$(R.id.evalute_content);
		}
	}
}
