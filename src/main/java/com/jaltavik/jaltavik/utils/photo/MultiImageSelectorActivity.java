/*
 * Adapts the PhotoPickActivity picker to this selector's intent extras and hands the picked paths
 * back to the caller as an activity result.
 */
package com.jaltavik.jaltavik.utils.photo;

import android.content.Intent;

import com.garbenia.library.PhotoPickActivity;

import java.util.ArrayList;

/**
 * 相册选图（UIHelper.startMultiImageSelectorActivityForResult 启动），选图界面同 PhotoPickActivity。
 * extras：show_camera，max_select_count，select_count_mode（0 单选：点一下即返回；1 多选）。
 * 结果不走 RxBus，而是 RESULT_OK 加 extra "select_result"（ArrayList&lt;String&gt; 路径）。
 */
public class MultiImageSelectorActivity extends PhotoPickActivity {

    @Override
    protected void readExtras(Intent intent) {
        showCamera = intent.getBooleanExtra("show_camera", false);
        // Mode 0 forces a limit of one. Any other mode uses max_select_count, which defaults to 9,
        // and a missing mode counts as multi-select.
        maxCount = intent.getIntExtra("select_count_mode", 1) == 0 ? 1 : intent.getIntExtra("max_select_count", 9);
        selected = new ArrayList<>();
    }

    @Override
    protected void onPicked(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        finish();
    }
}
