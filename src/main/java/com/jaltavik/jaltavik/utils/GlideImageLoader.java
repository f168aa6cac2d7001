/*
 * Adapts Glide to the banner library's ImageLoader: whatever path object the banner passes is
 * loaded, center-cropped, into the given ImageView.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页轮播图的图片加载
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
