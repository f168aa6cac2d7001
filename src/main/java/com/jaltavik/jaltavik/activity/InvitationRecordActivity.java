/*
 * Shows the signed-in user's invitation records for one year-month, page by page, with a summary
 * line, a month picker, a share sheet and an add-friend dialog. getWinnerList posts the user id, a
 * year-plus-two-digit-month key, the page number and a page size of 10, and hands the raw JSON to
 * handler. The handler parses it, updates the summary, switches between the list and the
 * empty-state views, replaces or extends lists, and calls update to bind or refresh the adapter.
 * pageNum and year_mouth are shared by the initial load, the month picker, pull-to-refresh and
 * load-more. Each of these sets them before it sends a request.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.InvitationRecordAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.InvitationRecordBean;
import com.jaltavik.jaltavik.easechat.ui.ChatActivity;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.TimePickerView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InvitationRecordActivity extends AppCompatActivity{
    /**
     * Page to request. A response that arrives while this is 1 replaces the shown rows, and any
     * higher value appends to them.
     */
    private int pageNum = 1;
    private XRecyclerView invitation_record_xrecyclerview;
    private Calendar calendar;
    private TimePickerView mPvTime;
    /**
     * Rows from the most recent response only, before they are merged into lists.
     */
    private List<InvitationRecordBean.DatasBean.RowsBean> list;
    private InvitationRecordAdapter invitationRecordAdapter;
    private TextView invitation_record_text,invitation_record_now;
    private RelativeLayout noting_show;
    private LinearLayout linearLayout;
    /**
     * Two-element array of year and two-digit month. Joined, it forms the month key for refresh
     * and load-more. It starts at the current month and is replaced when a month is picked.
     */
    private String[] year_mouth;
    private TextView dateText;
    private TextView linear_date;
    private String strMouth;
    /**
     * The single list object given to the adapter. It is cleared and refilled in place, so
     * notifyDataSetChanged in update sees the new rows without the adapter being rebuilt.
     */
    private List<InvitationRecordBean.DatasBean.RowsBean> lists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_record);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back);
        noting_show = (RelativeLayout) findViewById(R.id.noting_show);
        View head = View.inflate(this, R.layout.invitation_record_head, null);
        LinearLayout linear1 = (LinearLayout) head.findViewById(R.id.linear1);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        dateText = (TextView) head.findViewById(R.id.date);
        invitation_record_text  = (TextView) head.findViewById(R.id.invitation_record_text);
        linear_date = (TextView) findViewById(R.id.linear_date);
        invitation_record_now = (TextView) findViewById(R.id.invitation_record_now);
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. The value is then padded to two digits so
        // the key always has six characters: month index 2 becomes 3, then "03", while index 11
        // becomes 12, then "12".
        int mouth = calendar.get(Calendar.MONTH)+1;
        if(mouth<10){
            strMouth="0"+mouth;
        }else{
            strMouth=""+mouth;
        }
        dateText.setText(calendar.get(Calendar.YEAR)+"年"+strMouth+"月");
        linear_date.setText(calendar.get(Calendar.YEAR)+"年"+strMouth+"月");
        year_mouth = new String[]{""+calendar.get(Calendar.YEAR),strMouth};
        invitation_record_xrecyclerview = (XRecyclerView) findViewById(R.id.invitation_record_xrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        invitation_record_xrecyclerview.setLayoutManager(layoutManager);
        // The header is added to the recycler, so the date label and the summary scroll with the
        // rows. Its linear1 opens the same picker as the outer linearLayout, which is shown only
        // in the empty state.
        invitation_record_xrecyclerview.addHeaderView(head);
        title.setText("邀请记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load always asks for page 1 of the current month.
        getWinnerList("1",calendar.get(Calendar.YEAR)+strMouth);
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_show();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_show();
            }
        });
        invitation_record_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog();
            }
        });
        invitation_record_xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request starts after a one-second delay. Its rows are applied later, when
                // the response reaches handleMessage. refreshComplete only ends the pull
                // indicator.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getWinnerList(""+pageNum,year_mouth[0]+year_mouth[1]);
                        invitation_record_xrecyclerview.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is raised before the request, so handleMessage sees a value
                        // above 1 and appends the new page.
                        pageNum=pageNum+1;
                        getWinnerList(""+pageNum,year_mouth[0]+year_mouth[1]);
                        invitation_record_xrecyclerview.refreshComplete();
                    }
                }, 1000);
            }
        });
    }
    //    显示并选择日期
    private void dialog_show(){
        // pageNum is reset once a month is picked, so the response to the new selection
        // replaces the rows instead of appending to them.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mPvTime = new TimePickerView(InvitationRecordActivity.this, TimePickerView.Type.YEAR_MONTH);
        mPvTime.setRange(2017,calendar.get(Calendar.YEAR));
        mPvTime.setMouth(7,calendar.get(Calendar.MONTH)+1);
        //控制时间范围
        mPvTime.setTime(new Date());
        mPvTime.setCyclic(false);
        mPvTime.setCancelable(true);
        mPvTime.show();
        mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                year_mouth = null;
                // The first two dash-separated parts of the formatted date are taken as year and
                // month. They feed both labels and the month key.
                year_mouth = PersonSetingActivity.getTime(date).split("-");
                dateText.setText(year_mouth[0] + "年" + year_mouth[1] + "月");
                linear_date.setText(year_mouth[0] + "年" + year_mouth[1] + "月");
                pageNum = 1;
                getWinnerList("1",year_mouth[0]+year_mouth[1] );
            }
        });
    }
    //    获取邀请记录
    private void getWinnerList(String pageNo,String timestamp) {
        // timestamp carries the six-character month key, such as the year followed by "03". pageNo
        // and pageSize are sent as strings.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", SharedPreferencesUtil.getString(this, "userId", ""));
        hm.put("timestamp", timestamp);
        hm.put("pageNo", pageNo);
        hm.put("pageSize","10");
        OkHttpUtil.post_execute(UrlUtil.GETSECUSERDETAIL,hm,new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Only the raw JSON is forwarded. Parsing and every view change happen in
                // handleMessage.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Created during construction without a looper argument, so it is bound to the activity's UI
     * thread. That makes the view updates in handleMessage run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // Only a response whose code is "0" changes anything. Any other code leaves the
            // summary, the rows and the visibility as they were.
            if ("0".equals(g.fromJson(result, InvitationRecordBean.class).getCode())) {
                invitation_record_text.setText("共邀请"+g.fromJson(result, InvitationRecordBean.class).getDatas().getSecUserCount()+"人，收获"+g.fromJson(result, InvitationRecordBean.class).getDatas().getSumEdenMonth()+"个E币");
                list = g.fromJson(result, InvitationRecordBean.class).getDatas().getRows();
                // The empty-state views appear only when the first page has no rows. An empty
                // later page keeps the list visible and simply adds nothing.
                if(1==pageNum&&list.size()==0){
                    noting_show.setVisibility(View.VISIBLE);
                    invitation_record_now.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    invitation_record_xrecyclerview.setVisibility(View.GONE);
                }else{
                    noting_show.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    invitation_record_now.setVisibility(View.GONE);
                    invitation_record_xrecyclerview.setVisibility(View.VISIBLE);
                }
                // When a page-1 response arrives after a refresh or a new month, the earlier rows
                // are dropped before the new ones are added.
                if(1==pageNum){
                    if(lists.size()!=0){
                        lists.clear();
                    }
                }
                lists.addAll(list);
                update(lists);
            }
        }
    };

    /**
     * The adapter is built on the first call with the list passed in, which is always lists. Later
     * calls only notify it, because it already holds that same list object.
     */
    public void update(List<InvitationRecordBean.DatasBean.RowsBean> adapterList) {
        if (invitationRecordAdapter == null) {
//            显示与添加与聊天
            invitationRecordAdapter = new InvitationRecordAdapter(this,adapterList){
            @Override
            public void addFriend(String userId) {
                // Tapping outside does not close this dialog. Only its cancel or send button
                // dismisses it.
                Dialog dialog = createAddFriendDialog(userId);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void chatFriend(String userId) {
                // The chat screen receives the row's user id under the extra key "userId".
                InvitationRecordActivity.this.startActivity(new Intent(InvitationRecordActivity.this, ChatActivity.class).putExtra("userId", userId));
            }
        };
            invitation_record_xrecyclerview.setAdapter(invitationRecordAdapter);
        } else {
            invitationRecordAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns the dialog without showing it. The caller sets outside-touch behaviour and shows it.
     */
    Dialog createAddFriendDialog(final String userId) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.createaddfrienddialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final EditText content = (EditText) dialog.findViewById(R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addContact runs on a worker thread. The success toast is posted back to the UI
                // thread, and if an exception is thrown an error toast is posted instead.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String s = content.getText().toString();
                            EMClient.getInstance().contactManager().addContact(userId, s);
                            final String s1 = getResources().getString(R.string.send_successful);
                            // Toast must be shown on the UI thread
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
                                    Toast.makeText(getApplicationContext(), "发送失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
                // The dialog closes as soon as the thread starts, without waiting for addContact.
                // The outcome is reported only by the toasts.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //    分享
    private void ShareDialog() {
        // The share sheet is shown at once by createNoTitleDialog. Each platform button passes its
        // platform name and type "5" to isOrNotEmpty, and the close icon only dismisses the sheet.
        View share_view = View.inflate(this, R.layout.share_dialog, null);
        final Dialog dialog_clan_num = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(dialog_clan_num, QQ.NAME,"5");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(dialog_clan_num, QZone.NAME,"5");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(dialog_clan_num, Wechat.NAME,"5");
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(dialog_clan_num,WechatMoments.NAME,"5");
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_clan_num.dismiss();
            }
        });
    }

    protected Dialog createNoTitleDialog(View view) {
        // The dialog is shown before it is returned, so callers only attach listeners to the views
        // inside it.
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    private void isOrNotEmpty(Dialog dialog_clan_num, String platform_name,String type) {
        String myname = SharedPreferencesUtil.getString(InvitationRecordActivity.this, "nickName", "");
        String userId = SharedPreferencesUtil.getString(InvitationRecordActivity.this, "userId", "");
        // Sharing happens only when both a nickname and a user id are stored. If either is empty,
        // the tap does nothing. The shared text includes the nickname, and the link ends with the
        // user id.
        if (!TextUtils.isEmpty(myname)) {
            if (!TextUtils.isEmpty(userId)) {
                ShareUtils.share(dialog_clan_num, InvitationRecordActivity.this, "", myname + "邀请您加入伊甸城，注册就送300个伊甸币,好礼赚不停", "http://img.shareimages.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.VisitFriendGetGift + "userId=" + userId, platform_name, type, "");
            }
        }

    }
}
