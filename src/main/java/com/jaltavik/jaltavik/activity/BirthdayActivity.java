/*
 * Birthday privilege screen: initViews stretches the background image to fill its view and sets
 * the title, and tapping the return icon closes the activity.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.birthday_activity)
public class BirthdayActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_birthday_privilege_bg;

    @ViewById
    protected ImageView iv_return;

    @ViewById
    protected TextView layout_tv;


    @Override
    protected void initViews() {
        iv_birthday_privilege_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_tv.setText("生日特权");
    }

    /**
     * AndroidAnnotations binds this to the view whose id matches the method name.
     */
    @Click
    protected void iv_return() {
        finish();
    }



}
