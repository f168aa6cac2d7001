/*
 * Adds no behaviour to SendCommentsGridImageView; it only supplies the layout constructor under
 * its own type.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 申请退款/退货页用的九宫格凭证图片控件 (回调来自 SendCommentsGridImageViewAdapter)
 */
public class ApplyForRefundGridImage extends SendCommentsGridImageView {

    public ApplyForRefundGridImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
