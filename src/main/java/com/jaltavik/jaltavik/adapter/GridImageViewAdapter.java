package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;

import java.util.List;

/**
 * Grid View 适配器
 */
public abstract class GridImageViewAdapter<T> {

    /**
     * 添加
     *
     * @param context   上下文
     * @param selectImg 已经选择的图片列表
     */
    public abstract void onAddClick(Context context, List<T> selectImg);

    /**
     * 图片加载
     */
    public abstract void onDisplayImage(Context context, ImageView imageView, T image);

    /**
     * 图片点击 默认不处理
     *
     * @param index      当前的index
     * @param selectImgs 已经选择的图片列表
     */
    public void onItemImageClick(Context context, int index, List<T> selectImgs) {

    }

    /**
     * 获取显示的样式
     */
    public int getShowStyle() {
        // 0 is the default; subclasses override this to pick another style.
        return 0;
    }

    /**
     * 生成添加的图标
     *
     * @return 图标的 resource id
     */
    public
    @DrawableRes
    int generateAddIcon() {
        // Subclasses can override this to supply a different add icon.
        return R.drawable.add_image;
    }
}
