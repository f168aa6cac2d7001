package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;

import java.util.List;

/**
 * 文章发布图片九宫格适配器（和点击事件）
 */

public abstract class SendCommentsGridImageViewAdapter<T>{

    /**
     * 设置图片的显示方式
     * @return 显示方式
     */
    public int getShowStyle(){
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * 绑定图片
     * @param context 上下文
     * @param imageView 图片控件
     * @param item 图片数据
     */
    public abstract void onDisplayImage(Context context, ImageView imageView, T item);

    /**
     * 点击添加按钮时
     * @param context 上下文
     * @param list 当前数据列表
     */
    public abstract void onAddClick(Context context, List<T> list);

    /**
     * 当图片被点击时
     * @param context 上下文
     */
    public void onItemImageClick(Context context, int index,List<T> list){

    }

    /**
     * Must return a drawable resource id. Override it to use another icon for the add tile.
     */
    @DrawableRes
    public int generateAddIcon(){
        return R.mipmap.topic_add_pic224px;
    }
}
