/*
 * Binds each recommended scene row to a card made of a Glide-loaded image, a title and a set of
 * animated labels placed over the image, one label per entry in the row's radar list. Tapping the
 * image starts DetailsActivity with the row's id as the "id" extra. Because RecyclerView reuses
 * holders, every bind first strips the labels left by an earlier row and only then adds the labels
 * for the current one.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.DetailsActivity;
import com.jaltavik.jaltavik.bean.SceneShopList;
import com.jaltavik.jaltavik.label.LabelInfo;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AnimateLabelView;

import java.util.List;

/**
 *
 * 推荐更多详情
 *
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {

    /**
     * con is used for inflating, for Glide and for starting the detail screen; list is read by
     * position on every bind, so outside changes to it need a notify call before they show.
     */
    Context con;
    List<SceneShopList.DatasBean.RowsBean> list;
    private MoreHolder mh;
    AnimateLabelView currLabel;

    public MoreAdapter(Context con, List<SceneShopList.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; mh keeps only
        // the holder created most recently.
        mh = new MoreHolder(LayoutInflater.from(con).inflate(R.layout.moreadapter, parent, false));
        return mh;
    }

    @Override
    public void onBindViewHolder(MoreHolder holder, final int position) {

        // 图片插入
        Glide.with(con).load(UrlUtil.IMAGEPATH + list.get(position).getImg().getImgId())
                .placeholder(R.mipmap.shopping_recommends_bg).centerCrop().into(holder.more_image);
        holder.more_text.setText(list.get(position).getTitle());
        holder.more_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position from bind time and looks the row up in list
                // only when the image is clicked.
                Intent in = new Intent(con, DetailsActivity.class);
                in.putExtra("id", list.get(position).getId());
                con.startActivity(in);

            }
        });

        // Walks the children from the last index down so that removing index j never shifts an
        // index still to be visited; only AnimateLabelView children are removed, so the layout's
        // own views stay.
        for (int j = holder.more_rl.getChildCount() - 1; j >= 0; j--) {
            if (holder.more_rl.getChildAt(j) instanceof AnimateLabelView) {
                holder.more_rl.removeViewAt(j);
            }
        }
        // An empty radar list adds no labels, leaving a bare image.
        for (int i = 0; i < list.get(position).getImg().getRadarList().size(); i++) {
            LabelInfo info = new LabelInfo();
            // 标签传入
            info.title1Text = list.get(position).getImg().getRadarList().get(i)
                    .getGoodsName();
            // Appending "" turns the price into the string the label shows.
            info.title2Text = list.get(position).getImg().getRadarList().get(i)
                    .getPrice() + "";

            // Coordinates arrive as strings; a null or non-numeric value makes Float.parseFloat
            // throw and the bind fails.
            float floatX = Float.parseFloat(list.get(position).getImg().getRadarList().get(i).getRadarX());
            float floatY = Float.parseFloat(list.get(position).getImg().getRadarList().get(i).getRadarY());
            list.get(position).getImg().getRadarList().get(i).getShopId();
            // 标签坐标
            info.pcX = floatX / 100;
            info.pcY = floatY / 100;
            // 添加到容器
            AnimateLabelView label = new AnimateLabelView(con);
            label.setLabelInfo(info);
            holder.more_rl.addView(label);
        }
    }

    // 加载了几条数据
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 拿到holder
    public class MoreHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout more_rl;
        private final ImageView more_image;
        private final TextView more_text;

        public MoreHolder(View itemView) {
            super(itemView);
            more_rl = (RelativeLayout) itemView.findViewById(R.id.more_rl);
            more_image = (ImageView) itemView.findViewById(R.id.more_image);
            more_text = (TextView) itemView.findViewById(R.id.more_text);

        }

    }

}
