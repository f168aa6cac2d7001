/*
 * Inflates one layout for every item and passes each item and its index to the subclass's
 * onBindData. Taps on the whole row go to OnItemClick. The adapter keeps the caller's list
 * reference, so callers change that list and then call refreshData to redraw.
 */
package com.jaltavik.jaltavik.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一条目布局的RecyclerView适配器: 子类在onBindData里用holder.getView(id)取控件绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected int mLayoutId;
    protected Context mContext;
    protected List<T> mDatas;

    public BaseRecyclerAdapter(int layoutId, Context context, List<T> datas) {
        mLayoutId = layoutId;
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast only holds while onCreateViewHolder creates this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;
        onBindData(viewHolder, mDatas.get(position), position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                OnItemClick(viewHolder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list passed to the constructor was null.
        return mDatas.size();
    }

    public abstract void onBindData(ViewHolder holder, T item, int position);

    /**
     * 条目点击, 默认不处理
     */
    public void OnItemClick(ViewHolder holder, int position) {
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Returns null if the id is not in the row. A wrong target type fails with
            // ClassCastException where the result is assigned.
            return (V) itemView.findViewById(id);
        }
    }
}
