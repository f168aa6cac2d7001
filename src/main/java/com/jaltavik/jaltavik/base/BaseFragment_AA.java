/*
 * Base for AndroidAnnotations fragments. The @EFragment annotation lets the generated subclass
 * inject views and then call init, which stores the activity and runs requestData4Net before
 * initListener. Subclasses register RxBus handlers with receive_RxBus, and every such subscription
 * is dropped in onDestroyView. Other helpers log, toast, parse JSON, test emptiness, inflate
 * layouts and look up typed views.
 */
package com.jaltavik.jaltavik.base;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.ParseUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.garbenia.library.util.RxBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EFragment
public abstract class BaseFragment_AA extends Fragment {

    protected Activity mActivity;
    private static final String TAG = "BaseFragment_AA";
    private final CompositeSubscription mBusSubscriptions = new CompositeSubscription();

    /**
     * 初始化布局
     */
    @AfterViews
    protected void init() {
        // Runs after view injection, so both abstract hooks may touch injected views, and the
        // request starts before the listeners are attached.
        mActivity = getActivity();
        requestData4Net();
        initListener();
    }

    /**
     * RxBus
     * 发送消息
     */
    protected void post_RxBus(Object event) {
        RxBus.getDefault().post(event);
    }

    /**
     * RxBus
     * 接收事件
     */
    protected <T> void receive_RxBus(Class<T> eventType, Action1<T> next) {
        // Handlers default to the main thread so they can update views, and each subscription is
        // kept so it can be released when the view is destroyed.
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next));
    }

    /**
     * RxBus
     * 接收事件
     */
    protected <T> void receive_RxBus(Class<T> eventType, Scheduler scheduler, Action1<T> next) {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(eventType)
                .observeOn(scheduler)
                .subscribe(next));
    }

    @Override
    public void onDestroyView() {
        // Uses clear, not unsubscribe, so a recreated view can register handlers again.
        mBusSubscriptions.clear();
        super.onDestroyView();
    }

    /*初始化监听器*/
    protected abstract void initListener();

    /*网络请求*/
    protected abstract void requestData4Net();

    /*log 日志*/
    protected void log(String msg) {
        LogUtils.e(TAG + "_tzy", msg);
    }


    /*吐司*/
    protected void toast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * 解析数据
     */
    protected <T> T parseData2Gson(String jsonData, Class<T> clazz) {
        return ParseUtils.parseData(jsonData, clazz);
    }

    /**
     * @return true 任一为空
     */
    protected boolean isEmpty(Object... o) {
        return IsEmptyUtils.isEmpty(o);
    }

    /*填充布局*/
    protected View inflate(@LayoutRes int resourceId) {
        View view = LayoutInflater.from(getActivity()).inflate(resourceId, null);
        return view;
    }

    protected <T> T findViewById(View view, @IdRes int ViewId, Class<T> clazz) {
        // The cast is unchecked, so a wrong T only shows up where the caller uses the result.
        T t = (T) view.findViewById(ViewId);
        return t;
    }


}
