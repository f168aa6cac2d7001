/*
 * Generic RecyclerView adapter base that can place an optional header before the data list and an
 * optional footer after it. getItemViewType and getItemCount use whether a header and a footer are
 * present to decide which adapter positions hold those extra views. onCreateViewHolder wraps the
 * header and footer in HeadOrFootViewHolder and passes every other type to onCreateItemViewHolder.
 * onBindViewHolder shifts positions through getRealPosition before calling onBindData and the
 * optional click listeners. setHeaderView and setFooterView do not notify the adapter.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavik.jaltavik.utils.HeadOrFootViewHolder;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.ParseUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;

import java.util.List;

/**
 * recycleview的baseAdapter
 * 支持添加头部和尾部view,有头部时数据位置要减1(见getRealPosition)
 */
public abstract class BaseRecycleViewAdapter<T, D extends BaseRecycleViewHolder> extends RecyclerView.Adapter<D> {
    private static final String TAG = "BaseRecycleViewAdapter";
    protected View mHeaderView;
    protected View mFooterView;
    protected Context mContext;
    protected List<T> mDataList;
    protected int mLabelNumber = 0;


    /**
     * Type values for the three row kinds; unless a subclass overrides getItemViewType,
     * onCreateItemViewHolder only ever receives ITEM_REPLY.
     */
    protected final int ITEM_HEADER = 100;// 头部view的itemType
    protected final int ITEM_REPLY = 101;//一般条目view的itemType
    protected final int ITEM_FOOTER = 102;// 尾部view的itemType

    private OnItemClickListener itemClickListener;
    private OnLongClickListener onLongClickListener;

    public BaseRecycleViewAdapter(Context context, List dataList) {
        // Throws IllegalArgumentException when IsEmptyUtils.isEmpty reports the arguments empty.
        if (IsEmptyUtils.isEmpty(context, dataList)) {
            throw new IllegalArgumentException("adapter的参数不能为空!");
        }
        mContext = context;
        mDataList = dataList;
    }

    public void refreshData() {
        if (IsEmptyUtils.isEmpty(mDataList)) {
            throw new IllegalArgumentException("集合需要被赋值!");
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 有头部时第0个是头部,有尾部时最后一个是尾部,其余为一般条目
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with a header, a footer and 3 items the count is 5; position 0 is the header, 1
        // to 3 are items and 4 is the footer. With a footer only, the footer sits at position 3.
        int viewType;
        if (!isEmpty(mHeaderView) && position == 0) {
            viewType = ITEM_HEADER;
        } else if ((!isEmpty(mHeaderView) || isEmpty(mFooterView) || position != mDataList.size())
                && (isEmpty(mHeaderView) || isEmpty(mFooterView) || position != mDataList.size() + 1)) {
            // The footer type is reached only when a footer exists and the position equals size
            // without a header, or size + 1 with one; every other position is an ordinary item.
            viewType = ITEM_REPLY;
        } else {
            viewType = ITEM_FOOTER;
        }
        return viewType;
    }


    public void setOnItemClickListener(OnItemClickListener li) {
        itemClickListener = li;
    }

    public void setOnLongItemClickListener(OnLongClickListener on) {
        onLongClickListener = on;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }


    public View getFooterView() {
        return mFooterView;
    }

    public int getRealPosition(int position) {
        // Subtracts one when a header is set, so position 1 becomes data index 0. Unlike the other
        // checks here, this one tests for null rather than calling isEmpty.
        return mHeaderView != null ? position - 1 : position;
    }

    /**
     * 头部和尾部用HeadOrFootViewHolder包装,其余交给onCreateItemViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public D onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            return (D) new HeadOrFootViewHolder(mHeaderView);
        } else if (viewType == ITEM_FOOTER) {
            return (D) new HeadOrFootViewHolder(mFooterView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final D holder, int position) {
        final int itemViewType = getItemViewType(position);

        // The header gets realPosition -1, and the footer gets an index equal to the list size, so
        // onBindData is skipped for both; the click listeners still receive those values.
        final int realPosition = getRealPosition(position);
        if (itemViewType != ITEM_HEADER && itemViewType != ITEM_FOOTER) {
            onBindData(holder, realPosition, itemViewType);
        }

        // Listeners are attached during binding, so a listener registered later reaches only rows
        // bound after that.
        if (itemClickListener != null) {
            final int finalPosition = realPosition;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, holder, finalPosition, itemViewType);
                }
            });
        }
        if (onLongClickListener != null) {
            final int Position = realPosition;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClickListener.onLongItemClick(holder.itemView, holder, Position, itemViewType);
                    // Returning true reports the long press as consumed.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for each of the header and footer that are present: 3 items give 5 with
        // both, 4 with one, and 3 with neither.
        if (!isEmpty(mHeaderView) && !isEmpty(mFooterView)) {
            return mDataList.size() + 2;
        }

        if (isEmpty(mHeaderView) && isEmpty(mFooterView)) {
            return mDataList.size();
        } else {
            return mDataList.size() + 1;
        }
    }

    protected abstract D onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindData(D holder, int position, int viewType);


    /**
     * Called when a view created by this adapter has been attached to a window.
     *
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(D holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, the view at layout position 0 (the header when one is set) is made
        // to span every column; other layout managers are left unchanged.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * The fields store these listeners as raw types, so a listener's holder type is not checked
     * against the adapter's D.
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View v, D holder, int position, int viewType);
    }

    public interface OnLongClickListener<D> {
        void onLongItemClick(View v, D holder, int position, int viewType);
    }

    protected void log(String msg) {
        LogUtils.logContent(TAG + "_tzy", msg);
    }

    protected void toast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * This <T> is the method's own type parameter, separate from the adapter's T; the result type
     * follows the class passed in.
     */
    protected <T> T parseData(String json, Class<T> c) {
        return ParseUtils.parseData(json, c);
    }

    protected boolean isEmpty(Object... obj) {
        return IsEmptyUtils.isEmpty(obj);
    }

    protected View inflate(int res) {
        // Inflating with a null root drops the layout_ attributes on the inflated layout's root
        // view.
        View view = LayoutInflater.from(mContext).inflate(res, null);
        return view;
    }
}
