/*
 * Watches the accelerometer and, on a strong enough shake, uploads the photos shown in a grid and
 * reports each one to the server. Tapping the text view opens the photo picker and, through
 * initData, installs the grid adapter and subscribes to picked-photo events on RxBus, so the grid
 * only fills after that first tap. onSensorChanged samples at most every 100 ms, and the first
 * shake with a non-empty grid hands a copy of the paths to uploadImage. A background thread
 * uploads each file, and picView posts each returned key, closing the activity when the server
 * answers code "0". The num flag limits this to one upload run per activity instance.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.SendCommentsGridImageViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.PhotoGridImageView;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 摇一摇，自动上传图片
 */
public class Gravity_Sensor_Activity extends AppCompatActivity implements SensorEventListener {
    /**
     * Compared with the scaled change of the axis sum per millisecond worked out in
     * onSensorChanged, not with a physical speed.
     */
    private static final int SHAKE_THRESHOLD = 1500;   //摇动速度阈值
    private Sensor gravitySensor;
    /**
     * Time of the last accepted sample in epoch milliseconds; starting at 0 makes the first
     * interval huge, so the first sample's speed is near zero and it only sets the baseline in
     * last_x, last_y and last_z.
     */
    private long lastUpdate;
    private float x;
    private float y;
    private float z;
    private float last_x;
    private float last_y;
    private float last_z;
    private SensorManager sensorManager;
    private PhotoGridImageView send_comments_gridimage;
    /**
     * Stays 0 until an upload run starts, then 1 so further shakes are ignored; onDestroy sets it
     * back to 0.
     */
    private int num = 0;
    /**
     * Held so initBus can drop the earlier subscription before making a new one, and onDestroy can
     * drop it at the end.
     */
    private Subscription photoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gravity__sensor_);

        TextView text = (TextView) findViewById(R.id.text);
        send_comments_gridimage =(PhotoGridImageView)findViewById(R.id.send_comments_gridimage);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Gravity_Sensor_Activity.this, PhotoPickActivity.class);
                intent.putExtra("max_pick_count", 1);
                intent.putExtra("is_show_camera", true);
                ArrayList<String> arrayList = (ArrayList<String>) send_comments_gridimage.getImgDataList();
                intent.putStringArrayListExtra("select_photo_position", arrayList);
                // initData runs right after the picker is launched, so the adapter and bus
                // subscription exist before the picker returns; every tap redoes both.
                startActivityForResult(intent, 0);
                initData();
            }
        });
    }


    private void initData() {
        send_comments_gridimage.setAdapter(new SendCommentsGridImageViewAdapter() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object path) {
                Glide.with(context).load("file://" + path).centerCrop().into(imageView);

            }

            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onAddClick(Context context, List imgDataList) {
                // Same picker launch as the text tap, here from the grid's add callback: one pick,
                // camera shown, current grid list passed in.
                Intent intent = new Intent(Gravity_Sensor_Activity.this, PhotoPickActivity.class);
                intent.putExtra("max_pick_count", 1);
                intent.putExtra("is_show_camera", true);
                ArrayList<String> arrayList = (ArrayList<String>) send_comments_gridimage.getImgDataList();
                intent.putStringArrayListExtra("select_photo_position", arrayList);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onItemImageClick(Context context, int index, List imgDataList) {
                super.onItemImageClick(context, index, imgDataList);
            }
        });
        initBus();
    }

    private void initBus() {
        // Unsubscribing first keeps a single live subscription even though initData runs on every
        // tap.
        if (photoSubscription != null && !photoSubscription.isUnsubscribed()) {
            photoSubscription.unsubscribe();
        }
        photoSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class).subscribe(new Action1<PhotoBusBean>() {
            @Override
            public void call(PhotoBusBean photoBusBean) {
                List<String> photoList = photoBusBean.mPhotoList;
                if (photoList != null) {
                    // More than six paths only shows a toast and leaves the grid as it was; a null
                    // list is ignored.
                    if (photoList.size() > 6) {
                        ToastUtil.show(Gravity_Sensor_Activity.this, "图片上传的数量不能超过6张");
                    } else {
                        send_comments_gridimage.setImageData(photoList, true);

                    }
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param images_list 本地图片路径
     */

    private void uploadImage(List<String> images_list) {
        // Copied so the background thread works on a fixed snapshot even if the grid's list
        // changes during the upload.
        final List<String> paths = new ArrayList<>(images_list);
        new Thread() {
            @Override
            public void run() {
                ArrayList<String> keyList = new ArrayList<>();
                for (String filePath : paths) {
                    String randomFileKey = RandomFileKeyUtils.getRandomFileKey();
                    // Each file is uploaded synchronously on this thread under a fresh random key,
                    // and its returned key is posted at once through picView, so two photos give
                    // two separate requests.
                    String key = AliUploadFileUtils.syncUpLoadFile(Gravity_Sensor_Activity.this, randomFileKey, filePath);
                    keyList.add(key);
                    picView(key);
                }
            }
        }.start();
    }
    /**
     * 摇一摇，传图片
     *
     * @param image_key
     */
    public void picView(String image_key) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("pic", image_key);
        OkHttpUtil.post_execute(UrlUtil.SENDPIC, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();

                        // Each image's reply is handled on its own, so the first reply with code
                        // "0" closes the activity even while other uploads are still pending.
                        SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                        if ("0".equals(successBean.getCode())){
                            finish();
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Gravity_Sensor_Activity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }
    @Override
    protected void onResume() {
        // The manager is fetched here, before onPause can use it, and the accelerometer is
        // listened to only while the activity is in the foreground.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops sampling while paused, so a shake in the background never starts an upload.
        sensorManager.unregisterListener(this, gravitySensor);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoSubscription != null && !photoSubscription.isUnsubscribed()) {
            photoSubscription.unsubscribe();
        }
        num =0;

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();

            //每100ms检测一次
            if (curTime - lastUpdate > 100) {
                // Elapsed milliseconds since the last accepted sample, always above 100 here.
                long diffTime = curTime - lastUpdate;
                lastUpdate = curTime;

                x = event.values[SensorManager.DATA_X];
                y = event.values[SensorManager.DATA_Y];
                z = event.values[SensorManager.DATA_Z];

                // Example: the sum x+y+z moving from 9.8 to 29.8 over 110 ms gives 20 / 110 *
                // 10000 ≈ 1818, above 1500; the same change over 200 ms gives 1000 and is ignored.
                // Only the sum is measured, so opposite changes on two axes cancel out.
                float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                if (speed > SHAKE_THRESHOLD) {
                    // Needs at least one photo and no earlier run; num is set right after starting
                    // so the rest of the same shake cannot start a second run.
                    if (send_comments_gridimage.getImgDataList().size() != 0 && num == 0) {
                        List<String> images_list = send_comments_gridimage.getImgDataList();
                        uploadImage(images_list);
                        num = 1;
                    }
                }
                // The baseline moves on every accepted sample, shake or not.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


}
