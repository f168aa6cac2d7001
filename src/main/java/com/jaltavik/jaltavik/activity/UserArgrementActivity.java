/*
 * Shows one of two agreement pages in a WebView, picked by the "service" value in
 * SharedPreferences, and closes on the back button.
 */
package com.jaltavik.jaltavik.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.WebViewUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.userargrement_activity)
public class UserArgrementActivity extends BaseActivity {

    /**
     * Both page URLs are SHARE_PREFIX with a fixed path appended.
     */
    private String UserServiceUrl= UrlUtil.SHARE_PREFIX+"user/edenRegisterService.html";
    private String UserAboutEdyService= UrlUtil.SHARE_PREFIX+"outerPage/service.html";

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    WebView userarg_web;

    @Override
    protected void initViews() {

        String service=SharedPreferencesUtil.getString(mActivity,"service","");
        // An empty or missing "service" value loads no page and leaves the title unset. "0"
        // selects the user agreement page, and any other value selects the service agreement page.
        if (!TextUtils.isEmpty(service)) {
            if ("0".equals(service)){
                layout_tv.setText("用户协议");
                WebViewUtil.setWebView(userarg_web, UserServiceUrl);
            }else {
                layout_tv.setText("服务协议");
                WebViewUtil.setWebView(userarg_web, UserAboutEdyService);
            }
        }
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
