/*
 * Glide RequestListener that reloads a failed image into the same view up to five more times,
 * using the fragment or context it was built with. The retry passes this same listener, so
 * connectTime counts across the whole chain of attempts for one view. Both callbacks return false,
 * leaving Glide's normal failure and success handling in place.
 */
package com.jaltavik.jaltavik.utils.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaltavik.jaltavik.R;

public class MyGlideRequestListener implements RequestListener {
   public final static String TAG = "";
    Fragment fragment ;
    Context context;
    ImageView imageView;
    /**
     * Retries made so far; starts at 0, rises by one per retry and is never reset.
     */
    private int connectTime;

    /**
     * 此构造方法要在fragment中调用
     * @param fragment
     * @param imageView
     */
    public MyGlideRequestListener(Fragment fragment, ImageView imageView){
        this.fragment = fragment;
        this.imageView = imageView;
    }
    /**
     * 此构造方法要在除fragment的其他地方调用
     * @param context
     * @param imageView
     */
    public MyGlideRequestListener(Context context, ImageView imageView){
        this.context = context;
        this.imageView = imageView;
    }
    /**
     * 设置context对象
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * With connectTime 0 through 4 a new load starts, so one call allows six attempts in all; the
     * fragment wins over the context when both are set. The retry chain has no centerCrop or
     * override, so a retried image may differ from what the first call requested.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

        // 加载失败时最多重试5次
        if(connectTime<5){
            RequestManager requestManager=null;
            if(fragment!=null){
                requestManager =Glide.with(fragment);
            }else if(context!=null){
                requestManager =Glide.with(context);
            }
            requestManager.load(model)
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(this)
                    .dontAnimate()
                    .into(imageView);
            connectTime++;
        }
        // Returning false lets Glide go on to report the failure to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide put the loaded resource into the target itself.
        return false;
    }
}
