/*
 * Collects static helpers that open the app's screens through Intents, each placing its arguments
 * under fixed extra keys that the target screen reads. The two image-picker helpers wrap the
 * launch in a Runnable and hand it to RequestPermissionUtils together with the camera and storage
 * permissions. They start MultiImageSelectorActivity for a result, so the caller's request code
 * comes back with the selection.
 */
package com.jaltavik.jaltavik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jaltavik.jaltavik.activity.LoginActivity;
import com.jaltavik.jaltavik.activity.PostDetailActivity_new_;
import com.jaltavik.jaltavik.activity.ReportActivity_;
import com.jaltavik.jaltavik.activity.SecondTopicActivity;
import com.jaltavik.jaltavik.activity.SecondTopicDetailListActivity;
import com.jaltavik.jaltavik.activity.TopicListActivity_;
import com.jaltavik.jaltavik.bean.CommunityListBean;
import com.jaltavik.jaltavik.utils.photo.MultiImageSelectorActivity;

public class UIHelper {

    //intent传的标题
    private final static String INTENT_TITLE = "intenttitle";

    private static final String TAG = "UIHelper";


    //启动LoginActivity
    public static void statrtLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    //启动SecondTopicDetailListActivity
    public static void startSecondTopicDetailListActivity(Context context, String labelName) {
        Intent intent = new Intent(context, SecondTopicDetailListActivity.class);
        // The label travels under the key mLabelName, so the target screen must read that exact
        // key.
        intent.putExtra("mLabelName", labelName);

        context.startActivity(intent);
    }

    //启动PostDetailActivity
    public static void startPostDetailActivity(Context context, CommunityListBean.DatasBean datasBean) {
        Intent intent = new Intent(context, PostDetailActivity_new_.class);
        // The whole list item goes into the Intent, so its type must be one that Intent extras
        // accept.
        intent.putExtra("mDatasBean", datasBean);
        context.startActivity(intent);
    }

    //启动ReportActivity
    public static void startReportActivity(Context context, String postId) {
        Intent intent = new Intent(context, ReportActivity_.class);
        intent.putExtra("mPostId", postId);
        context.startActivity(intent);
    }

    public static void startMultiImageSelectorActivityForResult(
            final Activity activity,
            final boolean isShowCamera,
            final int maxSelectCount,
            final int selectMode,
            final int requestCode) {
        // The Intent is built only inside run, so the picker opens only when
        // RequestPermissionUtils runs this Runnable for the three permissions listed below.
        RequestPermissionUtils.requestPermission(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // These three keys must match the ones MultiImageSelectorActivity reads, or it
                // will not see the caller's settings.
                intent.putExtra("show_camera", isShowCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("select_count_mode", selectMode);
                activity.startActivityForResult(intent, requestCode);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void startMultiImageSelectorActivityForResult(
            final Fragment fragment,
            final boolean isShowCamera,
            final int maxSelectCount,
            final int selectMode,
            final int requestCode) {
        RequestPermissionUtils.requestPermission(new Runnable() {
            @Override
            public void run() {
                // The fragment's host activity serves as the Intent context, but starting through
                // the fragment sends the result to the fragment's own onActivityResult with
                // requestCode.
                final Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", isShowCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("select_count_mode", selectMode);
                fragment.startActivityForResult(intent, requestCode);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 跳到主题列表
    public static void startTopicListActivity(Activity context) {
        Intent intent = new Intent(context, TopicListActivity_.class);
        context.startActivity(intent);

    }

    // 跳到二级主题文章列表
    public static void startSecondTopicActivity(Activity context, String name) {
        Intent intent = new Intent(context, SecondTopicActivity.class);
        // The topic name goes under INTENT_TITLE, so the target screen must read the title with
        // that same key.
        intent.putExtra(INTENT_TITLE,name);
        context.startActivity(intent);

    }
}
