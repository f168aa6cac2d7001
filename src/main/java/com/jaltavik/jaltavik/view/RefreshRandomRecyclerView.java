/*
 * Wraps a RecyclerView in one of two pull-to-refresh layouts, picked at random once per instance
 * during construction: a circle-style SwipyRefreshLayout or a line-style SwipeLineRefreshLayout,
 * each inflated from its own layout. Callers set the layout manager and adapter through the
 * wrapper. They also register two Runnables, one for pulling down and one for pulling up. Both
 * layouts read those two fields when a gesture fires, so the Runnables can be set at any time
 * after construction. onRefreshFinish stops whichever indicator belongs to the chosen layout.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.view.SwipeRefreshLayout_circle.SwipyRefreshLayout;
import com.jaltavik.jaltavik.view.SwipeRefreshLayout_circle.SwipyRefreshLayoutDirection;
import com.jaltavik.jaltavik.view.SwipeRefreshLayout_line.SwipeLineRefreshLayout;
import com.hyphenate.easeui.utils.IsEmptyUtils;

import java.util.Random;

/**
 * 封装了 随机刷新布局,
 */

public class RefreshRandomRecyclerView extends FrameLayout {

    private static final String TAG = RefreshRandomRecyclerView.class.getSimpleName();

    private SwipyRefreshLayout mRl_root_swipyRe_refresh;
    private SwipeLineRefreshLayout mRl_root_line_refresh;

    private RecyclerView mRv_recyclerView;

    /**
     * 0 selects the circle layout and 1 the line layout; only the chosen layout's field is
     * assigned, and the other stays null.
     */
    private int mRandomRefreshView = 0;  // 使用随机刷新控件

    /**
     * Read when a gesture fires rather than handed to the layouts, so a later setter takes effect
     * on the next pull.
     */
    private Runnable mDownRefreshListener;  // 下拉刷新回调
    private Runnable mPullUpRefreshListener;// 上拉刷新回调

    public RefreshRandomRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshRandomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RefreshRandomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化View
     * @param context
     */
    private void initViews(Context context) {
        initRefreshView(context);

    }

    /**
     * 初始化 Refresh组件
     * @param context
     */
    private void initRefreshView(Context context) {
        // nextInt(2) yields 0 or 1, so exactly one branch below runs and mRv_recyclerView is set
        // before any constructor returns.
        mRandomRefreshView = new Random().nextInt(2);
        if(mRandomRefreshView == 0){

            // Inflated without a parent, so the root's layout_ attributes are dropped and addView
            // gives it the FrameLayout's default parameters.
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_swipy_refresh_recycler, null);

            mRl_root_swipyRe_refresh = (SwipyRefreshLayout) inflate.findViewById(R.id.rl_root_refresh);

            mRl_root_swipyRe_refresh.setColorSchemeColors(0xFF3F51B5, 0xFFCC4C59);
            mRv_recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_RecyclerView);
            addView(inflate);

