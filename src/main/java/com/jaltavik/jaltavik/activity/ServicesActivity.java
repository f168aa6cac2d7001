/*
 * Shows a fixed customer-service page whose title is set in code; BaseActivity calls initViews
 * after AndroidAnnotations binds the views, and the back arrow closes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @describe:客服优先
 */
@EActivity(R.layout.services_activity)
public class ServicesActivity extends BaseActivity{
    /**
     * Bound by AndroidAnnotations to the view whose id matches the field name.
     */
    @ViewById
    protected ImageView iv_return;

    @ViewById
    protected ImageView iv_customer_service_first;

    @ViewById
    protected TextView layout_tv;


    @Override
    protected void initViews() {
        //让图片控件变为屏幕的适配
        iv_customer_service_first.setScaleType(ImageView.ScaleType.FIT_XY);
        //给标题设置值
        layout_tv.setText("客服优先");
    }

    //点击返回，关闭本页
    @Click
    protected void iv_return(){
        finish();
    }
}
