/*
 * Shows a share-for-reward image screen whose only behaviour is stretching the image to its view
 * and closing on the back icon.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.share_get_money_activity)
public class ShareGetMoneyActivity extends BaseActivity {

    @ViewById
    ImageView iv_share_app_money,iv_back;

    @Override
    protected void initViews() {
        // FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
        iv_share_app_money.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * 返回
     */
    @Click
    protected void iv_back() {
        finish();
    }
}
