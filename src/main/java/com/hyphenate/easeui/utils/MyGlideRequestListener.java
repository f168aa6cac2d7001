/*
 * Retries failed Glide image loads. On each failure it requests the same model again through its
 * Fragment, or else its Context, with a placeholder and itself as listener, up to five retries.
 * Both callbacks return false, leaving Glide's own handling of the result in place.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.R;

public class MyGlideRequestListener implements RequestListener {
    public static final String TAG = "";

    /**
     * Retries issued so far. It is never reset, so after five the listener stops retrying for its
     * whole life, even if it is shared by several views.
     */
    private int connectTime;

    Fragment fragment;
    ImageView imageView;
    Context context;

    public MyGlideRequestListener(Fragment fragment, ImageView imageView) {

        this.fragment = fragment;
        this.imageView = imageView;
    }


    public MyGlideRequestListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // 重新加载5次
        if (connectTime < 5) {
            RequestManager requestManager = null;
            // A Fragment takes precedence when both it and a context are set, for example after
            // setContext on a listener built with a Fragment.
            if (!IsEmptyUtils.isEmpty(fragment)) {
                requestManager = Glide.with(fragment);
            } else if (!IsEmptyUtils.isEmpty(context)) {
                requestManager = Glide.with(context);
            }

            // Registering this as the listener sends the retry's own failure back into
            // onException, which is how the chain repeats until connectTime reaches 5.
            requestManager.load(model)
                    .placeholder(R.drawable.head_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(this)
                    .dontAnimate()
                    .into(imageView);
            connectTime++;
        }

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

        return false;
    }
}
