/*
 * Sets the "如何赚钱" title and sends taps on three rows to GetEMoneyActivity_, ShareGetMoneyActivity_
 * and VisitMoneyActivity_, the subclasses AndroidAnnotations generates; the return icon finishes
 * the screen.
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

@EActivity(R.layout.makemoney_activity)
public class MakeMoneyActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;

    @Override
    protected void initViews() {
        layout_tv.setText("如何赚钱");
    }

    /**
     * One handler serves all three rows and picks the target activity by the tapped view's id.
     */
    @Click({R.id.rl_get_e_money, R.id.rl_share_get_money, R.id.rl_visit_money})
    protected void getMoneyClcik(View view) {
        switch (view.getId()) {
            case R.id.rl_get_e_money:
                startActivity(new Intent(mActivity, GetEMoneyActivity_.class));
                break;
            case R.id.rl_share_get_money:
                startActivity(new Intent(mActivity, ShareGetMoneyActivity_.class));
                break;
            case R.id.rl_visit_money:
                startActivity(new Intent(mActivity, VisitMoneyActivity_.class));
                break;
        }

    }

    /**
     * With no id given, AndroidAnnotations binds this click by method name to R.id.iv_return.
     */
    @Click
    protected void iv_return() {
        finish();
    }


}
