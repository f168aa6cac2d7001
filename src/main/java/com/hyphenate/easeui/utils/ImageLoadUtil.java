/*
 * Loads a URL into an ImageView through Glide as a circle-cropped, centre-cropped image cached on
 * disk, attaching a listener that retries failed loads. Nothing is requested when the URL is null
 * or empty or the view is null.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoadUtil {
    public static void imageLoad_Glide(Context context, ImageView imageView, String url) {
        if (!IsEmptyUtils.isEmpty(url, imageView)) {
            // Built with the Context constructor, so any retries are issued through
            // Glide.with(context).
            MyGlideRequestListener myGlideRequestListener = new MyGlideRequestListener(context, imageView);
            RequestManager requestManager = Glide.with(context);
            requestManager.load(url)
                    .centerCrop()
                    .crossFade()
                    .bitmapTransform(new GlideCircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(myGlideRequestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }
}
