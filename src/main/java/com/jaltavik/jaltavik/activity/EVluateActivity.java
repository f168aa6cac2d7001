/*
 * Collects a shop review made of text, four ratings and up to six photos, then uploads the photos
 * and posts the review. initViews reads shopId and OfferOrderNo from SharedPreferences, stores
 * each rating change as a string, keeps a remaining-character counter and sets up the photo grid.
 * It also subscribes to RxBus so that picked photos fill the grid. Publishing validates the input,
 * then uploadImage uploads each photo on a background thread to get keys. uploadFinish then joins
 * the keys on the UI thread and posts ADDCOMENT; on success it broadcasts RxPostedFreshBean and
 * finishes.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.GridImageViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxPostedFreshBean;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.GridImageView;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.evluate_activity)
public class EVluateActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_evlaute_return;
    @ViewById
    protected TextView tv_evalute_publish;
    @ViewById
    protected EditText et_o2o_content;
    @ViewById
    protected GridImageView pingjia_gridimage;
    @ViewById
    protected TextView tv_comment_num;
    @ViewById
    protected RatingBar evalute_ratingbar;
    @ViewById
    protected RatingBar rt_envoment;
    @ViewById
    protected RatingBar rt_serviceAttitude;
    @ViewById
    protected RatingBar rt_bargain;
    private String shopId;
    private String offerOrderNo;
    /**
     * The rating fields are set only by the listeners below; String.valueOf of a float gives text
     * such as "3.5".
     */
    private String serviceNum;//总体评分
    private String environmental;//环境评分
    private String serviceAttitude;
    private String bargain;
    /**
     * Kept so onDestroy can unsubscribe and stop photo events reaching a destroyed screen.
     */
    private Subscription photoSubscription;

    public static final String TAG = "EVluateActivity";


    @Override
    protected void initViews() {
        shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        offerOrderNo = SharedPreferencesUtil.getString(mActivity, "OfferOrderNo", "");
        evalute_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceNum = String.valueOf(evalute_ratingbar.getRating());
            }
        });
        rt_envoment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                environmental = String.valueOf(rt_envoment.getRating());
            }
        });
        rt_serviceAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceAttitude = String.valueOf(rt_serviceAttitude.getRating());
            }
        });
        rt_bargain.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                bargain = String.valueOf(rt_bargain.getRating());
            }
        });
        et_o2o_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 140 using the trimmed length, e.g. 20 characters after trimming
                // show 120.
                tv_comment_num.setText(String.valueOf(140 - et_o2o_content.getText().toString().trim().length()));
            }
        });
        initData();
    }

    private void initData() {
        pingjia_gridimage.setAdapter(new GridImageViewAdapter() {
            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object imageUlr) {
                Picasso.with(context).load("file://" + imageUlr).centerCrop().resize(400, 400).into(imageView);
            }

            @Override
            public void onAddClick(Context context, List imgDataList) {
                Intent intent = new Intent(mActivity, PhotoPickActivity.class);
                // The picker allows 9, but initBus rejects lists longer than 6, so a pick of 7 to
                // 9 only shows a toast and leaves the grid unchanged.
                intent.putExtra("max_pick_count", 9);
                intent.putExtra("is_show_camera", true);
                ArrayList<String> listPosition = (ArrayList<String>) pingjia_gridimage.getImgDataList();
                // Passing the current grid list lets the picker start with those photos already
                // selected.
                intent.putStringArrayListExtra("select_photo_position", listPosition);
                // The chosen photos come back through the RxBus subscription in initBus, not
                // through this request code.
                startActivityForResult(intent, 1234);
            }

            @Override
            public void onItemImageClick(Context context, int index, List imgDataList) {
                super.onItemImageClick(context, index, imgDataList);
            }
        });
        initBus();
    }

    private void initBus() {
        // Any PhotoBusBean posted on the default bus reaches this screen until onDestroy
        // unsubscribes.
        photoSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class).subscribe(new Action1<PhotoBusBean>() {
            @Override
            public void call(PhotoBusBean photoBusBean) {
                List<String> photoList = photoBusBean.mPhotoList;
                // A null list is ignored; a list of up to 6 replaces the grid contents.
                if (photoList != null) {
                    if (photoList.size() > 6) {
                        ToastUtil.show(mActivity, "图片上传的数量不能超过6");
                    } else {
                        pingjia_gridimage.setImageData(photoList, true);
                    }
                }
            }
        });
    }

    @Click
    protected void iv_evlaute_return() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoSubscription != null && !photoSubscription.isUnsubscribed()) {
            photoSubscription.unsubscribe();
        }
    }

    @Click
    protected void tv_evalute_publish() {
        List<String> dataList = pingjia_gridimage.getImgDataList();
        // Checks run in order and only the first failure is shown; the upload starts only after
        // all five pass.
        if (TextUtils.isEmpty(et_o2o_content.getText().toString().trim())) {
            toast("评价的内容不能为空");
        } else if ("0.0".equals(String.valueOf(evalute_ratingbar.getRating()))) {
            toast("总体评价不能是空");
        } else if ("0.0".equals(String.valueOf(rt_envoment.getRating()))) {
            toast("环境评价不能为空");
        } else if ("0.0".equals(String.valueOf(rt_serviceAttitude.getRating()))) {
            toast("服务评价不能为空");
        } else if ("0.0".equals(String.valueOf(rt_bargain.getRating()))) {
            toast("划算评价不能为空");
        } else
            uploadImage(dataList);
    }

    @Background
    void uploadImage(List<String> pathList) {
        showDialog();
        String MSG = "uploadImage()";
        final ArrayList<String> keyList = new ArrayList<>();
        if (pathList.size() > 0) {
            for (String path : pathList) {
                String randomFileKey = RandomFileKeyUtils.getRandomFileKey();
                // Each photo gets a fresh random key and is uploaded in turn; the key returned is
                // what the server later receives.
                String key = AliUploadFileUtils.syncUpLoadFile(mActivity, randomFileKey, path);
                Log.e(TAG, MSG + " path = " + path + " 图片的key: " + key);
                keyList.add(key);
            }
        }
        // @UiThread moves uploadFinish back to the main thread, where the views and the dialog are
        // used.
        uploadFinish(keyList);
    }

    @UiThread
    void uploadFinish(List<String> keyList) {
        dismissDialog();
        HashMap<String, Object> detailMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Joins the keys with ";" and adds no trailing separator, e.g. ["a","b","c"] becomes
        // "a;b;c".
        if (keyList != null && keyList.size() > 0) {
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                String key = keyList.get(i);
                sb.append(key);
                if (i != size - 1) {
                    sb.append(";");
                }
            }
        }
        String postImgs = sb.toString();
        detailMap.put("shopId", shopId);
        detailMap.put("orderNo", offerOrderNo);
        detailMap.put("content", et_o2o_content.getText().toString().trim());
        // The imgs parameter is left out completely when no photo was chosen.
        if (keyList.size() > 0) {
            detailMap.put("imgs", postImgs);
        }
        // The ratings are sent as the float strings held in the fields, e.g. "4.0".
        detailMap.put("serviceNum", serviceNum);
        detailMap.put("environmental", environmental);
        detailMap.put("serviceAttitude", serviceAttitude);
        detailMap.put("bargain", bargain);
        OkHttpUtil.post_execute(UrlUtil.ADDCOMENT, detailMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                toast("评价成功");
                // Subscribers to RxPostedFreshBean get this signal to refresh after the review is
                // posted.
                RxPostedFreshBean rxPostedFreshBean = new RxPostedFreshBean();
                RxBus.getDefault().post(rxPostedFreshBean);
                finish();
            }
        });
    }
}
