/*
 * Payment settings screen: after AndroidAnnotations binds views and click methods by id,
 * BaseActivity calls initViews to set the title; the back arrow finishes.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @describe:支付设置
 */
@EActivity(R.layout.setting_pay)
public class SettingPayActivity extends BaseActivity{
    @ViewById
    ImageView iv_return;

    @ViewById
    TextView layout_tv;

    @Override
    protected void initViews() {
        layout_tv.setText("支付设置");

    }

    /**
     * 返回
     */
    @Click
    protected void iv_return(){
        finish();
    }

    /**
     * Forgot password opens UserSafeActivity_, while editing the pay password first goes through
     * IdentityCheckActivity_.
     */
    @Click({R.id.rl_forget_password,R.id.rl_edit_password})
    protected void setPaypassword(View view){
        switch (view.getId()){
            case R.id.rl_forget_password://忘记密码
                startActivity(new Intent(mActivity,UserSafeActivity_.class));
                break;
            case R.id.rl_edit_password:
                //修改支付密码
                startActivity(new Intent(mActivity,IdentityCheckActivity_.class));
                break;
        }
    }
}
