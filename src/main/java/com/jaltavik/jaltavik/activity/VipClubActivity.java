/*
 * Shows the member-club screen: it sets the title, fetches the user's profile and fills in the
 * avatar, level badge, growth figures and a progress bar toward the next level. getUserInfo runs
 * once from initViews, and the views are filled only when the response code is "0". A single click
 * handler sends four privilege rows to their own activities, and the back icon finishes the
 * screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.vipclub_activity)
public class VipClubActivity extends BaseActivity {
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected CircleImageView iv_vip_portrait;
    @ViewById
    protected TextView tv_vip_name;
    @ViewById
    protected TextView tv_vip_source;
    @ViewById
    protected TextView tv_startnumber;
    @ViewById
    protected TextView tv_totalnumber;
    @ViewById
    protected ProgressBar vip_progressBar;

    private int mSourceClass = 0;

    @Override
    protected void initViews() {
        layout_tv.setText("会员俱乐部");
        getUserInfo();
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        HashMap<String, Object> userMap = new HashMap<>();
        // The map is empty, so the request carries no parameters of its own.
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = parseDataInActivity(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    PersonalnfoBean.DatasBean datas = personalnfoBean.getDatas();
                    // The photo value is appended to IMAGEPATH, and head_bg is shown until the
                    // image loads or if it fails.
                    Picasso.with(mActivity)
                            .load(UrlUtil.IMAGEPATH + datas.getPhoto())
                            .placeholder(R.mipmap.head_bg)
                            .into(iv_vip_portrait);
                    // Only the string "0" selects the boy badge; any other value, including null,
                    // gets the girl badge.
                    if ("0".equals(datas.getSex())) {//0男
                        tv_vip_source.setBackgroundResource(R.mipmap.xin_boy);
                    } else {
                        tv_vip_source.setBackgroundResource(R.mipmap.xin_girl);
                    }
                    tv_vip_source.setText(datas.getLevelName());
                    tv_startnumber.setText(datas.getGrowthValue());
                    tv_totalnumber.setText("/" + datas.getUpgradeValue());
                    tv_vip_name.setText(datas.getNickName());
                    // Both values must be integer strings, or parseInt throws
                    // NumberFormatException. For example, growth "350" and upgrade "1000" show
                    // "350" and "/1000" and fill 35% of the bar; the maximum is set before the
                    // progress so the progress is measured against it.
                    vip_progressBar.setMax(Integer.parseInt(datas.getUpgradeValue()));
                    vip_progressBar.setProgress(Integer.parseInt(datas.getGrowthValue()));
                }
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * One handler serves the four rows by switching on the clicked view's id; each id opens its
     * own activity.
     */
    @Click({R.id.ll_birth, R.id.ll_festial, R.id.ll_service, R.id.ll_e_money})
    protected void privilegeCenter(View v) {
        switch (v.getId()) {
            case R.id.ll_birth:
                startActivity(new Intent(mActivity, BirthdayActivity_.class));
                break;
            case R.id.ll_festial:
                startActivity(new Intent(mActivity, FestivalActivity_.class));
                break;
            case R.id.ll_service:
                startActivity(new Intent(mActivity, ServicesActivity_.class));
                break;
            case R.id.ll_e_money:
                startActivity(new Intent(mActivity, EMoneyActivity_.class));
                break;
        }
    }
}
