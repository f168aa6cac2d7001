/*
 * Feeds one page of the emoji grid. Each cell is a square ImageView whose image is looked up in
 * EmotionUtils.emojiMap by emoji name. One extra cell after the names shows the delete icon. Cells
 * are recycled, and every call sets the image again.
 */
package com.jaltavik.jaltavik.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;

import java.util.List;

/**
 * 表情面板一页的表情格子, 最后一格是删除键
 */
public class EmotionGvAdapter extends BaseAdapter {
    private Context context;
    private List<String> emojiNames;
    /**
     * Cell side in pixels, used for both width and height.
     */
    private int itemWidth;

    public EmotionGvAdapter(Context context, List<String> emojiNames, int itemWidth) {
        this.context = context;
        this.emojiNames = emojiNames;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // 多出的一格是删除键
        return emojiNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return emojiNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            // Padding is an eighth of the side on each edge, so with itemWidth 80 the image gets
            // the inner 60 by 60 pixels.
            iv.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
        }
        // With 20 names getCount is 21, so position 20 is the delete cell and positions 0 to 19
        // index emojiNames.
        if (position == getCount() - 1) {
            iv.setImageResource(R.drawable.emotion_delete);
        } else {
            iv.setImageResource(EmotionUtils.emojiMap.get(emojiNames.get(position)));
        }
        return iv;
    }
}
