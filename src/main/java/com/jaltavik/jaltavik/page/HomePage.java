/*
 * Builds the home screen fragment: a tab pager of child fragments, a search bar that opens the
 * search activity, a map icon that opens a dialog for choosing a navigation app, and a location
 * client whose fixes are saved to shared preferences. Location starts only from the permission
 * callback mPermissionGrant, which calls initLocation and then startLocation. The client and its
 * option object are kept in fields until onDestroy releases them. A result arriving in
 * onActivityResult opens the user center with an id cut from the returned text.
 */
package com.jaltavik.jaltavik.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.HomeSearchActivity;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.fragment.HomePageHot;
import com.jaltavik.jaltavik.utils.AMapUtil;
import com.jaltavik.jaltavik.utils.LocationUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.PermissionUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomePage extends Fragment {

    /**
     * ViewPager数据源
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * tab名称
     */
    private String[] tabNames = {"热门推荐", "精品购物", "特色美食","文创空间",};
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * tabs
     */
    private PagerSlidingTabStrip tabs;
    /**
     * Clicking it opens HomeSearchActivity, the same as tapping home_relative.
     */
    private EditText edit_text_search;
    private RelativeLayout home_relative;

        /**
         * Acts only on RESULT_OK. It reads the "result" extra, drops its first 7 characters and
         * passes the rest as "id" to UserCenterTwoActivity. A 12-character text keeps characters 7
         * to 11, a text of exactly 7 characters gives an empty id, and anything shorter returns
         * without starting anything.
         */
        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), UserCenterTwoActivity.class);
                String result = data.getExtras().getString("result");
                if (result.length() < 7) {
                    return;
                }
                String sub1 = result.substring(7, result.length());
                intent.putExtra("id", sub1);
                startActivity(intent);
            }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and its root is kept in mHomePage, so the
        // findViewById calls below and the returned view all use it.
        mHomePage = View.inflate(getActivity(), R.layout.home_page, null);

        // Runs each time the view is created. Results come back through onRequestPermissionsResult
        // to mPermissionGrant, whose granted callback starts the location client.
        PermissionUtil.requestMultiPermissions(getActivity(), mPermissionGrant);
        // fragmentList must be filled before the adapter is set below, because MyAdapter reads its
        // count and pages straight from that list.
        initFragment();
        home_relative = mHomePage.findViewById(R.id.home_relative);
        viewPager = (ViewPager) mHomePage.findViewById(R.id.home_viewpage);
        edit_text_search = mHomePage.findViewById(R.id.edit_text_search);
        viewPager.setOnPageChangeListener(new ViewPagerListener());
        /**
         * getFragmentManager 嵌套fragment使用getChildFragmentManager()
         */
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // home_relative and edit_text_search both open HomeSearchActivity, so a tap anywhere on
        // the search bar goes to the same screen.
        home_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
            }
        });

        edit_text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
            }
        });

        // The map icon opens the navigation-app chooser built in showMapDialog.
        mHomePage.findViewById(R.id.iv_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapDialog();
            }
        });

        return mHomePage;
    }

    /**
     * Passes the results to PermissionUtil with the same mPermissionGrant given in onCreateView.
     * That is how the granted callback, and so the location start, is reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtil.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Shows a full-screen dialog with two map-app rows. For each row, AMapUtil.isInstallByRead
     * decides whether the download link or the check mark is shown. Tapping a row dismisses the
     * dialog before handing off to AMapUtil.
     */
    private void showMapDialog() {

        final View mapView = View.inflate(getActivity(), R.layout.map_dialog, null);
        // createNoTitleDialog has already shown the dialog, so the listeners below are attached to
        // a visible dialog and close it through this reference.
        final Dialog noTitleDialog = createNoTitleDialog(mapView);

        final RelativeLayout rl_gaode = mapView.findViewById(R.id.rl_gaode);
        final RelativeLayout rl_baidu = mapView.findViewById(R.id.rl_baidu);
        final TextView tv_gaode_download = mapView.findViewById(R.id.tv_gaode_download);
        final TextView tv_baidu_download = mapView.findViewById(R.id.tv_baidu_download);
        final ImageView iv_gaode_checked = mapView.findViewById(R.id.iv_gaode_checked);
        final ImageView iv_baidu_checked = mapView.findViewById(R.id.iv_baidu_checked);
        final RelativeLayout rl_map = mapView.findViewById(R.id.rl_map);
        // Tapping rl_map closes the dialog without choosing an app.
        rl_map.setOnClickListener(v -> {
            noTitleDialog.dismiss();
        });

        // For each app exactly one of the two views is visible: the check mark when the package is
        // found, the download link otherwise.
        if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
            tv_gaode_download.setVisibility(View.GONE);
            iv_gaode_checked.setVisibility(View.VISIBLE);
        } else {
            tv_gaode_download.setVisibility(View.VISIBLE);
            iv_gaode_checked.setVisibility(View.GONE);
        }

        if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
            tv_baidu_download.setVisibility(View.GONE);
            iv_baidu_checked.setVisibility(View.VISIBLE);
        } else {
            tv_baidu_download.setVisibility(View.VISIBLE);
            iv_baidu_checked.setVisibility(View.GONE);
        }

        rl_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
                // The dialog is dismissed first. The fixed string arguments are passed unchanged,
                // and their meaning is set inside AMapUtil.goToNaviActivity.
                AMapUtil.goToNaviActivity(getActivity(),
                        "Jaltavik",
                        null,
                        "37.68",
                        "112.75 ",
                        "1",
                        "2");
            }
        });

        rl_baidu.setOnClickListener(v -> {
            noTitleDialog.dismiss();
            AMapUtil.gotoBaiDuMap(getActivity());
        });

        // Opens the store page through a market: URI with the new-task flag. Any exception while
        // starting, such as no app handling that URI, ends in a toast instead of a crash.
        tv_gaode_download.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(getActivity(), "您没有安装应用市场");
            }
        });

        // Same store fallback as above, for the package checked in the rl_baidu row.
        tv_baidu_download.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(getActivity(), "您没有安装应用市场");
            }
        });
    }

    /**
     * 创建无头对话框
     *
     * @param contentView
     * @return
     */
    protected Dialog createNoTitleDialog(View contentView) {
        // Uses the Dialog_Fullscreen style and calls show() before returning, so callers get a
        // dialog that is already visible.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Applies locationOption, rebuilt by resetOption, in place of the defaults set in
     * initLocation, then starts the client. It is reached only after initLocation, which is what
     * makes locationClient non-null here.
     */
    private void startLocation() {
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        Toast.makeText(getActivity(), "定位启动", Toast.LENGTH_SHORT).show();
        locationClient.startLocation();
    }


    /**
     * Sets GPS first, address lookup, caching and latest-fix on the shared locationOption. It then
     * parses the fixed strings into a 1000 ms request interval and a 10000 ms HTTP timeout.
     */
    private void resetOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setLocationCacheEnable(true);
        //setOnceLocationLatest(true)：返回最新的定位信息
        locationOption.setOnceLocationLatest(true);
        // If the string were blank or not numeric, the empty check and the try block would leave
        // the current interval unchanged instead of throwing.
        String strInterval = "1000";
        if (!TextUtils.isEmpty(strInterval)) {
            try {
                // 设置发送定位请求的时间间隔
                locationOption.setInterval(Long.valueOf(strInterval));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String strTimeout = "10000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try {
                // 设置网络请求超时时间
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化定位客户端
     */
    private void initLocation() {
        // Destroying any earlier client before building a new one means repeated calls leave only
        // one live client.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        // 初始化client
        locationClient = new AMapLocationClient(getActivity());
        // 设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds the option set applied in initLocation. startLocation later applies
        // locationOption in its place, so these values hold only between the two calls.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置gps不优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间为30秒
        mOption.setHttpTimeOut(30000);
        //设置定位间隔为2秒
        mOption.setInterval(2000);
        //设置返回逆地理地址信息
        mOption.setNeedAddress(true);
        //设置为持续定位
        mOption.setOnceLocation(false);
        //设置不等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //设置网络请求的协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        return mOption;
    }

    //权限授予回调
    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // A fresh client is built before starting, so startLocation finds locationClient set.
            initLocation();
            startLocation();
        }
    };

    //声明定位参数
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A non-null result with error code 0 is logged as a success through
            // LocationUtils.getLocationStr and saved for NearPeople.
            if (null != loc && loc.getErrorCode() == 0) {
                //解析定位结果
                log("定位成功 : " + LocationUtils.getLocationStr(loc));
                // Both coordinates are stored as text and overwritten on each successful fix. A
                // failed or null fix only logs, and leaves the last saved pair unchanged.
                SharedPreferencesUtil.putString(getActivity(), "Latitude", String.valueOf(loc.getLatitude()));
                SharedPreferencesUtil.putString(getActivity(), "Longitude", String.valueOf(loc.getLongitude()));
            } else if (null != loc) {
                log("定位失败 : " + loc.getErrorCode() + " " + loc.getErrorInfo());
            } else {
                log("定位失败，loc is null");
            }
        }
    };

    /**
     * Null until initLocation runs, and null again after destroyLocation.
     */
    private AMapLocationClient locationClient = null;

    /**
     * Root view built in onCreateView, returned to the framework and used for every view lookup.
     */
    private View mHomePage;

    /**
     * Clearing first keeps a recreated view from adding a second HomePageHot. The list always ends
     * with exactly one page.
     */
    private void initFragment() {
        fragmentList.clear();
        fragmentList.add(new HomePageHot());
    }


    /**
     * All location messages go to LogUtils.e under the tag "tzy".
     */
    private void log(String log) {
        LogUtils.e("tzy", log);
    }

    /**
     * All three callbacks are empty, so page changes trigger nothing here.
     */
    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by the same index as fragmentList. The pager asks only for
            // positions below getCount, which is fragmentList.size().
            return tabNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is released when the fragment is destroyed, not when its view is, so the client
        // keeps running across view recreation.
        destroyLocation();

    }

    private void destroyLocation() {
        // Does nothing when locationClient is already null, so a second call, or a call before
        // permission was granted, has no effect.
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

}
