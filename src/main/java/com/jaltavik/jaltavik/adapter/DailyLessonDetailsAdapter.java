/*
 * Renders a lesson's content blocks one row per block: type "1" shows the text content and type
 * "2" loads the image from IMAGEPATH plus its path. Both types inflate a new view on every call,
 * and their holders are never attached as tags. For any other type, the incoming convertView is
 * returned unchanged.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.DailyLessonDetailsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class DailyLessonDetailsAdapter extends BaseAdapter {

    Context con;
    List<DailyLessonDetailsBean.DatasBean.ContentListBean> list;

    public DailyLessonDetailsAdapter(Context con, List<DailyLessonDetailsBean.DatasBean.ContentListBean> list) {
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
        // getType must be non-null. Both checks run separately, so each row matches at most one of
        // them.
        if (list.get(position).getType().equals("1")) {
            // Inflating on each call means a recycled row of the other type is never reused with
            // the wrong layout, but every bind costs a new inflate.
            convertView = View.inflate(con, R.layout.details_adapter, null);
            MyViewHolder vh = new MyViewHolder();
            vh.contenttv = (TextView) convertView.findViewById(R.id.details_adapter_contenttv);
            vh.contenttv.setText(list.get(position).getContent());
        }
        if (list.get(position).getType().equals("2")){
            convertView = View.inflate(con , R.layout.details_adapter2,null);
            MyViewHolder2 vh2 = new MyViewHolder2();
            vh2.contentiv = (ImageView) convertView.findViewById(R.id.details_adapter_contentiv);
            ImageLoadUtil.imageLoad_Glidetwo(vh2.contentiv,UrlUtil.IMAGEPATH+list.get(position).getImg());
        }
        return convertView;
    }
    class MyViewHolder2{
        ImageView contentiv;
    }
    class MyViewHolder {
        TextView contenttv;
    }
}
