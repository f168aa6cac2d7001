/*
 * Subclass of SendCommentsGridImageView that adds only the two-argument constructor, so it can be
 * inflated from XML under its own name.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拍照/相册选图页用的九宫格选图控件 (回调来自 SendCommentsGridImageViewAdapter)
 */
public class PhotoGridImageView extends SendCommentsGridImageView {

    public PhotoGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
