/*
 * Builds list rows for a post's content blocks. A block of type "1" becomes a text row, and a
 * block of type "2" becomes an image row with price labels laid over it. getView picks the layout
 * from the item's type and inflates it anew. Each label's position comes from radar coordinates
 * scaled to fractions, and pressing a label records it in currLabel.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.DetailsBean;
import com.jaltavik.jaltavik.label.LabelInfo;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AnimateLabelView;

import java.util.List;

public class DetailsAdapter extends BaseAdapter{

	Context con;

	List<DetailsBean.DatasBean.ContentListBean> list;


	


	public DetailsAdapter(Context con, List<DetailsBean.DatasBean.ContentListBean> list) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// Type is compared with equals on the item's own string, so a null type throws here. Any
		// value other than "1" or "2" skips both branches, and the caller's convertView is
		// returned as passed.
		if(list.get(position).getType().equals("1")){
			convertView=View.inflate(con, R.layout.details_adapter, null);
			MyViewHolder mv=new MyViewHolder();
			mv.contenttv= (TextView) convertView.findViewById(R.id.details_adapter_contenttv);
			mv.contenttv.setText(list.get(position).getContent());


		}
		if(list.get(position).getType().equals("2")) {

			convertView = View.inflate(con, R.layout.details_adapter2, null);
			MyViewHolder2 hv = new MyViewHolder2();
			hv.contentiv = (ImageView) convertView.findViewById(R.id.details_adapter_contentiv);
			hv.detailes_rl= (RelativeLayout) convertView.findViewById(R.id.detailes_rl);

			Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getImg().getImgId())
					.placeholder(R.mipmap.commodity_bg)
					.centerCrop()
					.into(hv.contentiv);
			// One AnimateLabelView is built per radar entry and added to the row's RelativeLayout,
			// so an image with three entries gets three labels.
			for (int i = 0; i <list.get(position).getImg().getRadarList().size() ; i++) {
				LabelInfo info = new LabelInfo();
				info.title1Text = list.get(position).getImg().getRadarList().get(i).getGoodsName();
				info.title2Text = list.get(position).getImg().getRadarList().get(i).getPrice()+"";
				// Coordinates arrive as strings, and Integer.parseInt throws NumberFormatException
				// on anything that is not a plain integer.
				int x=Integer.parseInt(list.get(position).getImg().getRadarList().get(i).getRadarX());
				int y=Integer.parseInt(list.get(position).getImg().getRadarList().get(i).getRadarY());
				// label position as a fraction of a 480x250 reference image
				info.pcX = x/480f;
				// Float division keeps the fraction: x = 240 and y = 125 give pcX 0.5 and pcY 0.5.
				info.pcY = y/250f;


				AnimateLabelView label = new AnimateLabelView(con);
				label.setLabelInfo(info);
				label.setOnTouchListener( new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							currLabel = (AnimateLabelView) v;
						}
						// Returning false leaves the event unconsumed, so the label still handles
						// the touch itself after being recorded.
						return false;
					}
				});

				hv.detailes_rl.addView(label);
			}


		}
		return convertView;
	}

	/**
	 * Holds the last label that received ACTION_DOWN in any row, and is null until one is pressed.
	 */
	AnimateLabelView currLabel;


	class MyViewHolder{
		TextView contenttv;
	}

	class MyViewHolder2 {
		ImageView contentiv;
		RelativeLayout detailes_rl;
	}

}
