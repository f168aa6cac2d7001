/*
 * Adapts a SendCommentsGridImageViewAdapter to the GridImageView grid: setAdapter wraps it in an
 * anonymous GridImageViewAdapter whose four callbacks (add tap, image display, image tap, add
 * icon) each pass straight through to it. The grid's behaviour is therefore whatever the given
 * adapter does and returns.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltavik.jaltavik.adapter.GridImageViewAdapter;
import com.jaltavik.jaltavik.adapter.SendCommentsGridImageViewAdapter;

import java.util.List;

/**
 * 发布评价用的九宫格选图控件: 与 GridImageView 相同, 回调来自 SendCommentsGridImageViewAdapter
 */
public class SendCommentsGridImageView extends GridImageView {

    public SendCommentsGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The given adapter is captured by the wrapper, so every callback the grid makes on this
     * wrapper goes to it with the same arguments.
     */
    public void setAdapter(final SendCommentsGridImageViewAdapter<String> adapter) {
        super.setAdapter(new GridImageViewAdapter<String>() {
            @Override
            public void onAddClick(Context context, List<String> selectImg) {
                adapter.onAddClick(context, selectImg);
            }

            @Override
            public void onDisplayImage(Context context, ImageView imageView, String image) {
                adapter.onDisplayImage(context, imageView, image);
            }

            @Override
            public void onItemImageClick(Context context, int index, List<String> selectImgs) {
                adapter.onItemImageClick(context, index, selectImgs);
            }

            @Override
            public int generateAddIcon() {
                return adapter.generateAddIcon();
            }
        });
    }
}
