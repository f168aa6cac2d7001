/*
 * Shows the stored invite code from the "marketCode" preference (empty when unset) beneath a
 * stretched image, with a back button that closes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.visit_money_activity)
public class VisitMoneyActivity extends BaseActivity {
    @ViewById
    ImageView iv_back;
    @ViewById
    ImageView iv_visit_friend_getmoney;
    @ViewById
    TextView tv_visit;

    @Override
    protected void initViews() {
        iv_visit_friend_getmoney.setScaleType(ImageView.ScaleType.FIT_XY);
        // The empty default leaves the code text blank when the preference was never written.
        String marketCode = SharedPreferencesUtil.getString(mActivity, "marketCode", "");
        tv_visit.setText(marketCode);
    }

    @Click
    protected void iv_back() {
        finish();
    }
}