            initSwipyReRefreshLayout(mRl_root_swipyRe_refresh);

        } else  if(mRandomRefreshView == 1){
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_line_refresh_recycler, null);
            mRl_root_line_refresh = (SwipeLineRefreshLayout) inflate.findViewById(R.id.rl_root_refresh);

            // Passes color resource ids from R.color, where the circle branch passes ARGB int
            // values.
            mRl_root_line_refresh.setColor(
                    R.color.blue_light,
                    R.color.pink,
                    R.color.green,
                    R.color.gray);
            mRv_recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_RecyclerView);
            addView(inflate);

            initSwipeLineRefreshLayout(mRl_root_line_refresh);
        }
    }

    /**
     * 获取刷新控件
     */
    public View getRefreshView() {

        // Any value other than 0 returns the line layout; the result is typed as View, so callers
        // must cast it to the matching layout class.
        if(mRandomRefreshView == 0){
            return mRl_root_swipyRe_refresh;
        } else {
            return mRl_root_line_refresh;
        }

    }

    /**
     * 初始化刷新监听
     * @param mRl_root_SwipyRe_refresh
     */
    private void initSwipyReRefreshLayout(final SwipyRefreshLayout mRl_root_SwipyRe_refresh) {

        mRl_root_SwipyRe_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The circle layout reports a direction: TOP runs the pull-down Runnable and
                // BOTTOM the pull-up one, while BOTH does nothing. Each branch hides the spinner
                // as soon as the Runnable returns, so work it starts in the background does not
                // keep the indicator visible.
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    if(!IsEmptyUtils.isEmpty(mDownRefreshListener)){
                        mDownRefreshListener.run();
                    }
                    mRl_root_SwipyRe_refresh.setRefreshing(false);
                }else if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    if(!IsEmptyUtils.isEmpty(mPullUpRefreshListener)){
                        mPullUpRefreshListener.run();
                    }
                    mRl_root_SwipyRe_refresh.setRefreshing(false);
                }
            }
        });


    }

    private void initSwipeLineRefreshLayout(final SwipeLineRefreshLayout swipeLineRefreshLayout) {
        // The line layout reports the two gestures through separate refresh and load listeners,
        // and each one stops only its own indicator once the Runnable returns.
        swipeLineRefreshLayout.setOnRefreshListener(new SwipeLineRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!IsEmptyUtils.isEmpty(mDownRefreshListener)){
                    mDownRefreshListener.run();
                }
                swipeLineRefreshLayout.setRefreshing(false);
            }
        });

        swipeLineRefreshLayout.setOnLoadListener(new SwipeLineRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                if(!IsEmptyUtils.isEmpty(mPullUpRefreshListener)){
                    mPullUpRefreshListener.run();
                }
                swipeLineRefreshLayout.setLoading(false);
            }
        });
    }
    /**
     * 获取组件
     */
    public RecyclerView getRecyclerView() {
        return mRv_recyclerView;
    }

    /**
     * 设置 布局管理器
     */
    public void setLayoutManager(RecyclerView.LayoutManager manager){
        // A null manager is ignored, leaving any earlier one in place.
        if(!IsEmptyUtils.isEmpty(manager)){
            mRv_recyclerView.setLayoutManager(manager);
        }
    }
    /**
     * 设置 适配器
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, leaving any earlier one in place.
        if (!IsEmptyUtils.isEmpty(adapter)) {
            mRv_recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 获取 适配器
     */
    public RecyclerView.Adapter getAdapter() {
        return mRv_recyclerView.getAdapter();
    }

    /**
     * 数据改变
     */
    public void notifyDataSetChanged() {
        // Needs an adapter to have been set first, because getAdapter returns null before that.
        getAdapter().notifyDataSetChanged();
    }


    /**
     * 设置下拉刷新监听
     */
    public void setPullDownRefreshListener(Runnable downRefreshListener) {
        mDownRefreshListener = downRefreshListener;
    }

    /**
     * 设置上拉刷新监听
     * @param pullUpRefreshListener
     */
    public void setPullUpRefreshListener(Runnable pullUpRefreshListener) {
        mPullUpRefreshListener = pullUpRefreshListener;
    }

    /**
     * 设置 上拉/ 下拉 刷新监听
     */
    public void setBothRefreshListener(Runnable downRefreshListener, Runnable pullUpRefreshListener) {
        // Either Runnable may be null, in which case that gesture only stops its indicator.
        mDownRefreshListener = downRefreshListener;
        mPullUpRefreshListener = pullUpRefreshListener;
    }

    /**
     * 刷新后 数据刷新完毕
     */
    public void onRefreshFinish() {
        if(mRandomRefreshView == 0){
            mRl_root_swipyRe_refresh.setRefreshing(false);
        } else  if(mRandomRefreshView == 1){
            // On the line layout each indicator is cleared only while it is showing; the circle
            // layout is told to stop unconditionally.
            if(mRl_root_line_refresh.isRefreshing()){
                mRl_root_line_refresh.setRefreshing(false);
            }
            if(mRl_root_line_refresh.isLoading()){
                mRl_root_line_refresh.setLoading(false);
            }

        }

    }
}
