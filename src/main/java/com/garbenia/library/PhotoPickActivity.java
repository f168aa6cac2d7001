/*
 * Lists image file paths from MediaStore, newest first, in a grid whose position 0 can be a camera
 * cell, and keeps the paths the user has tapped in `selected`. Taps add and remove paths up to
 * maxCount, and showSelected refreshes the done label and the grid after each change. The done
 * button, a single-pick tap and a camera result all end in onPicked, which posts a PhotoBusBean on
 * RxBus and finishes. readExtras and onPicked are the hooks a subclass overrides, and onCreate
 * runs readExtras before any view reads maxCount, showCamera or selected.
 */
package com.garbenia.library;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.photo.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：网格列出 MediaStore 里的图片（可选第一格拍照），点选/取消，"完成"把选中的路径放进 PhotoBusBean
 * 经 RxBus 发出后关闭。extras：max_pick_count 最多张数，is_show_camera 是否有拍照格，
 * select_photo_position 已选中的路径（再次打开时保持选中）。最多 1 张时点一下即返回。
 */
public class PhotoPickActivity extends AppCompatActivity {

    /**
     * Upper limit on selected paths, 9 when the extra is absent; with 1, a single tap returns at
     * once.
     */
    protected int maxCount;
    /**
     * When true, grid position 0 is the camera cell and photo i sits at position i + 1.
     */
    protected boolean showCamera;
    /**
     * Paths in the order they were picked; this same list object is handed to onPicked.
     */
    protected ArrayList<String> selected;
    /**
     * Filled once in onCreate from the MediaStore query and not reloaded afterwards.
     */
    private final List<String> photos = new ArrayList<>();
    private TextView done;
    private BaseAdapter adapter;

    /** 读启动参数；MultiImageSelectorActivity 用自己的 extra 名覆盖 */
    protected void readExtras(Intent intent) {
        maxCount = intent.getIntExtra("max_pick_count", 9);
        showCamera = intent.getBooleanExtra("is_show_camera", false);
        ArrayList<String> old = intent.getStringArrayListExtra("select_photo_position");
        // A new list, so adds and removes here never change the list stored in the launching
        // intent.
        selected = old == null ? new ArrayList<String>() : new ArrayList<>(old);
    }

    /** 交出选中的图片；MultiImageSelectorActivity 改为 setResult */
    protected void onPicked(ArrayList<String> paths) {
        PhotoBusBean bean = new PhotoBusBean();
        // The live `selected` list is handed over, not a copy.
        bean.mPhotoList = paths;
        // PublishSubject semantics: only subscribers attached at this moment receive the bean.
        RxBus.getDefault().post(bean);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_activity);
        // Must come before the adapter and showSelected, which read maxCount, showCamera and
        // selected.
        readExtras(getIntent());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done = (TextView) findViewById(R.id.photo_pick_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, this still posts an empty list and closes the picker.
                onPicked(selected);
            }
        });

        // 最新的图片排在前面
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves `photos` empty, so the grid shows only the camera cell or nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only projected column, which holds the file path.
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        GridView grid = (GridView) findViewById(R.id.photo_pick_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // For example, 20 photos with the camera cell give 21 cells.
                return photos.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                // The camera cell maps to null, which getView and the click handler use to
                // recognise it. Otherwise the index is shifted, so position 3 reads photos.get(2).
                return showCamera ? (position == 0 ? null : photos.get(position - 1)) : photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each branch below resets both the image and the mark text.
                if (convertView == null) {
                    convertView = View.inflate(PhotoPickActivity.this, R.layout.photo_pick_item, null);
                }
                ImageView image = (ImageView) convertView.findViewById(R.id.photo_pick_image);
                TextView check = (TextView) convertView.findViewById(R.id.photo_pick_check);
                String path = (String) getItem(position);
                if (path == null) {
                    // Clears any photo a recycled row still shows.
                    image.setImageDrawable(null);
                    check.setText(R.string.photo_pick_camera);
                } else {
                    Glide.with(PhotoPickActivity.this).load(new File(path)).centerCrop().into(image);
                    // The empty string removes a mark left on a recycled row.
                    check.setText(selected.contains(path) ? getString(R.string.photo_pick_checked) : "");
                }
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                // The camera cell starts a capture, and its result comes back in onActivityResult.
                if (path == null) {
                    Crop.takePhoto(PhotoPickActivity.this);
                } else if (selected.contains(path)) {
                    selected.remove(path);
                } else if (maxCount == 1) {
                    selected.clear();
                    selected.add(path);
                    onPicked(selected);
                    return;
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(PhotoPickActivity.this, getString(R.string.photo_pick_max, maxCount), Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                showSelected();
            }
        });
        showSelected();
    }

    private void showSelected() {
        // The format receives the selected count and maxCount, and notifyDataSetChanged redraws
        // the check marks.
        done.setText(getString(R.string.photo_pick_done, selected.size(), maxCount));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍到的照片加进选中的图片（已满时不加）并直接返回
        if (requestCode == Crop.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // In single-pick mode the captured photo replaces the earlier choice.
            if (maxCount == 1) {
                selected.clear();
            }
            // When the selection is already full, the captured path is dropped but the existing
            // selection is still returned.
            if (selected.size() < maxCount) {
                selected.add(Crop.getPhotoPath());
            }
            onPicked(selected);
        }
    }
}
