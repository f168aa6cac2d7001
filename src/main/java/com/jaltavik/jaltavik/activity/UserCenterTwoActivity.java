/*
 * Shows another user's profile page with their details, verification status and a paged post list,
 * and lets the viewer send them a friend request. Each header widget exists twice: once in the
 * activity layout and once in the header view added to the recycler, and every update writes both
 * copies. onCreate starts three requests: verification status, profile details and the first page
 * of posts. Their replies come back on worker threads and reach the UI through runOnUiThread or
 * the handler field. Those paths share type, pageNum, darenLists and darenAdapter, and every
 * request reads the viewed user's id from the intent extra "id".
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.UserCenterTwoAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenBean;
import com.jaltavik.jaltavik.bean.DoyenStateBean;
import com.jaltavik.jaltavik.bean.UserCenterBean;
import com.jaltavik.jaltavik.bean.UserCenterTwoBean;
import com.jaltavik.jaltavik.easechat.ui.ContactListFragment;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

//他人的个人中心
public class UserCenterTwoActivity extends AppCompatActivity {
    /**
     * The launching intent. Its "id" extra is the viewed user's id and is read again by each
     * request and click handler rather than copied once.
     */
    private Intent in;
    /**
     * Names ending in 1 hold views from the inflated recycler header. The others hold the same ids
     * found in the activity layout.
     */
    private ImageView user_back, user_photo1, user_photo, user_level1, user_level, user_sex, user_sex1;
    private TextView user_title, user_school1, user_school, empiric_value1, empiric_value, user_tab1, user_watchward1, user_vip1, user_tab, user_watchward, user_vip
            , add_friend1, add_friends_success1, add_friend, add_friends_success;
    private ProgressBar user_progressbar1, user_progressbar;
    private View user_view,user_view1;
    private LinearLayout user_linear,not_find_post;
    private RelativeLayout user_relative;
    //大人状态bean
    private DoyenStateBean.DatasBean drsb;
    /**
     * Posts accumulated over all loaded pages. The adapter is built on this list, so rows change
     * only after it is edited and the adapter is notified.
     */
    private ArrayList<UserCenterTwoBean.DatasBean> darenLists = new ArrayList<>();
    /**
     * The page most recently delivered to the handler.
     */
    private List<UserCenterTwoBean.DatasBean> darenList;
    /**
     * 1 marks a first load or refresh, which clears darenLists before adding. Load-more sets 2,
     * which appends instead.
     */
    private int pageNum = 1;
    private XRecyclerView usercentertwo_recycler;
    private UserCenterTwoAdapter darenAdapter;
    /**
     * "1" when the status reply reports a verified user and "0" otherwise. The adapter takes it in
     * its constructor.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_two);

        // Inflated without a parent and attached as the recycler header further down. Lookups on
        // head find the header copies, while plain findViewById finds the layout copies.
        View head = View.inflate(this, R.layout.user_center_two_head, null);
        user_back = (ImageView) findViewById(R.id.back);
        user_title = (TextView) findViewById(R.id.title);
        user_photo1 = head.findViewById(R.id.user_photo);
        user_school1 = head.findViewById(R.id.user_school);
        empiric_value = (TextView) findViewById(R.id.empiric_value);
        empiric_value1 = head.findViewById(R.id.empiric_value);
        user_sex1 = head.findViewById(R.id.user_sex);     //性别
        user_tab1 = head.findViewById(R.id.user_tab);     //老铁标签
        user_watchward1 = head.findViewById(R.id.user_watchward);     //座右铭
        user_vip1 = head.findViewById(R.id.user_vip);
        user_progressbar1 = (ProgressBar) head.findViewById(R.id.user_progressbar);
        add_friend1 = head.findViewById(R.id.add_friend);     //加好友
        user_level1 = head.findViewById(R.id.user_level);  //老铁标签logo
        add_friends_success1 = head.findViewById(R.id.add_friends_success);


        user_view = findViewById(R.id.user_view);
        user_linear = findViewById(R.id.user_linear);
        user_relative = findViewById(R.id.user_relative);

        user_view1 = findViewById(R.id.user_view1);
        user_photo = findViewById(R.id.user_photo);
        user_school = findViewById(R.id.user_school);
        user_sex = findViewById(R.id.user_sex);
        user_tab = findViewById(R.id.user_tab);
        user_watchward = findViewById(R.id.user_watchward);
        user_vip = findViewById(R.id.user_vip);
        user_progressbar = findViewById(R.id.user_progressbar);
        add_friend = findViewById(R.id.add_friend);
        user_level = findViewById(R.id.user_level);
        add_friends_success = findViewById(R.id.add_friends_success);

        usercentertwo_recycler = (XRecyclerView) findViewById(R.id.usercentertwo_recycler);
        not_find_post = findViewById(R.id.not_find_post);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        usercentertwo_recycler.setLayoutManager(layoutManager);
        usercentertwo_recycler.addHeaderView(head);

        in = getIntent();
        // The status and profile requests run asynchronously, so their replies can arrive in
        // either order and also before or after the first post page.
        daRenState(in.getStringExtra("id"));
        getUserContent();
        user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
      //点击跳转到用户的个人中心
        user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PersonalDetailActivity_ is started with no extras, so the viewed id is handed
                // over only through this "UserId" preference.
                SharedPreferencesUtil.putString(UserCenterTwoActivity.this,"UserId",in.getStringExtra("id"));
                startActivity(new Intent(UserCenterTwoActivity.this, PersonalDetailActivity_.class));
            }
        });
        user_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(UserCenterTwoActivity.this,"UserId",in.getStringExtra("id"));
                startActivity(new Intent(UserCenterTwoActivity.this, PersonalDetailActivity_.class));
            }
        });
        // Compared against the stored "userId" key, which differs in case from the "UserId" key
        // written by the photo clicks. If the ids match, the viewer is on their own page and both
        // friend widgets are hidden.
        if(!in.getStringExtra("id").equals(SharedPreferencesUtil.getString(UserCenterTwoActivity.this,"userId",""))) {
            // Static list of contact ids kept by ContactListFragment. If it is empty the loop
            // never runs and the buttons keep their layout visibility.
            ArrayList<String> listUser = ContactListFragment.listUser;
            //判断是否已经加好友
            for (int i = 0; i < listUser.size(); i++) {
                if (in.getStringExtra("id").equals(listUser.get(i))) {
                    add_friend.setVisibility(View.GONE);
                    add_friend1.setVisibility(View.GONE);
                    add_friends_success.setVisibility(View.VISIBLE);
                    add_friends_success1.setVisibility(View.VISIBLE);
                    break;
                } else {
                    add_friend.setVisibility(View.VISIBLE);
                    add_friend1.setVisibility(View.VISIBLE);
                    add_friends_success.setVisibility(View.GONE);
                    add_friends_success1.setVisibility(View.GONE);
                }

            }
        }else {
            add_friend.setVisibility(View.GONE);
            add_friend1.setVisibility(View.GONE);
            add_friends_success.setVisibility(View.GONE);
            add_friends_success1.setVisibility(View.GONE);
        }
        add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证消息
                Dialog dialog = createAddFriendDialog();
                // Touches outside do not close the dialog, so only its own buttons or back dismiss
                // it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        add_friend1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证消息
                Dialog dialog = createAddFriendDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        // An empty targetId requests the first page.
        getDaRenDatas("");

        usercentertwo_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The handler field is set by its initializer before onCreate runs, so it can be
                // used here although it is declared further down.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to first-page mode so the handler replaces the list instead of
                        // appending to it.
                        pageNum = 1;
                        getDaRenDatas("");
                        // Called as soon as getDaRenDatas returns, not when the page reply is
                        // handled.
                        usercentertwo_recycler.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cursor for the next page is the postId of the last post in the last
                        // entry. darenLists and that entry's posts must both be non-empty, or get
                        // throws IndexOutOfBoundsException.
                        String string = darenLists.get(darenLists.size() - 1).getPosts().get(darenLists.get(darenLists.size() - 1).getPosts().size() - 1).getPostId();
                        // Any value other than 1 makes the handler append. This keeps an empty
                        // later page from switching to the empty-state view.
                        pageNum = 2;
                        getDaRenDatas(string);
                        usercentertwo_recycler.refreshComplete();
                    }
                }, 1000);
            }
        });
    }
    //获取用户头像等信息

    public void getUserContent(){
        String id = in.getStringExtra("id");
        HashMap<String,String>hm=new HashMap<>();
        hm.put("otherUserId", id);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.OTHERUSER, hm, new Callback() {
            // A network failure leaves every widget with its layout values.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Only view changes are posted to
                // the UI thread.
                String body = response.body().string();
                final Gson g = new Gson();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Replies whose code is not "0" are ignored, and the body is parsed again
                        // below to get the data.
                        if("0".equals(g.fromJson(body, UserCenterBean.class).getCode())){
                            UserCenterBean.DatasBean ucb = g.fromJson(body, UserCenterBean.class).getDatas();
                            // An empty school string is replaced by a fixed default name.
                            if ("".equals(ucb.getSchool())){
                                user_school.setText("伊甸城大学");
                                user_school1.setText("伊甸城大学");
                            }else {
                                user_school.setText(ucb.getSchool());
                                user_school1.setText(ucb.getSchool());
                            }

                            // "0" selects the male icon, and any other value selects the female
                            // one.
                            if (ucb.getSex().equals("0")){
                                user_sex.setImageResource(R.mipmap.nan_biaozhi);
                                user_sex1.setImageResource(R.mipmap.nan_biaozhi);
                            }else{
                                user_sex.setImageResource(R.mipmap.nv_biaozhi);
                                user_sex1.setImageResource(R.mipmap.nv_biaozhi);
                            }

                            //头像
                            Glide.with(UserCenterTwoActivity.this).load(UrlUtil.IMAGEPATH+ucb.getPhoto()).asBitmap().centerCrop().placeholder(R.mipmap.head_bg)
                                    .into(new BitmapImageViewTarget(user_photo) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            user_photo.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            Glide.with(UserCenterTwoActivity.this).load(UrlUtil.IMAGEPATH+ucb.getPhoto()).asBitmap().centerCrop().placeholder(R.mipmap.head_bg)
                                    .into(new BitmapImageViewTarget(user_photo1) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            user_photo1.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            // An empty signature is replaced by a fixed default motto.
                            if ("".equals(ucb.getSignature())){
                                user_watchward.setText("择一城终老，爱一人白首！");
                                user_watchward1.setText("择一城终老，爱一人白首！");
                            }else {
                                user_watchward.setText(ucb.getSignature());
                                user_watchward1.setText(ucb.getSignature());
                            }


                            // Both values must be integer strings, or parseInt throws on the UI
                            // thread. For example, growth "30" and upgrade "100" give a bar at 30
                            // of 100 and the text "30/100".
                            user_progressbar.setMax(Integer.parseInt(ucb.getUpgradeValue()));
                            user_progressbar1.setMax(Integer.parseInt(ucb.getUpgradeValue()));
                            user_progressbar.setProgress(Integer.parseInt(ucb.getGrowthValue()));
                            user_progressbar1.setProgress(Integer.parseInt(ucb.getGrowthValue()));
                            empiric_value1.setText(ucb.getGrowthValue() + "/" + ucb.getUpgradeValue());
                            empiric_value.setText(ucb.getGrowthValue() + "/" + ucb.getUpgradeValue());
                            user_vip.setText(ucb.getLevelName());
                            user_vip1.setText(ucb.getLevelName());
                            user_title.setText(ucb.getNickName());
                        }
                    }
                });
            }
        });
    }

    //显示达人认证状态
    public void daRenState(String userId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("otherUserId",userId);
        OkHttpUtil.post(ohc, UrlUtil.DARENSTATE, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();



                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        // The code field is not checked here, so any reply is read as status data.
                        drsb = g.fromJson(body, DoyenStateBean.class).getDatas();

                        // Only status "1" shows the class name as the tag. Any other status shows
                        // a grey fallback text and hides the level icon.
                        if ("1".equals(drsb.getStatus())) {
                            user_tab.setText(drsb.getClassName());
                            user_tab1.setText(drsb.getClassName());
                            type = "1";
                        }else {
                            user_tab.setText("小主未曾认证！");
                            user_tab1.setText("小主未曾认证！");
                            user_tab.setTextColor(getResources().getColor(R.color.darker_gray));
                            user_tab1.setTextColor(getResources().getColor(R.color.darker_gray));
                            user_level.setVisibility(View.GONE);
                            user_level1.setVisibility(View.GONE);
                            type = "0";
                        }
                        // If no adapter exists yet, nothing is rebuilt here. update() creates the
                        // adapter later and reads the type already set.
                        if (darenAdapter != null) {
                            darenAdapter = new UserCenterTwoAdapter(UserCenterTwoActivity.this, darenLists, type);
                            usercentertwo_recycler.setAdapter(darenAdapter);
                        }

                    }
                });
            }
        });
    }


    //获取帖子列表
    public void getDaRenDatas(String targetId){
        // The same intent as the in field, read again.
        String id = getIntent().getStringExtra("id");
        HashMap<String, Object> userPostMap = new HashMap<>();
        userPostMap.put("pageSize", "10");
        userPostMap.put("flag", "1");
        userPostMap.put("targetId", targetId);
        userPostMap.put("postType", "0");
        userPostMap.put("personId", id);//传过来的userid

        OkHttpUtil.post_execute(UrlUtil.MYPOSTLIST, userPostMap, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, String result) {
                // The raw result is passed to the handler, which parses it and changes views on
                // the handler's looper.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * Created with no looper argument while the activity is being constructed, so messages run on
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The result is parsed twice. UserCenterTwoBean supplies the code and the list, and
            // DoyenBean is used only to count entries.
            String result = msg.obj.toString();
            Gson g = new Gson();
            UserCenterTwoBean user = g.fromJson(result, UserCenterTwoBean.class);
            if ("0".equals(user.getCode())) {

                DoyenBean doyenBean = g.fromJson(result, DoyenBean.class);
                // Only an empty first page shows the empty state and hides the list. An empty
                // later page appends nothing and refreshes the adapter.
                if (doyenBean.getDatas().size() == 0 && pageNum == 1){
                    not_find_post.setVisibility(View.VISIBLE);
                    user_view.setVisibility(View.VISIBLE);
                    user_linear.setVisibility(View.VISIBLE);
                    user_relative.setVisibility(View.VISIBLE);
                    usercentertwo_recycler.setVisibility(View.GONE);
                }else {
                    not_find_post.setVisibility(View.GONE);
                    usercentertwo_recycler.setVisibility(View.VISIBLE);
                    darenList = user.getDatas();
                    // On a first page or refresh, old rows are dropped so the new page replaces
                    // them.
                    if (pageNum == 1) {
                        darenLists.clear();
                    }
                    darenLists.addAll(darenList);
                    update();
                }
            }
        }
    };

    /**
     * Creates the adapter on the first call and otherwise tells the existing one that its data
     * changed.
     */
    public void update() {
        if (darenAdapter == null) {
            // type is read only when the adapter is created. A status response that arrives after
            // the first page rebuilds the adapter with the new type.
            darenAdapter = new UserCenterTwoAdapter(UserCenterTwoActivity.this, darenLists, type);
            usercentertwo_recycler.setAdapter(darenAdapter);
        } else {
            darenList.addAll(darenLists);
            // Redraws every row from darenLists, the list the adapter was built with.
            darenAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds, but does not show, a dialog that sends a friend request with a typed message to the
     * viewed user.
     */
    Dialog createAddFriendDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.createaddfrienddialog);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Final because the background thread below reads the text.
        final EditText content = (EditText) dialog.findViewById(R.id.content);
        TextView cancel = (TextView)dialog. findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog local is effectively final, so the anonymous listener can use it.
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addContact runs off the UI thread. The toast is posted back to the UI thread. If
                // any exception is thrown, its message is shown in a toast instead.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String s = content.getText().toString();
                            // Sends the request to the viewed id, with the typed text as the
                            // request message.
                            EMClient.getInstance().contactManager().addContact(in.getStringExtra("id"), s);
                            String s1 = getResources().getString(R.string.send_successful);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The exception's own message is appended to the failure text.
                                    Toast.makeText(getApplicationContext(), "发送失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
                // The dialog closes at once while the request continues. The result toast uses the
                // application context, so it still shows after the dialog is gone.
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
