/*
 * Base for fragments whose subclasses supply the view through initView and fill it through
 * initData, which the lifecycle calls in that order. onCreate stores the host activity in
 * mContext, onCreateView returns initView's result, and onActivityCreated runs initData once the
 * view exists. RxBus subscriptions made in initData are cleared in onDestroyView. Helpers cover
 * JSON parsing, logging, toasts, emptiness checks, layout inflation and a photo source dialog
 * whose buttons start the camera or an image picker.
 */
package com.jaltavik.jaltavik.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.ParseUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.photo.Crop;
import com.jaltavik.jaltavik.view.IsEmptyUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate, which runs before onCreateView, so initView and the inflate helper can
     * already use it.
     */
    public FragmentActivity mContext;
    private Dialog mDialog;

    /**
     * Request code passed when the photo dialog opens the image selector.
     */
    public static final int REQUEST_IMAGE = 7468;

    /** RxBus subscriptions made in initData, released with the view, since each new view runs initData again. */
    protected final CompositeSubscription mBusSubscriptions = new CompositeSubscription();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = initView();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Uses clear rather than unsubscribe so the composite stays usable, and the next view's
        // initData can add to it again.
        mBusSubscriptions.clear();
        super.onDestroyView();
    }

    /**
     * 解析数据
     */
    protected <T> T parseDataInFragment(String jsonData, Class<T> clazz) {
        return ParseUtils.parseData(jsonData, clazz);
    }

    protected void showChoosePhotoDialog() {
        // The dialog is built and shown before its buttons are wired, and each button dismisses it
        // after its own action.
        View mView_report = View.inflate(mContext, R.layout.personal_data_dialog, null);
        Dialog noTitleDialog = createNoTitleDialog(mView_report);
        Button bt_take_photo = (Button) mView_report.findViewById(R.id.bt_take_photo);
        Button bt_choose_photo = (Button) mView_report.findViewById(R.id.bt_choose_photo);
        Button bt_cancel = (Button) mView_report.findViewById(R.id.bt_cancel);
        bt_take_photo.setOnClickListener(v -> {
                    Crop.takePhoto(mContext);
                    noTitleDialog.dismiss();
                }
        );
        bt_choose_photo.setOnClickListener(v -> {
                    UIHelper.startMultiImageSelectorActivityForResult(mContext, true, 1, 1, REQUEST_IMAGE);
                    noTitleDialog.dismiss();
                }
        );
        bt_cancel.setOnClickListener(v -> noTitleDialog.dismiss());
    }

    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }


    /**
     * 初始化视图的方法
     */
    public abstract View initView();

    /**
     * 填充数据
     */
    protected abstract void initData();

    /**
     * log 日志
     */
    protected void log(String msg) {
        LogUtils.e("tzy", msg);
    }

    /**
     * 弹出吐司
     */
    protected void toast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * 解析数据
     */
    protected <T> T parseDataInActivity(String jsonData, Class<T> clazz) {
        return ParseUtils.parseData(jsonData, clazz);
    }

    /**
     * @return true 任一为空
     */
    protected boolean isEmpty(Object... o) {
        // Passes the whole argument array, so isEmpty(a, b) checks each argument, and per the doc
        // comment the result is true if any one is empty.
        return IsEmptyUtils.isEmpty(o);
    }

    /*填充布局*/
    protected View inflate(@LayoutRes int resourceId) {
        // With a null root, the layout's own root layout parameters are not applied until the view
        // is added to a parent.
        View view = LayoutInflater.from(mContext).inflate(resourceId, null);
        return view;
    }


}
