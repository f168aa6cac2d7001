/*
 * About screen whose AndroidAnnotations bindings link each field and click method to the view id
 * of the same name. It sets the title and offers back navigation, the service agreement, a version
 * check and rating the app. Rating builds a list of market package names, keeps those installed on
 * the device and opens the app's detail page in the first one left; if none is installed it shows
 * a dialog offering a download page in the browser.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.AppCommentUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.VersionUpdateUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Des:关于伊甸城
 */
@EActivity(R.layout.about_jaltavik_activity)
public class AboutJaltaVikActivity extends BaseActivity {
    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    RelativeLayout rl_service;
    @ViewById
    RelativeLayout check_version;
    @ViewById
    RelativeLayout give_me_mark;
    private ArrayList<String> weAppList = new ArrayList<>();
    @Override
    protected void initViews() {
        layout_tv.setText("关于伊甸城");

    }

    @Click
    protected void rl_service() {
        // Stores "1" under the "service" key before opening the agreement screen, which presumably
        // reads it to choose what to show.
        SharedPreferencesUtil.putString(mActivity, "service", "1");
        startActivity(new Intent(mActivity, UserArgrementActivity_.class));
    }
    @Click
    protected void iv_return() {
        finish();
    }
    @Click
    protected void check_version() {
        // The "about" tag passed in tells the update utility which screen started the check.
        VersionUpdateUtil v = new VersionUpdateUtil(this,"about");
        v.getVertionNo();
    }

    @Click
    protected void give_me_mark() {
        weAppList.add("com.qihoo.appstore");           //  360手机助手
        weAppList.add("com.huawei.appmarket");          //  华为应用商店
        weAppList.add("com.tencent.android.qqdownloader");  //  应用宝
        weAppList.add("com.xiaomi.market");             //  小米应用商店
        weAppList.add("com.oppo.market");               //  OPPO应用商店
        weAppList.add("com.meizu.mstore");              //  魅族应用商店
        weAppList.add("com.lenovo.leos.appstore");      //  联想应用商店
        weAppList.add("com.pp.assistant");              //  PP助手
        weAppList.add("com.baidu.appsearch");           //  百度手机助手
        weAppList.add("com.bbk.appstore");              //  vivo应用商店
        weAppList.add("com.yingyonghui.market");        //  应用汇
        weAppList.add("com.wandoujia.phoenix2");        //  豌豆荚
        weAppList.add("com.hiapk.marketpho");           //  安卓市场
        weAppList.add("com.sogou.appmall");             //  搜狗应用搜索
        weAppList.add("com.sec.android.app.samsungapps");    //  三星应用商店
        weAppList.add("com.gionee.aora.market");        //  金立商城
        // This list is only logged; the market choice below uses the filtered weAppList instead.
        ArrayList<String> lists=AppCommentUtils.queryInstalledMarketPkgs(this);
        //打印输出手机中安装的应用市场。
        for(int i=0;i<lists.size();i++){
            LogUtils.e("111111111111","包名："+lists.get(i));
        }
        //过滤掉用户手机中没有的应用市场。
        ArrayList<String> list=AppCommentUtils.filterInstalledPkgs(this, weAppList);

        // An empty filtered list means none of the listed markets is installed, so the dialog
        // appears; otherwise the first entry of the filtered result opens the detail page for this
        // app's own package name.
        if(list.size()==0){  //没有安卓市场
            Dialog dialog= downloadDialog();
            // Touching outside the dialog does not close it, so only the two buttons can dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else{
            AppCommentUtils.launchAppDetail(this, "com.jaltavik.jaltavik", list.get(0));
        }
    }

    Dialog downloadDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.black_list_dialog);
        // The transparent window background lets the shape drawn by the dialog layout show without
        // the default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send);
        content.setText("您还没有安装应用宝,是否安装~");
        // The view with id cancel gets the affirmative label and opens the download page, while
        // send gets the negative label and only dismisses the dialog.
        cancel.setText("是");
        send.setText("否");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://migmkt.qq.com/g/myapp01/170331-yyb.html?ADTAG=buy.smpz.yyb001");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AboutJaltaVikActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
