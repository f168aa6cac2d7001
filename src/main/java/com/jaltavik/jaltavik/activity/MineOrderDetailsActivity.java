/*
 * Order-detail screen that sets its title text and closes when the return arrow is clicked;
 * AndroidAnnotations binds the layout and views.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//我的--我的订单-订单详情
@EActivity(R.layout.mine_order_details_activity)
public class MineOrderDetailsActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;

    @ViewById
    protected TextView layout_tv;

    @Override
    protected void initViews() {
        layout_tv.setText("订单详情");
    }

    /**
     * AndroidAnnotations binds this method by name to clicks on the view with id iv_return.
     */
    @Click
    protected void iv_return() {
        finish();
    }
}
