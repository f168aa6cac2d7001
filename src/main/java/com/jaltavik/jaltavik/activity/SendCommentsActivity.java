/*
 * Lets the user grade a purchased item, score it on three star bars, write text and attach up to
 * six photos, then posts the comment to the server. The item picture comes from the launching
 * intent's breviaryImg extra; the other order fields are read from the same intent only at submit
 * time. The chosen grade is stored in a private preferences file rather than a field, and submit
 * will not go on until one is stored there. Submitting uploads each selected photo on a worker
 * thread, then returns to the UI thread to join the returned keys and post the form, opening the
 * goods detail screen on success. Picked photos arrive through an RxBus subscription that is only
 * created after the add button is first tapped.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.SendCommentsGridImageView;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @describe:评论页面
 */

public class SendCommentsActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Hidden after its first tap; later picks go through the grid adapter's onAddClick instead.
     */
    private ImageView send_comments_addimage;
    /**
     * Holds the picked local file paths; the same list seeds the picker's preselection and is what
     * gets uploaded.
     */
    private SendCommentsGridImageView send_comments_gridimage;
    /**
     * The three bars are sent as accord (this one), serviceNum (ratingbar2) and expressService
     * (ratingbar).
     */
    private RatingBar send_comments_ratingbar1;
    private RatingBar send_comments_ratingbar2;
    private RatingBar send_comments_ratingbar;
    private ImageView send_comments_good_image;
    private ImageView send_comments_zhong_image;
    private ImageView send_comments_bad_image;
    private TextView send_comments_good_text;
    private TextView send_comments_zhong_text;
    private TextView send_comments_bad_text;
    private TextView send_comments_submit;
    private EditText send_comments_content;
    /**
     * Grade code "0", "1" or "2", copied from preferences on submit and passed unchanged to
     * applyReturnOrder after the uploads finish.
     */
    private String type;
    /**
     * Stays null until initBus runs; onDestroy unsubscribes it.
     */
    private Subscription photoSubscription;
    /**
     * Kept from onCreate so uploadFinish can read the order extras later.
     */
    private Intent intent;
    private ImageView send_comments_image;
    /**
     * One editor for the "type" file, shared by the three grade clicks and onDestroy.
     */
    private SharedPreferences.Editor editor1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comments);
        // Must run first, because it assigns send_comments_image, which Glide loads into below.
        initView();
        intent = getIntent();
        String breviaryImg = intent.getStringExtra("breviaryImg");
        // The URL is UrlUtil.IMAGEPATH with breviaryImg appended; the placeholder shows while the
        // image loads.
        Glide.with(this)
                .load(UrlUtil.IMAGEPATH+breviaryImg)
                .centerCrop()
                .placeholder(R.mipmap.top_bigimage)
                .into(send_comments_image);
    }

    private void initView() {
        send_comments_addimage = (ImageView) findViewById(R.id.send_comments_addimage);
        send_comments_gridimage= (SendCommentsGridImageView) findViewById(R.id.send_comments_gridimage);
        send_comments_ratingbar1 = (RatingBar) findViewById(R.id.send_comments_ratingbar1);
        send_comments_ratingbar2 = (RatingBar) findViewById(R.id.send_comments_ratingbar2);
        send_comments_ratingbar = (RatingBar) findViewById(R.id.send_comments_ratingbar);
        ImageView send_comments_back = (ImageView) findViewById(R.id.send_comments_back);
        send_comments_good_image = (ImageView) findViewById(R.id.send_comments_good_image);
        send_comments_zhong_image = (ImageView) findViewById(R.id.send_comments_zhong_image);
        send_comments_bad_image = (ImageView) findViewById(R.id.send_comments_bad_image);
        send_comments_good_text = (TextView) findViewById(R.id.send_comments_good_text);
        send_comments_zhong_text = (TextView) findViewById(R.id.send_comments_zhong_text);
        send_comments_bad_text = (TextView) findViewById(R.id.send_comments_bad_text);
        send_comments_submit = (TextView) findViewById(R.id.send_comments_submit);
        send_comments_content = (EditText) findViewById(R.id.send_comments_content);
        send_comments_image = (ImageView) findViewById(R.id.send_comments_image);
        // The grade lives under key "type" in this file. onDestroy clears the whole file.
        SharedPreferences sp1 = getSharedPreferences("type", Context.MODE_PRIVATE);
        // Each grade click commits through this editor synchronously, so the fresh read on submit
        // sees the value at once.
        editor1 = sp1.edit();
        send_comments_addimage.setOnClickListener(this);
        send_comments_good_text.setOnClickListener(this);
        send_comments_zhong_text.setOnClickListener(this);
        send_comments_bad_text.setOnClickListener(this);
        send_comments_back.setOnClickListener(this);
        send_comments_submit.setOnClickListener(this);

        // Each of the three listeners writes the reported rating back onto its own bar; the values
        // are only read in uploadFinish.
        send_comments_ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                send_comments_ratingbar1.setRating(rating);
            }
        });
        send_comments_ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                send_comments_ratingbar2.setRating(rating);
            }
        });
        send_comments_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                send_comments_ratingbar.setRating(rating);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the six views registered in initView, chosen by view id.
        switch (view.getId()){
            case R.id.send_comments_back:
                finish();
                break;
            case R.id.send_comments_submit:
                // Reads the grade back from preferences. onDestroy clears it, so it does not outlive
                // this screen.
                type = getSharedPreferences("type", Context.MODE_PRIVATE).getString("type", "");
                // Empty means no grade was picked since this screen opened, because onDestroy
                // wipes the file.
                if("".equals(type)){
                    Toast.makeText(this, "请选择评分等级", Toast.LENGTH_SHORT).show();
                }else{
                    // The path list is taken on the UI thread before the worker starts, so the
                    // worker never touches the view.
                    final List<String> dataList = send_comments_gridimage.getImgDataList();
                    // The uploads block on the network, so they run on a separate thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(dataList);
                        }
                    }).start();
                }
                break;
            case R.id.send_comments_addimage:
                // Uses request code 12; picked photos come back through the RxBus subscription
                // made in initBus.
                Intent pickIntent = new Intent(this, PhotoPickActivity.class);
                /**
                 * max_pick_count is photo num;
                 */
                pickIntent.putExtra("max_pick_count",6);

                /**
                 * 是否显示照相功能Button
                 */
                pickIntent.putExtra("is_show_camera",true);

                // The cast needs the grid's list to be an ArrayList at run time.
                ArrayList<String> showSelectedList = (ArrayList<String>) send_comments_gridimage.getImgDataList();
                /**
                 * 之前选择过的数据，传过来设置成选中效果
                 */
                pickIntent.putStringArrayListExtra("select_photo_position",showSelectedList);

                startActivityForResult(pickIntent,12);
                /**
                 * 设置显示的样式
                 */
                initData();
                // Hiding the button means this branch runs at most once, so initBus never
                // subscribes a second time.
                send_comments_addimage.setVisibility(View.GONE);
                break;
            // Each grade case paints its own icon and text red, greys the other two, then commits
            // its code: good is "0", zhong "1", bad "2".
            case R.id.send_comments_good_text:
                send_comments_good_image.setImageResource(R.mipmap.good_red);
                send_comments_good_text.setTextColor(getResources().getColor(R.color.my_red));
                send_comments_zhong_image.setImageResource(R.mipmap.good_grad);
                send_comments_zhong_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                send_comments_bad_image.setImageResource(R.mipmap.bad_grad);
                send_comments_bad_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                editor1.putString("type","0");
                editor1.commit();
                break;
            // Same pattern as the good case, storing "1".
            case R.id.send_comments_zhong_text:
                send_comments_zhong_image.setImageResource(R.mipmap.good_red);
                send_comments_zhong_text.setTextColor(getResources().getColor(R.color.my_red));
                send_comments_good_image.setImageResource(R.mipmap.good_grad);
                send_comments_good_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                send_comments_bad_image.setImageResource(R.mipmap.bad_grad);
                send_comments_bad_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                editor1.putString("type","1");
                editor1.commit();
                break;
            // Same pattern, but with the bad icons, storing "2".
            case R.id.send_comments_bad_text:
                send_comments_bad_image.setImageResource(R.mipmap.bad_red);
                send_comments_bad_text.setTextColor(getResources().getColor(R.color.my_red));
                send_comments_zhong_image.setImageResource(R.mipmap.good_grad);
                send_comments_zhong_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                send_comments_good_image.setImageResource(R.mipmap.good_grad);
                send_comments_good_text.setTextColor(getResources().getColor(R.color.user_center_normal));
                editor1.putString("type","2");
                editor1.commit();
                break;
        }
    }

    /**
     * 提交评论的请求
     * @param content
     * @param imgs
     * @param accord
     * @param serviceNum
     * @param expressService
     */
    public void applyReturnOrder(String shopId, String childOrderId, final String userId, String content, String imgs,
                                 String accord, String serviceNum, String expressService, final String goodsId,
                                 String goodsName, String specifications, String type ,String orderDetailId){
        // Each argument goes into the form under its own parameter name; the three rating strings
        // go under accord, serviceNum and expressService.
        HashMap<String ,Object> hm = new HashMap<>();
        hm.put("shopId",shopId);
        hm.put("childOrderId",childOrderId);
        hm.put("userId",userId);
        hm.put("content",content);
        hm.put("imgs",imgs);
        hm.put("accord",accord);
        hm.put("serviceNum",serviceNum);
        hm.put("expressService",expressService);
        hm.put("goodsId",goodsId);
        hm.put("goodsName",goodsName);
        hm.put("specifications",specifications);
        hm.put("type",type);
        hm.put("orderDetailId",orderDetailId);

        OkHttpUtil.post_execute(UrlUtil.POSTCOMMENT, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // Parsing and the reply are done inside runOnUiThread, so the toast and
                // startActivity run on the main thread whatever thread parseData is called on.
                SendCommentsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                        // Only a "success" message gives feedback; any other message shows nothing
                        // and leaves this screen open to submit again.
                        if("success".equals(successBean.getMessage())){
                            Toast.makeText(SendCommentsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // Opens the goods detail for the same goodsId; this activity is not
                            // finished here.
                            Intent intent = new Intent(SendCommentsActivity.this, GoodsDetailsActivity.class);
                            intent.putExtra("goodsId",goodsId);
                            startActivity(intent);
                        }
                    }
                });
            }
        });

    }

    private void initData() {
        send_comments_gridimage.setAdapter(new SendCommentsGridImageViewAdapter() {
            @Override
            public void onDisplayImage(Context mContext, ImageView imageView, Object path) {
                Picasso.with(mContext)
                        .load("file://" + path)
                        .centerCrop()
                        .resize(400, 400)
                        .into(imageView);
            }

            @Override
            public void onAddClick(Context mContext, List originalData) {
                // Repeats the add button's picker launch with the same extras and request code 12,
                // but without calling initData again, so only one bus subscription ever exists.
                Intent pickIntent = new Intent(SendCommentsActivity.this, PhotoPickActivity.class);
                /**
                 * max_pick_count is photo num;
                 */
                pickIntent.putExtra("max_pick_count",6);

                /**
                 * 是否显示照相功能Button
                 */
                pickIntent.putExtra("is_show_camera",true);

                ArrayList<String> showSelectedList = (ArrayList<String>) send_comments_gridimage.getImgDataList();
                /**
                 * 之前选择过的数据，传过来设置成选中效果
                 */
                pickIntent.putStringArrayListExtra("select_photo_position",showSelectedList);

                startActivityForResult(pickIntent,12);
            }

            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onItemImageClick(Context context, int position, List list) {
                super.onItemImageClick(context, position, list);
            }
        });

        // Subscribed after the adapter is set, so any bus result lands in a grid that already has
        // its adapter.
        initBus();
    }

    private void initBus(){
        // Each PhotoBusBean's whole list is passed to setImageData; a null list is ignored, and
        // more than six paths gives a toast and leaves the grid as it was.
        photoSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class)
                .subscribe(new Action1<PhotoBusBean>() {
                    @Override
                    public void call(PhotoBusBean mePhotoBusBean) {
                        List<String> resultList = mePhotoBusBean.mPhotoList;
                        if(resultList != null){
                            if (resultList.size() > 6) {
                                ToastUtil.show(SendCommentsActivity.this, "图片上传的数量不能超过6张");
                            } else {
                                send_comments_gridimage.setImageData(resultList,true);
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the worker thread started by submit and blocks for each file in turn.
     */
    private void uploadImage(List<String> filePaths){
        final ArrayList<String> keyList = new ArrayList<>();
        for (String filePath:filePaths){
            // Each file gets a fresh random key; the returned key is appended in the same order as
            // the paths. An empty path list skips the loop and the comment posts with imgs as "".
            String randomFileKey = RandomFileKeyUtils.getRandomFileKey();
            String key = AliUploadFileUtils.syncUpLoadFile(this, randomFileKey, filePath);
            keyList.add(key);
        }
        // uploadFinish reads the views, so it goes back to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadFinish(keyList);
            }
        });
    }

    private void uploadFinish(List<String> keyList){
        HashMap<String,Object> hm = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Joins keys with ";" and no trailing separator, e.g. ["a","b","c"] gives "a;b;c"; a
        // single key gives "a"; null or empty gives "".
        if(keyList != null && keyList.size() > 0){
            int size = keyList.size();
            for(int i = 0;i < size;i++){
                String key = keyList.get(i);
                sb.append(key);
                if(i !=size - 1){
                    sb.append(";");
                }
            }
        }
        String postImgs = sb.toString();

        // getStringExtra gives null for any extra the launching intent lacks, and that null goes
        // into the form.
        String shopId = intent.getStringExtra("shopId");
        String childOrderId=intent.getStringExtra("childOrderId");
        String orderDetailId = intent.getStringExtra("orderDetailId");
        String goodsId = intent.getStringExtra("goodsId");
        String goodsName = intent.getStringExtra("goodsName");
        String specifications = intent.getStringExtra("specifications");

        // Falls back to "" when no userId is stored.
        String userId = SharedPreferencesUtil.getString(SendCommentsActivity.this, "userId","");
        String content =""+ send_comments_content.getText().toString();
        // Ratings become strings by float concatenation, e.g. 3.5 gives "3.5" and 4 gives "4.0".
        applyReturnOrder(
                shopId,
                childOrderId,
                userId,
                content,
                postImgs,
                ""+send_comments_ratingbar1.getRating(),
                ""+send_comments_ratingbar2.getRating(),
                ""+send_comments_ratingbar.getRating(),
                goodsId,
                goodsName,
                specifications,
                type,
                orderDetailId
        );
    }


    @Override
    protected void onDestroy() {
        // Clears every key in the "type" file, so the grade is gone once this screen is left; the
        // photo picker covering it keeps it.
        editor1.clear();
        // commit writes synchronously, so the cleared grade is on disk before the activity goes
        // away.
        editor1.commit();
        super.onDestroy();
        // The check is needed because the subscription only exists if the add button was tapped.
        if (photoSubscription != null) {
            photoSubscription.unsubscribe();
        }
    }
}
