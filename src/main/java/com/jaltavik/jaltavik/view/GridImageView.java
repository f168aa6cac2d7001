/*
 * Lays out image cells as equal squares in a fixed three-column grid. Setting the adapter or the
 * data rebuilds every child in refresh: one ImageView per path, whose image loading and clicks go
 * to the adapter, and an add cell at the end when it is allowed and fewer than nine paths are
 * held. onMeasure derives the square size from the measured width and sets the height from the row
 * count; onLayout places the children row by row with that size and gap. Nothing shows until an
 * adapter is set.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltavik.jaltavik.adapter.GridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格选图控件: 每行 3 格, 先是已选图片 (由适配器加载), 允许添加且不满 9 张时最后一格是"添加";
 * 点图片回调 onItemImageClick, 点"添加"回调 onAddClick
 */
public class GridImageView extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX_COUNT = 9;

    /**
     * Gap between cells, used both across and down: 4dp in pixels, e.g. 8px at density 2.
     */
    private final int mGap;
    private GridImageViewAdapter<String> mAdapter;
    private ArrayList<String> mImgDataList = new ArrayList<>();
    private boolean mShowAdd = true;

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(GridImageViewAdapter<String> adapter) {
        mAdapter = adapter;
        refresh();
    }

    /**
     * @param list    要显示的图片 (本地路径)
     * @param showAdd 是否在图片后面显示"添加"格
     */
    public void setImageData(List<String> list, boolean showAdd) {
        // Copies the caller's list, so later changes to that list do not reach the grid.
        mImgDataList = new ArrayList<>(list);
        mShowAdd = showAdd;
        refresh();
    }

    /** 当前的图片列表, 运行时是 ArrayList (调用方会强转后放进 Intent) */
    public List<String> getImgDataList() {
        // Returns the same list the grid holds and passes to adapter callbacks, not a copy.
        return mImgDataList;
    }

    private void refresh() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mImgDataList.size(); i++) {
            // Captured per cell so each click reports its own position.
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), index, mImgDataList);
                }
            });
            addView(image);
            mAdapter.onDisplayImage(getContext(), image, mImgDataList.get(i));
        }
        if (mShowAdd && mImgDataList.size() < MAX_COUNT) {
            ImageView add = new ImageView(getContext());
            add.setScaleType(ImageView.ScaleType.FIT_CENTER);
            add.setImageResource(mAdapter.generateAddIcon());
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onAddClick(getContext(), mImgDataList);
                }
            });
            addView(add);
        }
    }

    private int cellSize() {
        // Worked: width 330, no padding and a gap of 4 give (330 - 8) / 3 = 107 per cell; integer
        // division drops the leftover pixels at the right edge.
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is stored first because cellSize reads getMeasuredWidth.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        int cell = Math.max(0, cellSize());
        // Ceiling division: 4 children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Worked: 2 rows of 107 with one gap of 4 give 218, before vertical padding is added.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
