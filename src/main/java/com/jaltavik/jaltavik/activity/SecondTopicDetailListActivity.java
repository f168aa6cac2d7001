/*
 * Shows a paged list of posts for one topic, whose id is read from SharedPreferences under
 * "topicId", and lets the user follow or unfollow that topic and start a new post. The
 * "mLabelName" intent extra picks the source. The labels "我的校园" and "悬赏问答" call the special post
 * list endpoint with type "2" or "1", and any other label calls the topic endpoint. Both request
 * paths end in parseData, which builds the adapter for the first page and appends later pages,
 * using the last post's id as the cursor. RxBus events trigger reloads or show the buttons, and
 * the three subscriptions are kept in fields so onDestroy can release them.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MySecondTopicAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FocusBean;
import com.jaltavik.jaltavik.bean.RefreshBusBean;
import com.jaltavik.jaltavik.bean.RxRefreshFollowing;
import com.jaltavik.jaltavik.bean.RxRefreshSecondDetail;
import com.jaltavik.jaltavik.bean.RxSecondBean;
import com.jaltavik.jaltavik.bean.SecondDetailBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Handles clicks for the back arrow, the follow icon and the new-post button itself; initView
 * registers this activity as the listener of all three.
 */
public class SecondTopicDetailListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView second_detail_return;
    private TextView second_detail_title;
    private RefreshRandomRecyclerView second_recyclerview;
    private MySecondTopicAdapter mySecondTopicAdapter;

    /**
     * Backing list handed to the adapter. It stays null until the first reply, is cleared on every
     * refresh, and grows by whole pages on load-more, so it can hold several pages at once.
     */
    private ArrayList<SecondDetailBean.DatasBean> mSecondLists;
    private ImageView iv_concern;
    private FrameLayout second_topic_sendcomment;
    private ImageView iv_sendpost;
    /**
     * Focus record from the status check. It is null until a code "0" reply arrives, which is why
     * the follow callbacks test it before updating its flag.
     */
    private FocusBean.DatasBean focusdatas;
    /**
     * Set only by initLabelData; every other method reads the "mLabelName" extra again from the
     * intent each time it needs it.
     */
    private String mLabelName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_topic_activity);
        initView();
        initData();
        initBus();
        initRxSecondBus();

    }

    /**
     * Any RxSecondBean with a non-empty name shows the follow icon and the new-post button. This
     * can undo the hiding done for the two special labels or for the "HomePageHot" source.
     */
    private void initRxSecondBus() {
        mSecondSubscribe = RxBus.getDefault()
                .toObserverable(RxSecondBean.class)
                .subscribe(new Action1<RxSecondBean>() {
                    @Override
                    public void call(RxSecondBean rxSecondBean) {
                        String secondNamme = rxSecondBean.name;
                        if(!IsEmptyUtils.isEmpty(secondNamme)){
                            iv_concern.setVisibility(View.VISIBLE);
                            second_topic_sendcomment.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Kept in fields so onDestroy can unsubscribe each handler from the shared RxBus, whose
     * handlers reference this activity's views.
     */
    private Subscription mRefreshSubscribe;
    private Subscription mDetailSubscribe;
    private Subscription mSecondSubscribe;

    private void initBus() {
        // A RefreshBusBean with non-null json empties the list and reloads the first page through
        // getSecondTopic whatever the label, so the special-label endpoint is never used on this
        // path.
        mRefreshSubscribe = RxBus.getDefault()
                .toObserverable(RefreshBusBean.class)
                .subscribe(new Action1<RefreshBusBean>() {
                    @Override
                    public void call(RefreshBusBean refreshBusBean) {
                        String json = refreshBusBean.json;
                        if (json != null) {
                            if (mSecondLists != null) { mSecondLists.clear(); mySecondTopicAdapter.notifyDataSetChanged(); }
                            getSecondTopic("");
                        }
                    }
                });
        mDetailSubscribe = RxBus.getDefault()
                .toObserverable(RxRefreshSecondDetail.class)
                .subscribe(new Action1<RxRefreshSecondDetail>() {
                    @Override
                    public void call(RxRefreshSecondDetail rxRefreshSecondDetail) {

                        // Unlike the RefreshBusBean handler, this reload picks the endpoint by
                        // label, the same way initData does. The list is emptied and the adapter
                        // notified before the request so stale posts leave the screen first.
                        if (mSecondLists != null) { mSecondLists.clear(); mySecondTopicAdapter.notifyDataSetChanged(); }

                        Intent intent = getIntent();
                        Bundle bundle = intent.getExtras();
                        String labelName = bundle.getString("mLabelName");
                        if ("我的校园".equals(labelName)) {
                            getSecondSchoolTopic("", "2");
                        } else if ("悬赏问答".equals(labelName)) {
                            getSecondSchoolTopic("", "1");
                        } else {
                            getSecondTopic("");
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {

        // The three subscriptions are created by initBus and initRxSecondBus during onCreate, so
        // they are set by the time the activity is destroyed.
        if (!mRefreshSubscribe.isUnsubscribed()) {
            mRefreshSubscribe.unsubscribe();
        }
        if (!mDetailSubscribe.isUnsubscribed()) {
            mDetailSubscribe.unsubscribe();
        }
        if (!mSecondSubscribe.isUnsubscribed()) {
            mSecondSubscribe.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * Runs only when no "Lables" extra was given. Either special label hides the new-post button
     * and the follow icon, and any other non-empty label shows both. In each case the label
     * becomes the title; an empty or missing label leaves title and views as initView set them.
     */
    private void initLabelData() {
        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            Bundle bundle = intent.getExtras();
            mLabelName = bundle.getString("mLabelName");

            if (!IsEmptyUtils.isEmpty(mLabelName)) {

                if ("我的校园".equals(mLabelName) ||
                        "悬赏问答".equals(mLabelName)) {
                    second_detail_title.setText(mLabelName);
                    second_topic_sendcomment.setVisibility(View.GONE);
                    iv_concern.setVisibility(View.GONE);
                } else if (!IsEmptyUtils.isEmpty(mLabelName)) {
                    second_detail_title.setText(mLabelName);
                    second_topic_sendcomment.setVisibility(View.VISIBLE);
                    iv_concern.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requests one page from the special post list endpoint. targetId is empty for the first page
     * or the last shown postId for the next one, and type is "2" for "我的校园" and "1" for "悬赏问答".
     * The school name saved under "school" is sent alongside the topic id, pageSize is sent empty
     * and flag as "1". The reply becomes a SecondDetailBean passed to the activity's parseData.
     */
    private void getSecondSchoolTopic(String targetId, String type) {

        String topicId = SharedPreferencesUtil.getString(this, "topicId", "");
        String school = SharedPreferencesUtil.getString(this, "school", "");

        HashMap<String, Object> secondspecialMap = new HashMap<>();
        secondspecialMap.put("targetId", targetId);
        secondspecialMap.put("pageSize", "");
        secondspecialMap.put("flag", "1");
        secondspecialMap.put("topicId", topicId);
        secondspecialMap.put("type", type);
        secondspecialMap.put("schoolName", school);
        OkHttpUtil.post_execute(UrlUtil.SPECIALPOSTLIST, secondspecialMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SecondDetailBean secondDetailBean = gson.fromJson(result, SecondDetailBean.class);
                SecondTopicDetailListActivity.this.parseData(secondDetailBean);
            }
        });
    }

    /**
     * Binds the views and sets the follow icon's visibility from the "from" extra. "HomePageHot"
     * hides it, another non-empty value leaves it as laid out, and a missing value shows it. A
     * non-empty "Lables" extra becomes the title directly. Only without it does initLabelData run,
     * and that may change both visibilities again.
     */
    private void initView() {

        iv_concern = findViewById(R.id.iv_concern);
        iv_concern.setOnClickListener(this);

        second_topic_sendcomment = findViewById(R.id.second_topic_sendcomment);
        second_topic_sendcomment.setOnClickListener(this);

        iv_sendpost = findViewById(R.id.iv_sendpost);

        second_detail_title = findViewById(R.id.second_detail_title);
        second_recyclerview = findViewById(R.id.second_recyclerview);
        second_detail_return = findViewById(R.id.second_detail_return);
        second_detail_return.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String from = bundle.getString("from");

        if (!TextUtils.isEmpty(from)) {
            if ("HomePageHot".equals(from)) {
                iv_concern.setVisibility(View.GONE);
            }

        } else {
            iv_concern.setVisibility(View.VISIBLE);
        }

        String lables = bundle.getString("Lables");
        if (!TextUtils.isEmpty(lables)) {
            second_detail_title.setText(lables);
        } else {
            initLabelData();
        }

    }

    /**
     * 设置view的闪烁动画
     *
     * @param view 要设置动画的view
     */
    private void setFlickerAnimation(ImageView view) {
        // Alpha runs from fully opaque to fully transparent in 500 ms. With REVERSE and INFINITE
        // it fades back in the same time, so one blink cycle takes 1000 ms and repeats without
        // end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // 设置动画显示时间
        alphaAnimation.setDuration(500);
        // 设置动画显示速率
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // 设置动画循环次数
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // 设置动画模式
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(alphaAnimation);
    }

    /**
     * Sets the layout manager before any reply can attach an adapter. It then loads the first page
     * by label, installs the refresh listeners, and asks whether the topic is followed. Every
     * branch calls RecycleRefresh, so the listeners exist whichever endpoint is used.
     */
    private void initData() {

        second_recyclerview.setLayoutManager(new LinearLayoutManager(this));


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String labelName = bundle.getString("mLabelName");

        if ("我的校园".equals(labelName)) {
            getSecondSchoolTopic("", "2");
            RecycleRefresh();
        } else if ("悬赏问答".equals(labelName)) {
            getSecondSchoolTopic("", "1");
            RecycleRefresh();
        } else {
            getSecondTopic("");
            RecycleRefresh();
        }

        //是否被关注
        getIsorNotVisit();
    }

    /**
     * The first lambda handles pull-to-refresh: it empties the list and reloads the first page.
     * The second handles load-more by sending the last item's postId as the cursor. For example,
     * with 20 posts shown, the postId at index 19 is sent, and under "悬赏问答" that becomes
     * getSecondSchoolTopic(id, "1"). Load-more does nothing while the list is null or empty, since
     * no cursor exists yet.
     */
    private void RecycleRefresh() {
        //刷新、加载实现
        second_recyclerview.setBothRefreshListener(() -> {
            //下拉刷新
            if (mSecondLists != null) { mSecondLists.clear(); mySecondTopicAdapter.notifyDataSetChanged(); }
            initSecondList();
        }, () -> {
            //上拉加载更多
            if (mSecondLists != null && !mSecondLists.isEmpty()) {
                loadMoreSecondList(mSecondLists.get(mSecondLists.size() - 1).getPostId());
            }
        });
    }

    /**
     * Same label dispatch as initData. The empty targetId asks for the first page.
     */
    private void initSecondList() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String labelName = bundle.getString("mLabelName");
        if ("我的校园".equals(labelName)) {
            //获取二级专题发帖接口
            getSecondSchoolTopic("", "2");
        } else if ("悬赏问答".equals(labelName)) {
            //获取二级专题发帖接口
            getSecondSchoolTopic("", "1");
        } else {
            getSecondTopic("");
        }

    }

    /**
     * Same label dispatch as initSecondList, except the given postId is passed on as targetId
     * instead of an empty string.
     */
    private void loadMoreSecondList(String targetId) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String labelName = bundle.getString("mLabelName");
        if ("我的校园".equals(labelName)) {
            //获取二级专题发帖接口
            getSecondSchoolTopic(targetId, "2");
        } else if ("悬赏问答".equals(labelName)) {
            //获取二级专题发帖接口
            getSecondSchoolTopic(targetId, "1");
        } else {
            getSecondTopic(targetId);
        }
    }

    /**
     * Endpoint for every label other than the two special ones. It sends no type or school name,
     * and otherwise the same topicId, empty pageSize, flag "1" and targetId cursor as
     * getSecondSchoolTopic.
     */
    private void getSecondTopic(String targetId) {
        String topicId = SharedPreferencesUtil.getString(this, "topicId", "");

        HashMap<String, Object> topicIdhMap = new HashMap<>();
        topicIdhMap.put("topicId", topicId);
        topicIdhMap.put("pageSize", "");
        topicIdhMap.put("flag", "1");
        topicIdhMap.put("targetId", targetId);

        OkHttpUtil.post_execute(UrlUtil.GETTOPICBYTOPICID, topicIdhMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SecondDetailBean secondDetailBean = gson.fromJson(result, SecondDetailBean.class);
                SecondTopicDetailListActivity.this.parseData(secondDetailBean);
            }
        });
    }

    /**
     * Both request paths end here. When IsEmptyUtils reports the list empty, a new list and a new
     * adapter are built and the click handler is wired. Otherwise the page is appended and the
     * existing adapter notified. The adapter receives the same list object stored in mSecondLists,
     * so later clear and addAll calls on the field change what it shows.
     */
    private void parseData(SecondDetailBean secondDetailBean) {
        List<SecondDetailBean.DatasBean> datas = secondDetailBean.getDatas();
        if (IsEmptyUtils.isEmpty(mSecondLists)) {
            mSecondLists = new ArrayList<>();
            mSecondLists.addAll(datas);

            mySecondTopicAdapter = new MySecondTopicAdapter(this, mSecondLists);
            second_recyclerview.setAdapter(mySecondTopicAdapter);

            mySecondTopicAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {

                    // The clicked post's id goes to SharedPreferences under "postId" instead of
                    // onto the intent, which is started with no extras.
                    SharedPreferencesUtil.putString(SecondTopicDetailListActivity.this,
                            "postId", mSecondLists.get(position).getPostId());

                    startActivity(new Intent(SecondTopicDetailListActivity.this,
                            PostDetailActivity_new_.class));
                }
            });

        } else {
            mSecondLists.addAll(datas);
            mySecondTopicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_detail_return:
                this.finish();
                break;
            case R.id.iv_concern:

                // An empty saved token opens the login screen and returns before the selection
                // flip below, so the icon keeps its state and no request is sent.
                String token = SharedPreferencesUtil.getString(this, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(this);
                    return;
                }
                // The selection is flipped before the request, and the new state picks follow or
                // unfollow. Only a "0" reply sets it again. A failure restores the previous state.
                // With any other code the flipped state remains.
                iv_concern.setSelected(!iv_concern.isSelected());
                boolean selected = iv_concern.isSelected();
                if (selected) {
                    concern();
                } else {
                    deleteConcern();
                }

                break;
            case R.id.second_topic_sendcomment:

                // The same empty-token check guards the new-post screen.
                String tk = SharedPreferencesUtil.getString(this, "token", "");
                SharedPreferencesUtil.getString(this, "school", "");
                if ("".equals(tk)) {
                    UIHelper.statrtLoginActivity(this);
                    return;
                }

                Intent intent = new Intent(SecondTopicDetailListActivity.this, PostedActivity_.class);
                Intent currentIntent = getIntent();
                Bundle bundle = currentIntent.getExtras();
                String labelName = bundle.getString("mLabelName");
                // The label and the tag "1" are saved to SharedPreferences under "MyLable" and
                // "MyTag" instead of onto the intent, which carries no extras.
                SharedPreferencesUtil.putString(this, "MyLable", labelName);
                SharedPreferencesUtil.putString(this, "MyTag", "1");

                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the topic id to the follow endpoint with the client from OkHttpUtil.getOkHttpClient.
     * Each view change in the callbacks goes through runOnUiThread, so it lands on the main thread
     * whichever thread delivers the callback.
     */
    private void concern() {

        String topicId = SharedPreferencesUtil.getString(this, "topicId", "");

        HashMap<String, String> concerntMap = new HashMap<>();
        concerntMap.put("topicId", topicId);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.CONCERN, concerntMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SecondTopicDetailListActivity.this.runOnUiThread(() -> iv_concern.setSelected(false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read to a string on the callback's thread before switching threads.
                // OkHttp's string() consumes the body, so it can be read only once.
                final String json = response.body().string();
                SecondTopicDetailListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SuccessBean concerBean = JsonUtil.parseJsonToBean(json, SuccessBean.class);
                        String code = concerBean.getCode();
                        // Code "0" confirms the follow, sets the cached focus flag to "1" and
                        // posts RxRefreshFollowing for other subscribers. "10000006" opens login,
                        // and "10000001" only shows a toast.
                        switch (code) {
                            case "0":

                                SecondTopicDetailListActivity.this.iv_concern.setSelected(true);
                                if (focusdatas != null) { focusdatas.setIsFocus("1"); }
                                //通知更新数据
                                RxBus.getDefault().post(new RxRefreshFollowing());

                                ToastUtil.show(SecondTopicDetailListActivity.this, "关注成功");
                                break;
                            case "10000006":
                                UIHelper.statrtLoginActivity(SecondTopicDetailListActivity.this);
                                break;
                            case "10000001":
                                ToastUtil.show(SecondTopicDetailListActivity.this, "此话题已经被关注过了哦");
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Mirror of concern for unfollowing. A failure puts the selection back to true, and code "0"
     * clears it, sets the cached flag to "0" and posts RxRefreshFollowing. It has no "10000001"
     * case, so only "0" and "10000006" lead to any action.
     */
    private void deleteConcern() {

        String topicId = SharedPreferencesUtil.getString(this, "topicId", "");

        HashMap<String, String> deleteConcernMap = new HashMap<>();
        deleteConcernMap.put("topicId", topicId);

        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);

        OkHttpUtil.post(okHttpClient, UrlUtil.DELETECONCERN, deleteConcernMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SecondTopicDetailListActivity.this.runOnUiThread(() -> iv_concern.setSelected(true));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in concern, the body is consumed here once and only the parsed string crosses
                // to the main thread.
                final String json = response.body().string();
                SecondTopicDetailListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SuccessBean deleteConcernBean = JsonUtil.parseJsonToBean(json, SuccessBean.class);
                        String code = deleteConcernBean.getCode();
                        switch (code) {
                            case "0":

                                SecondTopicDetailListActivity.this.iv_concern.setSelected(false);
                                if (focusdatas != null) { focusdatas.setIsFocus("0"); }
                                //通知更新数据
                                RxBus.getDefault().post(new RxRefreshFollowing());

                                ToastUtil.show(SecondTopicDetailListActivity.this, "取消关注成功");
                                break;
                            case "10000006":
                                UIHelper.statrtLoginActivity(SecondTopicDetailListActivity.this);
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * 获取专题是否被关注
     */
    public void getIsorNotVisit() {

        // Called once from initData. Its reply sets both the icon's selection and focusdatas,
        // which the follow and unfollow callbacks then keep in step.
        String topicId = SharedPreferencesUtil.getString(this, "topicId", "");

        HashMap<String, Object> isornotvisitMap = new HashMap<>();
        isornotvisitMap.put("topicId", topicId);

        OkHttpUtil.post_execute(UrlUtil.ISORNOTVISIT, isornotvisitMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                progressVisitJson(result);
            }
        });

    }

    /**
     * Acts only on code "0", which stores the focus record. isFocus "1" selects the icon and "0"
     * deselects it. Any other isFocus value, or a non-zero code, leaves the icon's selection as it
     * was, and a non-zero code leaves focusdatas unchanged.
     */
    private void progressVisitJson(String result) {
        final FocusBean focusBean = JsonUtil.parseJsonToBean(result, FocusBean.class);
        String code = focusBean.getCode();
        if ("0".equals(code)) {
            focusdatas = focusBean.getDatas();
            String isFocus = focusdatas.getIsFocus();
            switch (isFocus) {
                case "0":
                    iv_concern.setSelected(false);
                    break;

                case "1":
                    iv_concern.setSelected(true);
                    break;
            }
        }
    }

}
