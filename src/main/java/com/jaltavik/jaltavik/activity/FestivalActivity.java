/*
 * Static page for the festival privilege: it sets the header title, stretches the background image
 * and closes on the return icon.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.festival_activity)
public class FestivalActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected ImageView iv_festival_privilege_bg;

    @Override
    protected void initViews() {
        /*设置节日特权背景*/
        iv_festival_privilege_bg.setScaleType(ImageView.ScaleType.FIT_XY);

        /*设置头部标题*/
        layout_tv.setText("节日特权");
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
