/*
 * Shows the body of a post as a list of blocks, each either text or an image. The block's type
 * string chooses the form. Every call inflates a fresh view, so convertView is not reused for
 * these blocks, and the holders are never stored as tags.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.LoveDetailsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class LoveDetailsAdapter extends BaseAdapter {
    Context con;
    List<LoveDetailsBean.DatasBean.ContentListBean> list;
    public LoveDetailsAdapter(Context con, List<LoveDetailsBean.DatasBean.ContentListBean> list) {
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
        // Type "1" is a text block: the content string goes into details_adapter's text view.
        if(list.get(position).getType().equals("1")){
            convertView=View.inflate(con, R.layout.details_adapter,null);
            MyViewHolder vh=new MyViewHolder();
            vh.contenttv= (TextView) convertView.findViewById(R.id.details_adapter_contenttv);
            vh.contenttv.setText(list.get(position).getContent());
        }
        // Type "2" is an image block. UrlUtil.IMAGEPATH plus the block's img path is loaded into
        // details_adapter2's image view.
        if(list.get(position).getType().equals("2")){
            convertView=View.inflate(con, R.layout.details_adapter2,null);
            MyViewHolder2 vh2=new MyViewHolder2();
            vh2.contentiv= (ImageView) convertView.findViewById(R.id.details_adapter_contentiv);
            ImageLoadUtil.imageLoad_Glidetwo(vh2.contentiv, UrlUtil.IMAGEPATH+list.get(position).getImg());
        }

        // For any type other than "1" or "2", the incoming convertView is returned as it came.
        return convertView;
    }

    class MyViewHolder{
        TextView contenttv;
    }
    class MyViewHolder2{
        ImageView  contentiv;
    }

}
