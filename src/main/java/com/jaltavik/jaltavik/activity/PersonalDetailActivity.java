/*
 * Shows another user's profile from two separate POSTs keyed by the id that initViews reads from
 * the "UserId" preference. One fills the avatar, name, sex icon, school, major line, level, growth
 * bar and signature; the other fills the expert label. The two responses write different views, so
 * they may arrive in either order. The posts link opens UserCenterTwoActivity with the same id,
 * and nothing is requested when the id is empty.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenStateBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 他人的个人资料: 头像、昵称、性别、学校专业、等级与成长值、达人认证和签名; 可去看TA的帖子。
 * 用户id由调用方打开前写入偏好 "UserId"。
 */
@EActivity(R.layout.personal_detail_activity)
public class PersonalDetailActivity extends BaseActivity {

    @ViewById
    ImageView iv_personal_photo, iv_personal_sex;
    @ViewById
    TextView tv_personal_nickname, tv_personal_school, tv_personal_study, tv_personal_level,
            tv_personal_growth, tv_personal_daren, tv_personal_signature;
    @ViewById
    ProgressBar pb_personal_growth;

    private String mUserId;

    @Override
    protected void initViews() {
        // Read on every initViews, so the caller must write "UserId" before starting this screen;
        // the default "" goes to the empty check below.
        mUserId = SharedPreferencesUtil.getString(mActivity, "UserId", "");
        if (isEmpty(mUserId)) {
            toast("该用户不存在");
            // Returns before either request, so the screen keeps its layout defaults and stays
            // open.
            return;
        }
        getUserInfo();
        getDaRenState();
    }

    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("otherUserId", mUserId);
        OkHttpUtil.post_execute(UrlUtil.OTHERUSER, map, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean bean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(bean.getCode())) {
                    PersonalnfoBean.DatasBean user = bean.getDatas();
                    // The server sends a relative photo path that is appended to IMAGEPATH;
                    // head_bg shows while the image loads.
                    Picasso.with(mActivity).load(UrlUtil.IMAGEPATH + user.getPhoto()).placeholder(R.mipmap.head_bg).into(iv_personal_photo);
                    tv_personal_nickname.setText(user.getNickName());
                    // "0" 是男
                    iv_personal_sex.setImageResource("0".equals(user.getSex()) ? R.mipmap.nan_biaozhi : R.mipmap.nv_biaozhi);
                    tv_personal_school.setText(user.getSchool());
                    // The string resource formats major and entrance year into one line.
                    tv_personal_study.setText(getString(R.string.personal_detail_study, user.getSpecialty(), user.getEntranceYear()));
                    tv_personal_level.setText(user.getLevelName());
                    // The upgrade value is the bar's maximum and the growth value its progress.
                    // For example, growth "120" with upgrade "300" fills 40% of the bar and the
                    // text reads "120/300".
                    pb_personal_growth.setMax(Integer.parseInt(user.getUpgradeValue()));
                    pb_personal_growth.setProgress(Integer.parseInt(user.getGrowthValue()));
                    tv_personal_growth.setText(user.getGrowthValue() + "/" + user.getUpgradeValue());
                    // An empty signature is replaced by the no-signature string.
                    tv_personal_signature.setText(isEmpty(user.getSignature())
                            ? getString(R.string.personal_detail_no_signature) : user.getSignature());
                }
            }
        });
    }

    // 达人认证状态, "1" 是已认证
    private void getDaRenState() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("otherUserId", mUserId);
        OkHttpUtil.post_execute(UrlUtil.DARENSTATE, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Unlike the profile call, this response code is not checked; only the status
                // field decides the label.
                DoyenStateBean.DatasBean state = gson.fromJson(result, DoyenStateBean.class).getDatas();
                // A certified user shows the class name from the response; any other status,
                // including null, shows the no-expert string.
                tv_personal_daren.setText("1".equals(state.getStatus())
                        ? state.getClassName() : getString(R.string.personal_detail_no_daren));
            }
        });
    }

    @Click
    void tv_personal_posts() {
        // Hands the id on through the "id" extra rather than the preference.
        Intent intent = new Intent(mActivity, UserCenterTwoActivity.class);
        intent.putExtra("id", mUserId);
        startActivity(intent);
    }

    @Click
    void iv_return() {
        finish();
    }
}
