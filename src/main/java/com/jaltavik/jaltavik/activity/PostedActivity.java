/*
 * Builds a screen for writing a forum post with text, emoji, up to nine photos, a topic and an
 * optional coin reward, then uploads the photos and sends the post. onCreate looks up the views
 * and starts a user-info request whose reply fills school for the later submit. onResume rereads
 * the topic and mode flags from SharedPreferences each time the screen comes back. Publishing
 * checks the input, uploads each image on a background thread to collect storage keys, and then
 * sends one post request with the keys joined by semicolons. RxBus subscriptions deliver picked
 * photos and topic titles, and onDestroy releases both.
 */
package com.jaltavik.jaltavik.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.GridImageViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OnPasswordInputFinish;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.RefreshBusBean;
import com.jaltavik.jaltavik.bean.RxTalkTitleBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.emoji.DisplayUtils;
import com.jaltavik.jaltavik.emoji.EmotionGvAdapter;
import com.jaltavik.jaltavik.emoji.EmotionPagerAdapter;
import com.jaltavik.jaltavik.emoji.EmotionUtils;
import com.jaltavik.jaltavik.emoji.StringUtils;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.NetWorkUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.PhoneTypeUtils;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.RequestPermissionUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.jaltavik.jaltavik.view.GridImageView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.PasswordView;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import rx.Subscription;
import rx.functions.Action1;

