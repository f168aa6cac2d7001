/*
 * Base for the app's AndroidAnnotations activities: after views are injected, initActivity stores
 * the activity in mActivity and calls the subclass's initViews. The RxBus helpers post events and
 * collect each subscription in one composite, which onDestroy clears. The photo flow runs in
 * order: showChoosePhotoDialog starts the camera or the image selector, onActivityResult gathers
 * the chosen paths, and uploadMultiImg compresses, rotates and uploads each one through
 * uploadImage on a background thread. uploadImage shows a shared progress dialog, and uploadPhoto
 * and uploadPhotoFinish dismiss it on the UI thread; subclasses override these hooks to use the
 * results.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.ParseUtils;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.photo.Crop;
import com.jaltavik.jaltavik.utils.photo.PhotoUtils;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.garbenia.library.util.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Progress dialog created on first showDialog and reused after that; it is shared by every
     * upload this activity makes.
     */
    private Dialog mDialog;
    /**
     * Set in initActivity, so it is null until the views have been injected.
     */
    protected BaseActivity mActivity;
    /**
     * Request code for the image selector; onActivityResult uses it to tell selector results from
     * camera results.
     */
    public static final int REQUEST_IMAGE = 7468;

    @AfterViews
    void initActivity() {
        mActivity = this;
        initViews();
    }

    /**
     * Holds every receive_RxBus subscription so they can all be released together in onDestroy.
     */
    private final CompositeSubscription mBusSubscriptions = new CompositeSubscription();

    protected void post_RxBus(Object rxEvent) {
        RxBus.getDefault().post(rxEvent);
    }

    /**
     * Events are delivered on the main thread, so onNext may touch views. The Subscription is
     * released in onDestroy.
     */
    protected <T> void receive_RxBus(Class<T> classType, Action1<T> onNext) {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(classType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext));
    }

    /**
     * Same as the main-thread variant, but the caller picks the scheduler, so onNext must not
     * touch views unless that scheduler is the main thread.
     */
    protected <T> void receive_RxBus(Class<T> classType, Scheduler scheduler, Action1<T> onNext) {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(classType)
                .observeOn(scheduler)
                .subscribe(onNext));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy stops bus events from reaching handlers of an activity
        // being destroyed; the composite can still take new subscriptions after clear.
        mBusSubscriptions.clear();
        super.onDestroy();
    }

    /**
     * 自定义Dialog
     *
     * @param view
     */
    protected Dialog createNoTitleDialog(View view) {
        // The dialog is shown before it is returned, so the caller only has to dismiss it.
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    protected void log(String s) {
        // Every message goes to the error log under the fixed tag "tzy", whatever the subclass.
        LogUtils.e("tzy", s);
    }

    protected void toast(String s) {
        ToastUtil.show(s);
    }

    protected <T> T parseDataInActivity(String jsonStr, Class<T> targetClass) {
        return ParseUtils.parseData(jsonStr, targetClass);
    }

    protected boolean isEmpty(Object... object) {
        return IsEmptyUtils.isEmpty(object);
    }

    protected abstract void initViews();

    protected View inflate(int res) {
        View view = LayoutInflater.from(this).inflate(res, null);
        return view;
    }

    /**
     * Typed view lookup that returns null instead of searching when isEmpty reports the given view
     * as empty.
     */
    public <T extends View> T $(View view, @IdRes int id) {
        return isEmpty(view) ? null : view.<T>findViewById(id);
    }

    /**
     * Hook run through the callback that uploadImage hands to the uploader; the base only hides
     * the progress dialog, and subclasses override it to get the uploaded key and bitmap.
     */
    @UiThread
    protected void uploadPhoto(String photoKey, Bitmap bitmap) {
        dismissDialog();
    }

    /**
     * Runs on the UI thread after a batch finishes; the list holds one key per uploaded path, in
     * input order.
     */
    @UiThread
    protected void uploadPhotoFinish(ArrayList<String> urlKeyList) {
        dismissDialog();
    }

    /**
     * 显示选择图片对话框
     */
    protected void showChoosePhotoDialog() {
        // Each button dismisses the dialog after starting its action, and the results come back
        // through onActivityResult.
        View mView_report = View.inflate(this, R.layout.view_choose_photo, null);
        final Dialog dialog = createNoTitleDialog(mView_report);
        Button bt_take_photo = (Button) mView_report.findViewById(R.id.bt_take_photo);
        Button bt_choose_photo = (Button) mView_report.findViewById(R.id.bt_choose_photo);
        Button bt_cancel = (Button) mView_report.findViewById(R.id.bt_cancel);

        bt_take_photo.setOnClickListener(view -> {
            Crop.takePhoto(this);
            dialog.dismiss();
        });
        bt_choose_photo.setOnClickListener(view -> {
            UIHelper.startMultiImageSelectorActivityForResult(this, true, 1, 1, REQUEST_IMAGE);
            dialog.dismiss();
        });
        bt_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so no upload starts and the progress dialog is
        // never shown.
        if (resultCode == RESULT_OK) {
            // The camera returns no paths in the Intent, so the path Crop recorded is wrapped in a
            // one-item list and uses the same upload path as the gallery.
            if (requestCode == Crop.REQUEST_TAKE_PHOTO) {//拍照后的Uri
                String photoPath = Crop.getPhotoPath();
                List<String> ImgPathList = new ArrayList<>();
                ImgPathList.add(photoPath);
                uploadMultiImg(ImgPathList);
                log(photoPath);
            } else if (requestCode == REQUEST_IMAGE) {//从相册返回
                // The selector returns its paths under the "select_result" extra.
                List<String> ImgPathList = data.getStringArrayListExtra("select_result");
                uploadMultiImg(ImgPathList);
                log(ImgPathList.toString());
            }
        }
    }

    /**
     * 多图上传
     * @param imgPathList 多图路径（因为使用了多图选择器，所以可以多图上传，如只有一张，就传集合终的一个地址即可）
     */
    @Background
    protected void uploadMultiImg(List<String> imgPathList) {
        // Every path adds one entry, including whatever uploadImage returns when it fails, so
        // keyList lines up with imgPathList by index.
        ArrayList<String> keyList = new ArrayList<>();
        for (int i = 0; i < imgPathList.size(); i++) {
            String path = imgPathList.get(i);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            String key = uploadImage(uri, null);
            keyList.add(key);
        }
        uploadPhotoFinish(keyList);
    }

    /**
     * 单图上传
     * @param uri 图片uri
     */
    @Background
    protected void uploadOneImg(Uri uri) {
        ArrayList<String> keyList = new ArrayList<>();
        String key = uploadImage(uri, null);
        keyList.add(key);
        uploadPhotoFinish(keyList);
    }

    /**
     * Compresses the image at the Uri, rotates it using its file path, writes the result to a
     * local file and uploads that file under a random key. It returns the uploader's key, or null
     * when no compressed file could be written.
     */
    protected String uploadImage(Uri uri, Object o) {
        PhotoUtils.CompressOptions compressOptions = new PhotoUtils.CompressOptions();
        //设置要压缩照片的Uri
        compressOptions.uri = uri;
        Bitmap bitmap = PhotoUtils.compressFromUri(this, compressOptions);
        //图片旋转
        String filePath = PhotoUtils.getFilePath(this, uri);
        bitmap = PhotoUtils.rotatePhoto(filePath, bitmap);
        File fileSave = PhotoUtils.compressFile(compressOptions, bitmap);//生成压缩文件到本地路口
        // A failed compression uploads nothing and gives no key, as a failed upload does.
        if (fileSave == null) {
            return null;
        }
        // A fresh key for each upload; the uploadPhoto callback receives it with ".jpg" appended.
        final String fileKey = RandomFileKeyUtils.getRandomFileKey();
        // Copied into a final local because the anonymous Runnable below cannot capture the
        // reassigned bitmap variable.
        final Bitmap finalBitmap = bitmap;
        //图片上传到阿里云并显示上传进度条
        showDialog();
        String key = AliUploadFileUtils.syncUpLoadFile(this, fileKey, fileSave, new Runnable() {
            @Override
            public void run() {
                uploadPhoto(fileKey + ".jpg", finalBitmap);
            }
        });

        return key;
    }


    @UiThread
    public void showDialog() {
        // Creates the dialog only once, so repeated calls reuse one instance.
        if (isEmpty(mDialog)) {
            mDialog = ProgressDialogUtil.create(this, "数据正在上传中，请耐心等待哦");
        }
        mDialog.show();
    }

    @UiThread
    public void dismissDialog() {
        // Safe to call when no dialog was ever created or it is already hidden; both cases do
        // nothing.
        if (!isEmpty(mDialog) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
