/*
 * Screen titled 获取伊甸币 bound by AndroidAnnotations. initViews stretches the background image with
 * FIT_XY and sets the title, and tapping iv_return, which is bound by method name, finishes the
 * screen.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 获取伊甸币
 */
@EActivity(R.layout.emoney_activity)
public class EMoneyActivity extends BaseActivity {

    @ViewById
    ImageView iv_gain_money_bg;
    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;

    @Override
    protected void initViews() {
        iv_gain_money_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_tv.setText("获取伊甸币");
    }


    @Click
    protected void iv_return() {
        finish();
    }
}