@EActivity
public class PostedActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    public static final String TAG = "PostedActivity";
    private ViewPager vp_posted_emotion_dashboard;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private GridImageView posted_gridimage;
    private LinearLayout mLl_posted_emotion_dashboard;
    private Dialog mDialog;
    private ImageView iv_posted_return;
    EditText et_posted;
    private EditText et_posted_reward;
    LinearLayout ll_posted;
    private TextView tv_posted_title1;
    private ImageView mIv_posted_emoji;
    private ImageView mIv_posted_photo;
    private ImageView mIv_publish;
    private ImageView posted_shang;
    private TextView tv_posted_number;
    private TextView mTv_offer_money;
    private RelativeLayout rl_posted_topic;
    /**
     * "0" means no reward. "1" means the reward dialog in getWallet accepted an amount within the
     * balance, and only then does uploadFinish send a reward.
     */
    private String type = "0";
    /**
     * Sent as postType for ordinary posts. onResume sets it to "1" when the intent carries
     * DaRenComment "darencomment".
     */
    private String postType = "0";
    /**
     * Sent in place of postType when the SharedPreferences key daRenPost is non-empty.
     */
    private String darenType = "1";
    private String strPassword;
    private PasswordView pwd_pay;
    /**
     * Reloaded from SharedPreferences on every onResume, and cleared to "" in the darencomment
     * mode.
     */
    private String topicId;
    /**
     * Stays null until getUserInfo's reply arrives with code "0", so a post sent before that
     * carries a null schoolName.
     */
    private String school;
    private String isSetPayPassword;
    private Activity context;
    private Subscription mTitleSubscription;
    private Subscription mPhotoSubscription;

    public Activity getContext() {
        return context;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.posted);
        // initView must come before initEmoji, initData and initRxViewBus, because they use the
        // views it looks up. getUserInfo only starts an asynchronous request, so its place in this
        // order does not matter.
        getUserInfo();
        initView();
        initEmoji();
        initData();
        initRxBus();
        initRxViewBus();
    }

    private void getUserInfo() {
        HashMap<String, Object> userMap = new HashMap<>();
        // Sends an empty parameter map. Any code other than "0" leaves isSetPayPassword and school
        // unchanged.
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    isSetPayPassword = personalnfoBean.getDatas().getIsSetPayPassword();
                    school = personalnfoBean.getDatas().getSchool();
                }
            }
        });
    }

    private void showSetPasswordDialog() {
        new AlertDialog(this).builder().setTitle("设置支付密码")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "4" under toSetPay before the security screen opens, so that screen can
                // read it. The cancel listener above has an empty body.
                SharedPreferencesUtil.putString(PostedActivity.this, "toSetPay", "4");
                Intent intent = new Intent(PostedActivity.this, UserSafeActivity_.class);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 初始化表情
     */
    private void initEmoji() {
        // 获取屏幕的尺寸
        int gvWidth = DisplayUtils.getScreenWidthPixels(this);
        // 每一个表情图片的距离 单位DP
        int spacing = DisplayUtils.dp2px(this, 8);
        // Seven columns need eight spacings: padding on both sides plus six gaps between cells. On
        // a 1080 px screen at density 3, spacing is 24 px and itemWidth is (1080 - 192) / 7 = 126
        // px after integer division.
        int itemWidth = (gvWidth - spacing * 8) / 7;
        // Three rows need two inner gaps plus top and bottom padding, which makes four spacings.
        // With the numbers above, the height is 126 * 3 + 96 = 474 px.
        int gvHeight = itemWidth * 3 + spacing * 4;
        List<GridView> gvs = new ArrayList<GridView>();

        List<String> emotionNames = new ArrayList<String>();
        for (String emojiName : EmotionUtils.emojiMap.keySet()) {
            // 每一个表情图片添加到emotionNames集合中
            emotionNames.add(emojiName);
            // Each page holds 20 names. With 45 emoji, this loop emits two full pages and the tail
            // check below adds a third page of 5.
            if (emotionNames.size() == 20) {
                GridView gv = createEmotionGridView(emotionNames, gvWidth, spacing,
                        itemWidth, gvHeight);
                gvs.add(gv);
                // 添加完一组表情,重新创建一个表情名字集合
                emotionNames = new ArrayList<String>();
            }
        }

        // 判断最后是否有不完整的一组表情

        if (emotionNames.size() > 0) {
            GridView gv = createEmotionGridView(emotionNames, gvWidth, spacing,
                    itemWidth, gvHeight);
            gvs.add(gv);
        }

        // 将多个GridView添加显示到ViewPager中
        emotionPagerGvAdapter = new EmotionPagerAdapter(gvs);
        // Each GridView becomes one page of the pager.
        vp_posted_emotion_dashboard.setAdapter(emotionPagerGvAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvWidth, gvHeight);
        // Sizes the pager to exactly one grid, so the pages neither stretch nor clip.
        vp_posted_emotion_dashboard.setLayoutParams(params);
    }

    /**
     * 创建显示表情的GridView
     */
    private GridView createEmotionGridView(List<String> emotionNames, int gvWidth,
                                           int padding, int itemWidth, int gvHeight) {
        GridView gv = new GridView(this);
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        // Must stay equal to the 7 used in initEmoji's width and height math, or the cells stop
        // matching itemWidth.
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gvWidth, gvHeight);
        gv.setLayoutParams(params);
        EmotionGvAdapter adapter = new EmotionGvAdapter(this, emotionNames, itemWidth);
        gv.setAdapter(adapter);
        // Routes taps to this activity's onItemClick, which checks the adapter type before it
        // acts.
        gv.setOnItemClickListener(this);
        return gv;
    }

    private void initData() {
        posted_gridimage.setAdapter(new GridImageViewAdapter() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object path) {
                Picasso.with(context)
                        .load("file://" + path)
                        .centerCrop()
                        .resize(400, 400)
                        .into(imageView);
            }

            @Override
            public void onAddClick(Context context, List list) {
                // The picker starts only inside this Runnable, after RequestPermissionUtils has
                // requested the camera and storage permissions.
                RequestPermissionUtils.requestPermission(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PostedActivity.this, PhotoPickActivity.class);
                        intent.putExtra("max_pick_count", 9);//图片最大个数
                        intent.putExtra("is_show_camera", true);//是否显示照相预览
                        // Passes the current selection to the picker. The cast requires
                        // getImgDataList to return an ArrayList.
                        ArrayList<String> imgDataList = (ArrayList<String>) posted_gridimage.getImgDataList();
                        intent.putStringArrayListExtra("select_photo_position", imgDataList);
                        // Request code 1234 is the same one the photo button uses in onClick. This
                        // screen takes picked lists from the PhotoBusBean subscription set up in
                        // initBus.
                        PostedActivity.this.startActivityForResult(intent, 1234);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public int getShowStyle() {
                return 0;
            }

            @Override
            public void onItemImageClick(Context context, int index, List list) {
                super.onItemImageClick(context, index, list);
            }
        });

        initBus();
        initListener();

    }

    /**
     * setClickable(false) below only holds because it runs after initView has attached the click
     * listener, since attaching a listener makes the view clickable again.
     */
    private void initRxViewBus() {
        String myTag = SharedPreferencesUtil.getString(this, "MyTag", "");
        String myLable = SharedPreferencesUtil.getString(this, "MyLable", "");

        if (!TextUtils.isEmpty(myTag)) {
            // Tag "1" with a non-empty label fixes the title to that label and stops it opening
            // the topic picker. Tag "2" makes it clickable. An empty tag or any other value leaves
            // the title as laid out.
            switch (myTag) {
                case "1":
                    if (!TextUtils.isEmpty(myLable)) {
                        tv_posted_title1.setText(myLable);
                        tv_posted_title1.setClickable(false);
                    }
                    break;
                case "2":
                    tv_posted_title1.setClickable(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * RxBus 刷新
     */
    private void initRxBus() {
        mTitleSubscription = RxBus.getDefault().toObserverable(RxTalkTitleBean.class).subscribe(new Action1<RxTalkTitleBean>() {
            @Override
            public void call(RxTalkTitleBean rxTalkTitleBean) {
                // The title comes from the class-level RxTalkTitleBean.ItemName, not from the
                // delivered object. An empty name leaves the current title in place.
                if (!TextUtils.isEmpty(RxTalkTitleBean.ItemName)) {
                    tv_posted_title1.setText(RxTalkTitleBean.ItemName);
                }
            }
        });
    }

    private void initView() {
        iv_posted_return = ((ImageView) findViewById(R.id.iv_posted_return));
        // Every clickable view registers this activity, so onClick dispatches by view id.
        iv_posted_return.setOnClickListener(this);

        et_posted = (EditText) findViewById(R.id.et_posted);
        ll_posted = (LinearLayout) findViewById(R.id.ll_posted);

        et_posted.setOnClickListener(this);
        // Touches on the outer layout reach onTouch, which hides the emoji panel and the keyboard.
        ll_posted.setOnTouchListener(this);

        tv_posted_title1 = ((TextView) findViewById(R.id.tv_posted_title1));
        tv_posted_title1.setOnClickListener(this);

        vp_posted_emotion_dashboard = ((ViewPager) findViewById(R.id.vp_posted_emotion_dashboard));

        mIv_posted_emoji = ((ImageView) findViewById(R.id.iv_posted_emoji));
        mIv_posted_emoji.setOnClickListener(this);

        mIv_posted_photo = ((ImageView) findViewById(R.id.iv_posted_photo));
        mIv_posted_photo.setOnClickListener(this);
        posted_gridimage = (GridImageView) findViewById(R.id.posted_gridimage);
        mLl_posted_emotion_dashboard = (LinearLayout) findViewById(R.id.ll_posted_emotion_dashboard);

        mIv_publish = ((ImageView) findViewById(R.id.iv_publish));

        posted_shang = ((ImageView) findViewById(R.id.posted_shang));
        // Shown here by default. onResume may hide it again, depending on TAGPOST and
        // DaRenComment.
        posted_shang.setVisibility(View.VISIBLE);
        posted_shang.setOnClickListener(this);

        tv_posted_number = ((TextView) findViewById(R.id.tv_posted_number));
        mTv_offer_money = ((TextView) findViewById(R.id.tv_offer_money));

        rl_posted_topic = (RelativeLayout) findViewById(R.id.rl_posted_topic);
        rl_posted_topic.setVisibility(View.VISIBLE);
    }

    private void initListener() {

        mIv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getString(PostedActivity.this, "token", "");
                final String daRenPost = SharedPreferencesUtil.getString(PostedActivity.this, "daRenPost", "");
                // An empty token sends the user to login, and none of the content checks run.
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(PostedActivity.this);
                } else if (NetWorkUtil.isNetworkAvailable(PostedActivity.this)) {
                    List<String> darenList = posted_gridimage.getImgDataList();
                    // A non-empty daRenPost skips the topic check and submits with darenType
                    // instead of postType.
                    if (!TextUtils.isEmpty(daRenPost)) {
                        LogUtils.e("PWJPOSTED", "达人发帖走的");
                        //此时为达人发帖
                        if ("".equals(et_posted.getText().toString())) {
                            ToastUtil.show(PostedActivity.this, "亲，发帖的内容不能为空");
                        } else {
                            uploadImage(darenList, type, darenType, topicId);
                        }
                    } else {
                        LogUtils.e("PWJNORMAL", "普通发帖");
                        //此时为普通发帖
                        final List<String> dataList = posted_gridimage.getImgDataList();
                        // "添加话题" is the placeholder title, so seeing it means no topic has been
                        // chosen.
                        if ("添加话题".equals(tv_posted_title1.getText().toString().trim())) {
                            ToastUtil.show(PostedActivity.this, "亲，请添加话题");
                        } else if ("".equals(et_posted.getText().toString())) {
                            ToastUtil.show(PostedActivity.this, "亲，发帖的内容不能为空");
                        } else {
                            // Called from the main thread, but through the generated subclass it
                            // runs on a background thread.
                            uploadImage(dataList, type, postType, topicId);
                        }
                    }
                } else {
                    ToastUtil.show(PostedActivity.this, "亲，您的网络不可用");
                }
            }
        });
    }

    @Background
    void uploadImage(List<String> pathList, String type, String postType, String topicId) {
        // showDialog is @UiThread, so calling it from this background method posts the dialog to
        // the main thread.
        showDialog();
        String MSG = "uploadImage()";
        ArrayList<String> keyList = new ArrayList<>();
        // Uploads run one after another, so keyList keeps the photo order. An empty list goes
        // straight to submitting with no images.
        for (String path : pathList) {
            String randomFileKey = RandomFileKeyUtils.getRandomFileKey();
            // Each file gets a fresh random key from RandomFileKeyUtils. The value the upload
            // returns is what goes into keyList.
            String key = AliUploadFileUtils.syncUpLoadFile(getContext(), randomFileKey, path);
            Log.e(TAG, MSG + " path = " + path + " 图片的key: " + key);
            keyList.add(key);
        }
        // Exceptions from building or sending the post are printed and close the progress dialog.
        try {
            uploadFinish(keyList, type, postType, topicId);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    private void uploadFinish(List<String> keyList, String type, String postType, String topicId) {
        String phoneType = PhoneTypeUtils.getPhoneType();
        HashMap<String, Object> detailMap = new HashMap<>();
        detailMap.put("content", et_posted.getText().toString());
        detailMap.put("type", type);
        detailMap.put("canComment", "1");
        detailMap.put("openStatus", "1");
        detailMap.put("schoolName", school);
        detailMap.put("sendAddr", "示例大厦A座101");
        detailMap.put("phoneModel", phoneType);
        // This second openStatus put replaces the earlier one in the map, so the request carries
        // "0".
        detailMap.put("openStatus", "0");
        detailMap.put("postType", postType);
        // et_posted_reward is only assigned once the reward dialog has opened. type is "1" only
        // after that dialog accepted an amount, so the reward sent is whatever is currently typed
        // in that dialog's field.
        if ("1".equals(type) && !IsEmptyUtils.isEmpty(et_posted_reward)) {
            detailMap.put("reward", et_posted_reward.getText().toString());
        }
        // topicId is "" in darencomment mode, and also when none is stored.
        detailMap.put("topicId", topicId);
        StringBuffer sb = new StringBuffer();
        // Example: keys k1, k2 and k3 become "k1;k2;k3". A single key gets no separator, and a
        // null or empty list yields "".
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
        detailMap.put("postImgs", postImgs);
        OkHttpUtil.post_execute(UrlUtil.BBS_ADDPOST, detailMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean postedBean = gson.fromJson(result, SuccessBean.class);
                // Only code "0" posts the refresh event and closes the screen. 15000001 and
                // 10000006 show a toast, and the latter also opens login. Any other code leaves
                // the screen open with no message.
                if ("15000001".equals(postedBean.getCode())) {
                    ToastUtil.show("支付密码错误");
                } else if ("10000006".equals(postedBean.getCode())) {
                    ToastUtil.show("请重新登录");
                    UIHelper.statrtLoginActivity(PostedActivity.this);
                } else if ("0".equals(postedBean.getCode())) {
                    RefreshBusBean refreshBusBean = new RefreshBusBean();
                    // The raw reply JSON travels on the bus so that other subscribers can refresh
                    // from it.
                    refreshBusBean.json = result;
                    RxBus.getDefault().post(refreshBusBean);

                    finish();
                }
            }

            // Every reply and every failure closes the progress dialog.
            @Override
            public void onResponse(String response, int id) {
                // Dismissing before delegating means the dialog is already closed if parsing
                // inside super throws.
                dismissDialog();
                super.onResponse(response, id);
            }

            @Override
            protected void onFailureData() {
                dismissDialog();
            }
        });
    }

    private void initBus() {
        mPhotoSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class).subscribe(new Action1<PhotoBusBean>() {
            @Override
            public void call(PhotoBusBean photoBusBean) {
                List<String> photoList = photoBusBean.mPhotoList;
                if (photoList != null) {
                    // A list of more than 9 is rejected as a whole with a toast, and a null list
                    // is ignored. Otherwise the list is handed to setImageData.
                    if (photoList.size() > 9) {
                        ToastUtil.show(PostedActivity.this, "图片上传的数量不能超过9");
                    } else {
                        posted_gridimage.setImageData(photoList, true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_posted:
                // Tapping the text field hides the emoji panel so the keyboard can take its place.
                mLl_posted_emotion_dashboard.setVisibility(View.GONE);
                break;
            case R.id.iv_posted_return:
                finish();
                break;
            case R.id.tv_posted_title1:
                Intent intent = new Intent(this, TalkTitleActivity_.class);
                startActivity(intent);
                break;
            case R.id.iv_posted_emoji:
                // Toggles between the emoji panel and the keyboard. When the panel is showing, it
                // is hidden and the keyboard is requested for et_posted. Otherwise the keyboard is
                // hidden first and then the panel is shown, so the two never share the screen.
                if (mLl_posted_emotion_dashboard.getVisibility() == View.VISIBLE) {
                    mLl_posted_emotion_dashboard.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_posted, 0);
                } else {
                    hideSoft();
                    mLl_posted_emotion_dashboard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_posted_photo:
                // Same picker launch and request code as onAddClick in initData.
                Intent intent2 = new Intent(this, PhotoPickActivity.class);
                intent2.putExtra("max_pick_count", 9);//图片最大个数
                intent2.putExtra("is_show_camera", true);//是否显示照相预览
                ArrayList<String> imgDataList = (ArrayList<String>) posted_gridimage.getImgDataList();
                intent2.putStringArrayListExtra("select_photo_position", imgDataList);
                startActivityForResult(intent2, 1234);
                break;
            case R.id.posted_shang:
                // Goes through getWallet so the balance is known before the reward dialog opens.
                showShangDialog();
                break;
        }
    }

    private void hideSoft() {

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter itemAdapter = parent.getAdapter();
        if (itemAdapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter emotionGvAdapter = (EmotionGvAdapter) itemAdapter;

            // 点击删除跟新的按钮

            if (position == emotionGvAdapter.getCount() - 1) {
                // A tap on the adapter's last position deletes by sending a DEL key event to
                // et_posted, the same as a keyboard backspace.
                et_posted.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL));
            } else {
                // 如果不是，就在光标所在的位置插入该表情

                String emotionName = emotionGvAdapter.getItem(position);
                // Example: with "hello" and the cursor at 2, a four-character name gives "he" +
                // name + "llo" and the cursor lands at 6. setText replaces the whole text with
                // emotion spans, which is why the selection is set again afterwards.
                int curPosition = et_posted.getSelectionStart();
                StringBuilder sb = new StringBuilder(et_posted.getText().toString());
                sb.insert(curPosition, emotionName);
                et_posted.setText(StringUtils.getEmotionContent(this,
                        et_posted, sb.toString()));
                et_posted.setSelection(curPosition + emotionName.length());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLl_posted_emotion_dashboard.setVisibility(View.GONE);
        hideSoft();
        // Returning false lets the layout and its children still handle the touch.
        return false;
    }


    @UiThread
    public void showDialog() {
        // The dialog is created once and then reused on every later upload.
        if (IsEmptyUtils.isEmpty(mDialog)) {
            mDialog = ProgressDialogUtil.create(this, "数据正在上传中，请耐心等待哦");
        }
        mDialog.show();
    }

    @UiThread
    public void dismissDialog() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (!IsEmptyUtils.isEmpty(mDialog) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @UiThread
    public void showShangDialog() {
        // The reward dialog opens only if the wallet reply has code "0". Any other code, or a
        // reply that parses to nothing, opens no dialog.
        getWallet();
    }

    private void getWallet() {
        HashMap<String, Object> waletMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, waletMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {

                final WalletBean walletBean = JsonUtil.parseJsonToBean(result, WalletBean.class);

                if (!IsEmptyUtils.isEmpty(walletBean)) {

                    String code = walletBean.getCode();

                    if ("0".equals(code)) {
                        View rewardDialog = View.inflate(PostedActivity.this, R.layout.reward_dialog, null);
                        final Dialog noTitleDialog = createNoTitleDialog(rewardDialog);

                        TextView tv_pop_reward_cancle = (TextView) rewardDialog.findViewById(R.id.tv_pop_reward_cancle);
                        // Kept in a field so uploadFinish can read the amount. Each time the
                        // dialog opens, the field is replaced by the new dialog's EditText.
                        et_posted_reward = (EditText) rewardDialog.findViewById(R.id.et_posted_reward);
                        TextView tv_posted_ebalance = (TextView) rewardDialog.findViewById(R.id.tv_posted_ebalance);
                        tv_posted_ebalance.setText(String.valueOf(walletBean.getDatas().getBalance()));

                        tv_pop_reward_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets type to "0", so no reward is sent even if an
                                // amount was typed.
                                type = "0";
                                noTitleDialog.dismiss();
                                mTv_offer_money.setText("鼓励E币个数: 0个");
                            }
                        });

                        TextView tv_pop_reward = (TextView) rewardDialog.findViewById(R.id.tv_pop_reward);

                        tv_pop_reward.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = et_posted_reward.getText().toString();
                                // An empty amount counts as no reward and closes the dialog.
                                if (TextUtils.isEmpty(s) || "".equals(s)) {
                                    type = "0";
                                    noTitleDialog.dismiss();
                                    mTv_offer_money.setText("鼓励E币个数: 0个");
                                } else {
                                    // Input that does not parse as an int is treated as exceeding
                                    // the balance. type becomes "1" only when the check passes.
                                    boolean exceeds;
                                    try {
                                        // Example: with a balance of 50, "30" passes, type becomes
                                        // "1" and the label shows 30. "80" or "abc" fail, so the
                                        // dialog stays open with a toast and type stays "0". The
                                        // parse trims the input, but the label shows s untrimmed.
                                        exceeds = Integer.parseInt(et_posted_reward.getText().toString().trim()) > walletBean.getDatas().getBalance();
                                    } catch (NumberFormatException e) {
                                        exceeds = true;
                                    }
                                    if (exceeds) {
                                        type = "0";
                                        mTv_offer_money.setText("鼓励E币个数: 0个");
                                        ToastUtil.show(PostedActivity.this, "伊甸币余额不足");
                                    } else {
                                        type = "1";
                                        noTitleDialog.dismiss();
                                        mTv_offer_money.setText("鼓励E币个数: " + s + "个");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows a pay-password dialog. When PasswordView reports the input is finished, the password
     * goes into strPassword and both this dialog and the caller's dialog are dismissed. The cancel
     * image closes only the pay dialog.
     */
    private void showPostPayPopuwindow(final Dialog dialog) {
        View dialogPayView = View.inflate(this, R.layout.my_pay_pop, null);
        final Dialog payDialog = createPayNoTitleDialog(dialogPayView);
        pwd_pay = (PasswordView) dialogPayView.findViewById(R.id.pwd_pay);

        ImageView cancelImageView = pwd_pay.getCancelImageView();
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        pwd_pay.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                strPassword = pwd_pay.getStrPassword();

                payDialog.dismiss();
                dialog.dismiss();
            }
        });

        TextView forgetTextView = pwd_pay.getForgetTextView();
        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the security screen and leaves both dialogs open.
                Intent intent = new Intent(PostedActivity.this, UserSafeActivity_.class);
                startActivity(intent);
            }
        });
    }

    private Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.Dialog_No_Fullscreen);
        // The soft-input mode is set on the activity's own window, not on the dialog's.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(view);
        // Both dialog builders show the dialog before returning, so callers always receive a
        // dialog that is already visible.
        dialog.show();
        return dialog;
    }

    protected Dialog createPayNoTitleDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullpayscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a topic stored under topicId by another screen takes effect
        // when the user returns here.
        topicId = SharedPreferencesUtil.getString(getContext(), "topicId", "");

        String homeTitle = SharedPreferencesUtil.getString(this, "HomeTitle", "");
        String tagpost = SharedPreferencesUtil.getString(this, "TAGPOST", "");
        // TAGPOST "3" hides the reward button, the title and the topic row, and sets the hidden
        // title to HomeTitle. The title then no longer reads the placeholder, so the topic check
        // in initListener passes, unless HomeTitle is that placeholder itself.
        if ("3".equals(tagpost)) {
            posted_shang.setVisibility(View.GONE);
            tv_posted_title1.setText(homeTitle);
            tv_posted_title1.setVisibility(View.GONE);
            rl_posted_topic.setVisibility(View.GONE);
        } else {
            rl_posted_topic.setVisibility(View.VISIBLE);
            tv_posted_title1.setVisibility(View.VISIBLE);
            posted_shang.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            String daRenComment = intent.getStringExtra("DaRenComment");
            // The darencomment mode runs after the TAGPOST block, so its hiding of the topic row
            // and reward button wins. It also clears the topicId read above.
            if ("darencomment".equals(daRenComment)) {
                postType = "1";
                topicId = "";
                rl_posted_topic.setVisibility(View.GONE);
                posted_shang.setVisibility(View.GONE);
            }
        } else {
            // This branch runs only when getIntent returns null.
            postType = "0";
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops RxBus from delivering titles and photos to the views of a destroyed
        // activity.
        if (mTitleSubscription != null) {
            mTitleSubscription.unsubscribe();
        }
        if (mPhotoSubscription != null) {
            mPhotoSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
