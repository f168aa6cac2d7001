/*
 * Shows the activity rules page in a WebView under a fixed title, with a back button that finishes
 * the activity.
 */
package com.jaltavik.jaltavik.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.WebViewUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.appointment_activity)
public class AppointMentActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    WebView wb_appointment;

    @Override
    protected void initViews() {
        layout_tv.setText("活动规则");
        // Hands the view and the VisitAppointMent address to WebViewUtil to load.
        WebViewUtil.setWebView(wb_appointment, UrlUtil.VisitAppointMent);
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
