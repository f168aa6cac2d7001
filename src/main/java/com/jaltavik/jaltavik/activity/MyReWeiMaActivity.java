/*
 * Shows a user's QR-code card for the id passed in the "erweiuserId" intent extra. The layout and
 * views are bound by AndroidAnnotations through @EActivity and @ViewById by name. initViews fires
 * two independent posts. One loads the profile (name, school, sex icon, photo) and draws a QR code
 * from the returned user id. The other loads the expert status that toggles a badge. Either
 * callback may finish first, because they touch different views.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenStatesBean;
import com.jaltavik.jaltavik.bean.UserCenterBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述： 我的二维码
 */
@EActivity(R.layout.my_reweima_activity)
public class MyReWeiMaActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;

    @ViewById
    protected TextView text_title, layout_tv;

    @ViewById
    protected ImageView iv_reweima, my_er_photo, iv_logo, sex_logo, iv_daren_logo;

    @ViewById
    protected TextView tv_person_name, tv_school;


    /**
     * If the intent or the extra is empty, neither request is sent and the views keep their layout
     * defaults.
     */
    @Override
    protected void initViews() {
        layout_tv.setText("我的二维码");
        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            String erweiuserId = intent.getStringExtra("erweiuserId");
            if (!TextUtils.isEmpty(erweiuserId)) {
                getOtherUserInfo(erweiuserId);
                getDarenStauts(erweiuserId);
            }
        }
    }

    /**
     * Posts the id as "otherUserId" to the expert-status endpoint.
     */
    private void getDarenStauts(String userId) {
        HashMap<String, Object> darenStatusMap = new HashMap<>();
        darenStatusMap.put("otherUserId", userId);
        OkHttpUtil.post_execute(UrlUtil.DARENSTATE, darenStatusMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // When the code is not "0", the badge keeps its current visibility.
                DoyenStatesBean daRenStautsBean = gson.fromJson(result, DoyenStatesBean.class);
                if ("0".equals(daRenStautsBean.getCode())) {
                    String status = daRenStautsBean.getDatas().getStatus();
                    // 只有状态 "1" 显示达人标志
                    if ("0".equals(status)) {
                        iv_daren_logo.setVisibility(View.GONE);
                    } else if ("1".equals(status)) {
                        iv_daren_logo.setVisibility(View.VISIBLE);
                    } else if ("2".equals(status)) {
                        iv_daren_logo.setVisibility(View.GONE);
                    } else {
                        iv_daren_logo.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Posts the id as "otherUserId" and fills the card only when the response code is "0".
     */
    private void getOtherUserInfo(String otherUserId) {
        HashMap<String, Object> otherUserInfoMap = new HashMap<>();
        otherUserInfoMap.put("otherUserId", otherUserId);
        OkHttpUtil.post_execute(UrlUtil.OTHERUSER, otherUserInfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                UserCenterBean userCenterBean = gson.fromJson(result, UserCenterBean.class);
                if ("0".equals(userCenterBean.getCode())) {
                    // The id encoded below comes from the response, not from the otherUserId
                    // argument.
                    String userId = userCenterBean.getDatas().getUserId();
                    tv_person_name.setText(userCenterBean.getDatas().getNickName());
                    tv_school.setText(userCenterBean.getDatas().getSchool());
                    String sex = userCenterBean.getDatas().getSex();
                    if ("0".equals(sex)) {//0:男 其他：女
                        sex_logo.setVisibility(View.VISIBLE);
                        sex_logo.setImageResource(R.mipmap.nan_biaozhi);
                    } else {
                        sex_logo.setVisibility(View.VISIBLE);
                        sex_logo.setImageResource(R.mipmap.nv_biaozhi);
                    }
                    // The same photo URL is loaded into two views.
                    ImageLoadUtil.imageLoad_GlideThree(my_er_photo, UrlUtil.IMAGEPATH + userCenterBean.getDatas().getPhoto());
                    ImageLoadUtil.imageLoad_GlideThree(iv_logo, UrlUtil.IMAGEPATH + userCenterBean.getDatas().getPhoto());
                    // For example, a user id of "42" encodes as "userId:42".
                    String s = "userId:" + userId;
                    // Only an empty string leads to the login screen. A null id falls through to
                    // the else branch and encodes "userId:null".
                    if ("".equals(userId)) {
                        UIHelper.statrtLoginActivity(mActivity);
                    } else {
                        try {
                            // Draws a 500×500 code with no logo argument. If it throws, the trace
                            // is printed and iv_reweima stays unchanged.
                            Bitmap bitmap = EncodingUtils.createQRCode(s, 500, 500, null);
                            iv_reweima.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * Bound by method name to the iv_return view.
     */
    @Click
    protected void iv_return() {
        MyReWeiMaActivity.this.finish();
    }
}
