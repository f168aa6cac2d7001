/* Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview): a RecyclerView with header
 * views and one foot view around the adapter's items, pull-down refresh (a drag down at the top) and
 * load-more (the list comes to rest at its end). */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_FOOT = -1000;

    private final List<View> headers = new ArrayList<>();
    // 每个头部一个自己的类型, 回收池里不会把旧头部的视图给新头部
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = TYPE_FOOT - 1;
    private View footView;
    private WrapAdapter wrap;
    private LoadingListener listener;
    private boolean loading;
    private float downY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** 刷新或加载更多结束 */
    public void refreshComplete() {
        // One flag guards both a refresh and a load-more, so this ends either one; the library has
        // a separate loadMoreComplete for a load-more.
        loading = false;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        headerTypes.add(nextHeaderType--);
        changed();
    }

    public void removeHeaderView(View view) {
        int i = headers.indexOf(view);
        if (i >= 0) {
            headers.remove(i);
            headerTypes.remove(i);
        }
        changed();
    }

    /**
     * Until this is called there is no footer at all; the library starts with its own loading
     * footer, which this call replaces.
     */
    public void setFootView(View view) {
        footView = view;
        changed();
    }

    private void changed() {
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrap = new WrapAdapter(adapter);
        super.setAdapter(wrap);
    }

    // 网格里头部和尾部占满一行（瀑布流见 onCreateViewHolder）
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap != null && wrap.isExtra(position) ? grid.getSpanCount() : old.getSpanSize(position - headers.size());
                }
            });
        }
        super.setLayoutManager(layout);
    }

    // 下拉: 在顶部向下拖动超过 80dp 后松手即刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No refresh header appears while dragging; the library shows its own arrow header above
        // the items, and here the refresh fires only on release.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !loading
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density
                && !canScrollVertically(-1)) {
            loading = true;
            listener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    // 上拉: 列表停在末尾时加载更多
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && listener != null && !loading
                && wrap != null && wrap.inner.getItemCount() > 0 && !canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore();
        }
    }

    // 把头部、调用者的条目和尾部排成一个列表
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isExtra(int position) {
            return position < headers.size() || (footView != null && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + (footView == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return headerTypes.get(position);
            }
            if (isExtra(position)) {
                return TYPE_FOOT;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int h = headerTypes.indexOf(viewType);
            View extra = viewType == TYPE_FOOT ? footView : h >= 0 ? headers.get(h) : null;
            if (extra == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (extra.getParent() != null) {
                ((ViewGroup) extra.getParent()).removeView(extra);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                extra.setLayoutParams(params);
            } else if (extra.getLayoutParams() == null) {
                extra.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(extra) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isExtra(position)) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
