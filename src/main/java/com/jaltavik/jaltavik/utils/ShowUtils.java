/*
 * Treats an image view as an empty-list placeholder: it is hidden when the held list has items and
 * shown when the list is empty.
 */
package com.jaltavik.jaltavik.utils;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ShowUtils {

    public List mList;

    public ShowUtils(List list) {
        this.mList = list;
    }

    public void ShowUtil(ImageView imageView) {
        if (mList.size() > 0) {
            imageView.setVisibility(View.GONE);

        } else {
            imageView.setVisibility(View.VISIBLE);

        }
    }
}
