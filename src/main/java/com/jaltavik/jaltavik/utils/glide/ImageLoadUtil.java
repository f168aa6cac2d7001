/*
 * Static helpers that load a URL or File into an ImageView with Glide, each using
 * BaseUtils.getContext(), full disk caching and a new MyGlideRequestListener that retries failed
 * loads. The variants differ only in centerCrop, the commodity_bg placeholder and a size override:
 * imageLoad_Glidetwo and imageLoad_Glide_NoCrop build the same chain, as do imageLoad_GlideFour
 * and the String imageLoad_Glide. Each String variant loads only when IsEmptyUtils.isEmpty reports
 * false for the url and view. The File overloads check the file with isEmpty and test the view for
 * null separately.
 */
package com.jaltavik.jaltavik.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.BaseUtils;
import com.jaltavik.jaltavik.view.IsEmptyUtils;

import java.io.File;

public class ImageLoadUtil {
   //加载图片
    public static void imageLoad_Glide(ImageView imageView, String url){
        if (!IsEmptyUtils.isEmpty(url,imageView)){
            // A fresh listener per call keeps its retry count tied to this one view and URL.
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            // dontAnimate is applied after crossFade, so the image appears without the fade;
            // centerCrop fills the view and trims the overflow.
            Glide.with(BaseUtils.getContext()).load(url).centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    /**
     * No centerCrop here, so Glide fits the image by the view's own scaleType instead of cropping
     * it.
     */
    public static void imageLoad_Glidetwo(ImageView imageView, String url){
        if (!IsEmptyUtils.isEmpty(url,imageView)){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            Glide.with(BaseUtils.getContext()).load(url)
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    public static void imageLoad_Glide_NoCrop(ImageView imageView, String url){
        if (!IsEmptyUtils.isEmpty(url,imageView)){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            Glide.with(BaseUtils.getContext()).load(url)
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    public static void imageLoad_Glide( ImageView imageView, File url){

        // The view is tested for null directly, since this isEmpty call receives only the File.
        if (!IsEmptyUtils.isEmpty(url)&&imageView!=null){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            Glide.with(BaseUtils.getContext()).load(url).centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    public static void imageLoad_Glide(ImageView imageView, File url, int size1, int size2){

        if (!IsEmptyUtils.isEmpty(url)&&imageView!=null){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            // override sets the decode size before centerCrop, so for example 200 and 200 produce
            // a 200 by 200 cropped bitmap whatever the view's size.
            Glide.with(BaseUtils.getContext()).load(url)
                    .override(size1,size2)
                    .centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    /**
     * No placeholder, so the view keeps whatever it showed before until the image arrives.
     */
    public static void imageLoad_GlideThree(ImageView imageView, String url){
        if (!IsEmptyUtils.isEmpty(url,imageView)){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            Glide.with(BaseUtils.getContext()).load(url).centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);

        }
    }
    public static void imageLoad_GlideFour(ImageView imageView, String url){
        if (!IsEmptyUtils.isEmpty(url,imageView)){
            MyGlideRequestListener requestListener=new MyGlideRequestListener(BaseUtils.getContext(),imageView);

            Glide.with(BaseUtils.getContext()).load(url).centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }
}
