/*
 * Builds the account screen as a fragment. onCreateView inflates the layout, binds its widgets and
 * sends their clicks to one onClick switch. onResume fires a batch of independent POST requests,
 * and their callbacks fill the order badges, counters, wallet figures, profile details and status
 * labels. Fields such as datas, status and the wallet numbers are written by those callbacks and
 * read later by onClick, so taps that depend on them do nothing until a response has arrived. A
 * chat message listener is attached from onResume to onPause to refresh the unread system-message
 * dot. A bus subscription re-fetches the profile on refresh events, and scrolling fades in the
 * title bar.
 */
package com.jaltavik.jaltavik.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.CertificationActivity_;
import com.jaltavik.jaltavik.activity.ChangeGoodMannersActivity;
import com.jaltavik.jaltavik.activity.GetEMoneyActivity_;
import com.jaltavik.jaltavik.activity.MineCollectActivity_;
import com.jaltavik.jaltavik.activity.MineDaRenShowActivity_;
import com.jaltavik.jaltavik.activity.MinePostedActivity_;
import com.jaltavik.jaltavik.activity.MineReplyActivity_;
import com.jaltavik.jaltavik.activity.MyActiviesActivity_;
import com.jaltavik.jaltavik.activity.MyBalanceActivity_;
import com.jaltavik.jaltavik.activity.MyBalanceDetailsNewActivity_;
import com.jaltavik.jaltavik.activity.MyDuiHuanActivity_;
import com.jaltavik.jaltavik.activity.MyOrderActivity_;
import com.jaltavik.jaltavik.activity.MyOrderDetailsActivity_;
import com.jaltavik.jaltavik.activity.MyOrdersActivity;
import com.jaltavik.jaltavik.activity.MyVisitActivity_;
import com.jaltavik.jaltavik.activity.PersonSetingActivity_;
import com.jaltavik.jaltavik.activity.RefundsActivity;
import com.jaltavik.jaltavik.activity.SettingActivity_;
import com.jaltavik.jaltavik.activity.ShareGetMoneyActivity_;
import com.jaltavik.jaltavik.activity.SystemMessagesActivity;
import com.jaltavik.jaltavik.activity.VipClubActivity_;
import com.jaltavik.jaltavik.activity.VisitFriendGetGiftActivity_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectNumBean;
import com.jaltavik.jaltavik.bean.DoyenStatesBean;
import com.jaltavik.jaltavik.bean.MineNumberBean;
import com.jaltavik.jaltavik.bean.MyDuiHuanBean;
import com.jaltavik.jaltavik.bean.NewMsgCountBean;
import com.jaltavik.jaltavik.bean.OfferNumberBean;
import com.jaltavik.jaltavik.bean.OrderNumberBean;
import com.jaltavik.jaltavik.bean.PersonalRefreshBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.PrepareNumBean;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.ObservableScrollView;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class MinePage extends Fragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private View view;
    /**
     * Wallet figures set by progressJson and rendered by getWallet; they start at 0 and keep their
     * last values when a wallet response does not carry code "0".
     */
    private int balance;
    private ImageView rl_mybalance;
    private int frozenBalance;
    private double rmbBalance;
    private ImageView iv_daren_logo;

    private RelativeLayout rl5;
    private RelativeLayout rl4;
    private RelativeLayout rl6;
    private ObservableScrollView scrollView;
    /**
     * Height of rl, measured once after the first layout pass; onScrollChanged uses it as the
     * scale for the title fade, and it is set before the scroll listener is attached.
     */
    private int relayHeight;
    private RelativeLayout rl;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout title;
    private RelativeLayout rl7;
    private CircleImageView iv_portrait;
    private ProgressBar progressBar;
    private TextView tv_level;
    private TextView tv_rmbbanlance;
    private TextView tv_forbanlance;
    /**
     * Profile payload from the last successful getUserInfo; it is null until then, which is why
     * the rl7 and rl_change_Good_Manners branches of onClick check it before reading the auth
     * status.
     */
    private PersonalnfoBean.DatasBean datas;
    private TextView tv_collect_number;
    private ImageView iv_set;
    private TextView mine_nickname;
    private RelativeLayout rl_getemoney;
    private TextView tv_reply_number;
    private int collectionNum;
    private TextView tv_activities_number;
    private TextView tv_show_number;
    private TextView tv_posted_number;
    private RelativeLayout rl_one;
    private RelativeLayout rl_my_prepare;
    private TextView tv_wait_pay_num;
    private TextView tv_wait_send_num;
    private TextView tv_wait_receive_num;
    private TextView tv_wait_pingjia_num;
    private TextView tv_reback_num;
    private TextView tv_offer_num;
    private TextView tv_prepare_num;
    private RelativeLayout rl_visit;
    private RelativeLayout rl_my_visit_code;
    private TextView tv_marketcode;
    private RelativeLayout rl_mine_sign;
    private TextView tv_mine_sign;
    private RelativeLayout rl_mine_grab;
    private TextView tv_upgrowthvalue;
    private TextView tv_growthvalue;
    private TextView tv_authstatus;
    private RelativeLayout rl_show;
    private RelativeLayout rl_change_Good_Manners;
    private ImageView iv_message;
    private TextView tv_show_status;
    /**
     * Doyen state string from getDarenStauts; onClick reads it for rl_show, and while it is null
     * or any value other than "0", "1" or "2", that tap does nothing.
     */
    private String status;
    private View view_daren_line;

    private ImageView system_red;

    private RelativeLayout rl_duihuan;
    private TextView tv_duihuan_num;
    private TextView tv_balance;
    private WalletBean.DatasBean walletdatas;
    /**
     * Only onMessageReceived acts: when the sender of the first message in the batch is
     * "system_user_001", it re-queries the unread system-message count so the red dot can update;
     * the other callbacks are empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            if ("system_user_001".equals(messages.get(0).getFrom())){
                // Uses the stored userId, the same source onResume uses for its own count request.
                getNewMsgCount(SharedPreferencesUtil.getString(getActivity(),"userId",""));
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }

    };

    /**
     * Divider under the reply entry; every branch of getDarenStauts makes it visible.
     */
    private View line_reply;

    /**
     * Kept so onDestroyView can unsubscribe; it stays null when onCreateView skipped initData
     * because the token was empty.
     */
    private Subscription personBusSubscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty token skips initData at the end, so no refresh subscription is made; the
        // requests in onResume still run either way.
        String token = SharedPreferencesUtil.getString(getActivity(), "token", "");
        // Inflated with a null parent, so the layout is not attached here; the fragment framework
        // adds the returned view to the container.
        view = View.inflate(getActivity(), R.layout.mine_page, null);
        tv_duihuan_num = (TextView) view.findViewById(R.id.tv_duihuan_num);
        tv_growthvalue = (TextView) view.findViewById(R.id.tv_growthvalue);
        rl_duihuan = (RelativeLayout) view.findViewById(R.id.rl_duihuan);
        iv_daren_logo = (ImageView) view.findViewById(R.id.iv_daren_logo);
        rl_duihuan.setOnClickListener(this);
        tv_wait_pay_num = (TextView) view.findViewById(R.id.tv_wait_pay_num);
        tv_wait_send_num = (TextView) view.findViewById(R.id.tv_wait_send_num);
        tv_wait_receive_num = (TextView) view.findViewById(R.id.tv_wait_receive_num);
        tv_wait_pingjia_num = (TextView) view.findViewById(R.id.tv_wait_pingjia_num);
        tv_reback_num = (TextView) view.findViewById(R.id.tv_reback_num);
        tv_offer_num = (TextView) view.findViewById(R.id.tv_offer_num);
        tv_prepare_num = (TextView) view.findViewById(R.id.tv_prepare_num);
        tv_authstatus = (TextView) view.findViewById(R.id.tv_authstatus);
        tv_show_status = (TextView) view.findViewById(R.id.tv_show_status);
        view_daren_line = view.findViewById(R.id.view_daren_line);
        system_red = (ImageView) view.findViewById(R.id.system_red);
        TextView mine_page_pay = (TextView) view.findViewById(R.id.mine_page_pay);
        TextView mine_page_send = (TextView) view.findViewById(R.id.mine_page_send);
        TextView mine_page_comment = (TextView) view.findViewById(R.id.mine_page_comment);
        RelativeLayout mine_page_refunds = (RelativeLayout) view.findViewById(R.id.mine_page_refunds);
        TextView mine_page_rejected = (TextView) view.findViewById(R.id.mine_page_rejected);
        RelativeLayout mine_page_all = (RelativeLayout) view.findViewById(R.id.mine_page_all);
        mine_page_pay.setOnClickListener(this);
        mine_page_send.setOnClickListener(this);
        mine_page_comment.setOnClickListener(this);
        mine_page_refunds.setOnClickListener(this);
        mine_page_all.setOnClickListener(this);
        mine_page_rejected.setOnClickListener(this);
        rl_my_prepare = (RelativeLayout) view.findViewById(R.id.rl_my_prepare);
        rl_my_prepare.setOnClickListener(this);
        rl_one = (RelativeLayout) view.findViewById(R.id.rl_one);
        rl_one.setOnClickListener(this);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        tv_activities_number = (TextView) view.findViewById(R.id.tv_activities_number);
        tv_show_number = (TextView) view.findViewById(R.id.tv_show_number);
        tv_posted_number = (TextView) view.findViewById(R.id.tv_posted_number);
        tv_collect_number = (TextView) view.findViewById(R.id.tv_collect_number);
        tv_reply_number = (TextView) view.findViewById(R.id.tv_reply_number);
        tv_mine_sign = (TextView) view.findViewById(R.id.tv_mine_sign);
        rl_mybalance = (ImageView) view.findViewById(R.id.rl_mybalance);
        rl_mybalance.setOnClickListener(this);
        LinearLayout ll_mywallet = (LinearLayout)view.findViewById(R.id.ll_mywallet);
        ll_mywallet.setOnClickListener(this);
        tv_upgrowthvalue = (TextView) view.findViewById(R.id.tv_upgrowthvalue);
        rl_show = (RelativeLayout) view.findViewById(R.id.rl_show);
        rl_show.setOnClickListener(this);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        rl5.setOnClickListener(this);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl4.setOnClickListener(this);
        rl6 = (RelativeLayout) view.findViewById(R.id.rl6);
        rl6.setOnClickListener(this);
        scrollView = (ObservableScrollView) view.findViewById(R.id.mine_scroll);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        // Must run after rl and scrollView are bound, because the layout listener it installs
        // reads both; rl is bound on the line just above.
        initListeners();
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
        title = (RelativeLayout) view.findViewById(R.id.title);
        rl7 = (RelativeLayout) view.findViewById(R.id.rl7);
        rl7.setOnClickListener(this);
        RelativeLayout rl9 = (RelativeLayout) view.findViewById(R.id.rl9);
        rl9.setOnClickListener(this);
        rl_getemoney = (RelativeLayout) view.findViewById(R.id.rl_getemoney);
        rl_getemoney.setOnClickListener(this);
        rl_change_Good_Manners = (RelativeLayout) view.findViewById(R.id.rl_change_Good_Manners);
        rl_change_Good_Manners.setOnClickListener(this);
        rl_visit = (RelativeLayout) view.findViewById(R.id.rl_visit);
        rl_visit.setOnClickListener(this);
        rl_mine_sign = (RelativeLayout) view.findViewById(R.id.rl_mine_sign);
        rl_mine_sign.setOnClickListener(this);
        rl_mine_grab = (RelativeLayout) view.findViewById(R.id.rl_mine_grab);
        rl_mine_grab.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iv_set = (ImageView) view.findViewById(R.id.iv_set);
        iv_set.setOnClickListener(this);
        mine_nickname = (TextView) view.findViewById(R.id.mine_nickname);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        tv_level.setOnClickListener(this);
        tv_marketcode = (TextView) view.findViewById(R.id.tv_marketcode);
        tv_rmbbanlance = (TextView) view.findViewById(R.id.tv_rmbbanlance);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_forbanlance = (TextView) view.findViewById(R.id.tv_forbanlance);
        iv_portrait = (CircleImageView) view.findViewById(R.id.iv_portrait);
        line_reply = view.findViewById(R.id.line_reply);
        iv_portrait.setOnClickListener(this);
        rl_my_visit_code = (RelativeLayout) view.findViewById(R.id.rl_my_visit_code);
        rl_my_visit_code.setOnClickListener(this);
        // Only the bus subscription depends on the token; all widget binding above happens
        // unconditionally, so the views exist for onResume either way.
        if (!"".equals(token)) {
            initData();
        }
        return view;
    }


    private void initData() {
        // The only setup deferred on the token is the profile-refresh subscription.
        initPersonBus();
    }

    @Override
    public void onResume() {
        // This registration runs on every resume and is removed again in onPause.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Each request below is independent and updates only its own views when it returns, so
        // their order here does not decide the order in which the screen fills in.
        getUserInfo();
        getWallet();
        /**
         *收藏数量
         */
        getCollectNum();
        getOrderNumber();
        getOfferOrderNumber();
        getPrepareNumber();
        getMyDuiHuan();
        getDarenStauts();
        super.onResume();

        // Called after super.onResume, once the message listener is registered, so the dot starts
        // from a fresh count and later system messages re-trigger it.
        getNewMsgCount(SharedPreferencesUtil.getString(getActivity(),"userId",""));
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; without it, a paused fragment would keep
        // issuing count requests for incoming messages.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null stops a second onDestroyView from unsubscribing again. A later
        // onCreateView with a token creates a fresh subscription.
        if (personBusSubscription != null) {
            personBusSubscription.unsubscribe();
            personBusSubscription = null;
        }
        super.onDestroyView();
    }

    private void getCollectNum() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Posts an empty parameter map; on code "0" it stores the collection number and only then
        // requests the personal counters, so those counters refresh only when this first call
        // succeeds.
        OkHttpUtil.post_execute(UrlUtil.QUERYMYNUM, hashMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                CollectNumBean collectNumBean = gson.fromJson(result, CollectNumBean.class);
                if ("0".equals(collectNumBean.getCode())) {
                    collectionNum = collectNumBean.getDatas().getCollectionNum();
                    getPersonalNumber();
                }
            }
        });
    }

    /**
     * 获取个人状态
     */
    private void getDarenStauts() {
        String userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        HashMap<String, Object> darenStatusMap = new HashMap<>();
        // The user's own stored id is sent as otherUserId, so the response describes this user's
        // doyen state.
        darenStatusMap.put("otherUserId", userId);
        OkHttpUtil.post_execute(UrlUtil.DARENSTATE, darenStatusMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                DoyenStatesBean daRenStautsBean = gson.fromJson(result, DoyenStatesBean.class);
                if ("0".equals(daRenStautsBean.getCode())) {
                    status = daRenStautsBean.getDatas().getStatus();

                    // Status "0" shows the entry as under review, "1" as approved with the logo
                    // and divider, and "2" as failed. Any other value hides the entry and the logo
                    // but leaves tv_show_status and view_daren_line as they were.
                    if ("0".equals(status)) {
                        rl_show.setVisibility(View.VISIBLE);
                        line_reply.setVisibility(View.VISIBLE);
                        tv_show_status.setText("审核中");
                        iv_daren_logo.setVisibility(View.GONE);
                        view_daren_line.setVisibility(View.GONE);
                    } else if ("1".equals(status)) {
                        rl_show.setVisibility(View.VISIBLE);
                        line_reply.setVisibility(View.VISIBLE);
                        iv_daren_logo.setVisibility(View.VISIBLE);
                        view_daren_line.setVisibility(View.VISIBLE);
                        tv_show_status.setText("审核成功");
                    } else if ("2".equals(status)) {
                        rl_show.setVisibility(View.VISIBLE);
                        line_reply.setVisibility(View.VISIBLE);
                        iv_daren_logo.setVisibility(View.GONE);
                        view_daren_line.setVisibility(View.GONE);
                        tv_show_status.setText("审核失败");
                    } else {
                        line_reply.setVisibility(View.VISIBLE);
                        rl_show.setVisibility(View.GONE);
                        iv_daren_logo.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void getOrderNumber() {
        HashMap<String, Object> orderNumMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.QUERYORDERNUMBER, orderNumMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                OrderNumberBean orderNumberBean = gson.fromJson(result, OrderNumberBean.class);
                if ("0".equals(orderNumberBean.getCode())) {
                    //待付款
                    if (orderNumberBean.getDatas().getWaitPay() == 0) {
                        tv_wait_pay_num.setVisibility(View.GONE);
                    } else {
                        tv_wait_pay_num.setVisibility(View.VISIBLE);
                        tv_wait_pay_num.setText(String.valueOf(orderNumberBean.getDatas().getWaitPay()));
                    }
                    //待发货
                    if (orderNumberBean.getDatas().getWaitSendGoods() == 0) {
                        tv_wait_send_num.setVisibility(View.GONE);
                    } else {
                        tv_wait_send_num.setVisibility(View.VISIBLE);
                        tv_wait_send_num.setText(String.valueOf(orderNumberBean.getDatas().getWaitSendGoods()));
                    }
                    //待收货
                    if (orderNumberBean.getDatas().getWaitRecipient() == 0) {
                        tv_wait_receive_num.setVisibility(View.GONE);
                    } else {
                        tv_wait_receive_num.setVisibility(View.VISIBLE);
                        tv_wait_receive_num.setText(String.valueOf(orderNumberBean.getDatas().getWaitRecipient()));
                    }
                    //待评价
                    if (orderNumberBean.getDatas().getWaitComment() == 0) {
                        tv_wait_pingjia_num.setVisibility(View.GONE);
                    } else {
                        tv_wait_pingjia_num.setVisibility(View.VISIBLE);
                        tv_wait_pingjia_num.setText(String.valueOf(orderNumberBean.getDatas().getWaitComment()));
                    }
                    //退款售后
                    if (orderNumberBean.getDatas().getReturnOrder() == 0) {
                        tv_reback_num.setVisibility(View.GONE);
                    } else {
                        tv_reback_num.setVisibility(View.VISIBLE);
                        tv_reback_num.setText(String.valueOf(orderNumberBean.getDatas().getReturnOrder()));
                    }
                }
            }
        });
    }

    private void getOfferOrderNumber() {
        HashMap<String, Object> offerorderNumberMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.QUERYMYOFFERORDERNUMBER, offerorderNumberMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                OfferNumberBean offerNumberBean = gson.fromJson(result, OfferNumberBean.class);
                if ("0".equals(offerNumberBean.getCode())) {
                    // Unlike the order badges, this count and the prepare count are shown even
                    // when they are 0.
                    tv_offer_num.setText(String.valueOf(offerNumberBean.getDatas().getOrderNum()));
                }
            }
        });
    }

    private void getPrepareNumber() {
        HashMap<String, Object> prepareMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.QUERYMYPREPARENUMBER, prepareMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PrepareNumBean prepareNumBean = gson.fromJson(result, PrepareNumBean.class);
                if ("0".equals(prepareNumBean.getCode())) {
                    tv_prepare_num.setText(String.valueOf(prepareNumBean.getDatas().getBespeakNum()));
                }
            }
        });
    }

    private void initPersonBus() {
        // Any PersonalRefreshBean posted on the bus with a non-null result re-runs getUserInfo;
        // the result text itself is not used.
        personBusSubscription = RxBus.getDefault().toObserverable(PersonalRefreshBean.class).subscribe(new Action1<PersonalRefreshBean>() {
            @Override
            public void call(PersonalRefreshBean personalRefreshBean) {
                String result = personalRefreshBean.result;
                if (result != null) {
                    getUserInfo();
                }
            }
        });
    }

    private void getUserInfo() {
        HashMap<String, Object> userinfoMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack() {

            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    // The same JSON is parsed a second time to take the data part; personalnfoBean
                    // already holds the same values.
                    datas = gson.fromJson(result, PersonalnfoBean.class).getDatas();
                    // Sex "0" selects the head_bg placeholder, the xin_boy level background and
                    // the first default signature. Any other value, including null, selects the
                    // alternatives.
                    if ("0".equals(datas.getSex())) {
                        Picasso.with(getActivity()).load(UrlUtil.IMAGEPATH + datas.getPhoto()).placeholder(R.mipmap.head_bg).into(iv_portrait);
                    } else {
                        Picasso.with(getActivity()).load(UrlUtil.IMAGEPATH + datas.getPhoto()).placeholder(R.mipmap.eva).into(iv_portrait);
                    }
                    mine_nickname.setText(datas.getNickName());
                    // Nickname, market code and school are stored under the keys "myname",
                    // "visitcode" and "school", so they can be read back through
                    // SharedPreferencesUtil without a new request.
                    SharedPreferencesUtil.putString(getActivity(), "myname", datas.getNickName());
                    tv_marketcode.setText(datas.getMarketCode());
                    SharedPreferencesUtil.putString(getActivity(), "visitcode", datas.getMarketCode());
                    String upgradeValue = datas.getUpgradeValue();
                    // Both values must be decimal integer strings, because Integer.parseInt throws
                    // on anything else. For example, upgrade "500" and growth "120" give a bar at
                    // 120 of 500, with labels "120" and "/500".
                    int upgrade = Integer.parseInt(upgradeValue);
                    String growthValue = datas.getGrowthValue();
                    int growth = Integer.parseInt(growthValue);
                    progressBar.setMax(upgrade);
                    progressBar.setProgress(growth);
                    tv_upgrowthvalue.setText("/" + upgradeValue);
                    tv_growthvalue.setText(String.valueOf(growth));
                    // A non-empty signature is shown as is; otherwise a default line chosen by sex
                    // fills the slot.
                    if (!TextUtils.isEmpty(datas.getSignature())) {
                        tv_mine_sign.setText(datas.getSignature());

                    } else {
                        if ("0".equals(datas.getSex())) {
                            tv_mine_sign.setText("等待被王者解救的签名...");
                        } else {
                            tv_mine_sign.setText("等待被公主解救的签名...");
                        }

                    }

                    if ("0".equals(datas.getSex())) {
                        tv_level.setBackgroundResource(R.mipmap.xin_boy);
                    } else {
                        tv_level.setBackgroundResource(R.mipmap.xin_girl);
                    }
                    tv_level.setText(datas.getLevelName());
                    SharedPreferencesUtil.putString(getActivity(), "school", datas.getSchool());

                    String authStatus = datas.getAuthStatus();
                    // Codes "1" to "5" map to not certified, in progress, certified, failed and
                    // expired. Any other non-empty code, or an empty one, leaves the label
                    // unchanged.
                    if (!TextUtils.isEmpty(authStatus)) {
                        switch (authStatus) {
                            case "1":
                                tv_authstatus.setText("未认证");
                                break;
                            case "2":
                                tv_authstatus.setText("认证中");
                                break;
                            case "3":
                                tv_authstatus.setText("已认证");
                                break;
                            case "4":
                                tv_authstatus.setText("认证失败");
                                break;
                            case "5":
                                tv_authstatus.setText("认证失效");
                                break;
                        }
                    }
                }
            }
        });
    }

    private void getWallet() {
        HashMap<String, Object> waletMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, waletMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // The fields are updated first and then rendered. If the response is not code "0",
                // the labels are redrawn with the previous values.
                progressJson(result);

                // Two decimals in the default locale; for example, rmbBalance 12.5 gives "12.50",
                // and some locales use a comma as the separator.
                String format = String.format("%.2f", rmbBalance);
                tv_rmbbanlance.setText(format);
                tv_balance.setText(String.valueOf(balance));
                tv_forbanlance.setText(String.valueOf(frozenBalance));
            }
        });
    }

    private void progressJson(String json) {
        WalletBean walletBean = JsonUtil.parseJsonToBean(json, WalletBean.class);
        // Guards against a response that JsonUtil could not turn into a bean before its code is
        // read.
        if (!IsEmptyUtils.isEmpty(walletBean)) {
            String code = walletBean.getCode();
            if ("0".equals(code)) {
                walletdatas = walletBean.getDatas();
                rmbBalance = walletBean.getDatas().getRmbBalance();
                balance = walletBean.getDatas().getBalance();
                frozenBalance = walletBean.getDatas().getFrozenBalance();
            }
        }
    }


    private void initListeners() {
        //获取rl高度
        ViewTreeObserver vto = rl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is measured once
                // and the scroll listener is attached only once.
                rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                relayHeight = rl.getHeight();
                // Attaching the scroll listener only after relayHeight is set keeps
                // onScrollChanged from running against the initial 0.
                scrollView.setScrollViewListener(MinePage.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in onCreateView has a case here; most cases just open a
        // screen, and the ones keyed on datas or status depend on earlier responses.
        switch (v.getId()) {
            case R.id.rl3:
                //我的活动
                startActivity(new Intent(getActivity(), MyActiviesActivity_.class));
                break;
            case R.id.rl4:
                //我发布的
                startActivity(new Intent(getActivity(), MinePostedActivity_.class));
                break;
            case R.id.iv_portrait:
                startActivity(new Intent(getActivity(), PersonSetingActivity_.class));
                break;

            case R.id.tv_level:
                //会员权益
                startActivity(new Intent(getActivity(), VipClubActivity_.class));
                break;
            case R.id.rl_mybalance:
                startActivity(new Intent(getActivity(), MyBalanceActivity_.class));
                break;
            case R.id.ll_mywallet:
                //余额
                startActivity(new Intent(getActivity(), MyBalanceDetailsNewActivity_.class));
                break;
            case R.id.rl7:
                //实名认证
                if (datas == null) {
                    break;
                }
                String authStatus = datas.getAuthStatus();
                switch (authStatus) {
                    case "1":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        // Sets the label to the not-certified text while certification opens,
                        // matching what getUserInfo shows for code "1".
                        tv_authstatus.setText("未认证");
                        break;
                    case "2":
                        ToastUtil.show(getActivity(), "小主已提交实名认证申请,请耐心等待");
                        break;
                    case "3":
                        ToastUtil.show("认证已经通过");
                        break;
                    case "4":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        break;
                    case "5":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        break;
                }
                break;
            case R.id.rl6:
                //我的回复
                startActivity(new Intent(getActivity(), MineReplyActivity_.class));

                break;
            case R.id.rl_show:
                // Uses the state from getDarenStauts: "0" and "2" show toasts, "1" opens the show
                // screen, and anything else, including null before the response arrives, does
                // nothing.
                if ("0".equals(status)) {
                    ToastUtil.show(getActivity(), "正在认证中");
                } else if ("1".equals(status)) {
                    startActivity(new Intent(getActivity(), MineDaRenShowActivity_.class));

                }else if("2".equals(status)){
                    ToastUtil.show(getActivity(),"认证失败，请重新认证");
                }
                break;
            case R.id.rl5:
                //我的收藏
                startActivity(new Intent(getActivity(), MineCollectActivity_.class));
                break;
            case R.id.mine_page_all:
                //全部订单
                Intent intent1 = new Intent(getActivity(), MyOrdersActivity.class);
                intent1.putExtra("minepage", "mine_page_all");
                startActivity(intent1);
                break;
            case R.id.mine_page_pay:
                //代付款
                Intent intent2 = new Intent(getActivity(), MyOrdersActivity.class);
                intent2.putExtra("minepage", "mine_page_pay");
                startActivity(intent2);
                break;
            case R.id.mine_page_send:
                //代发货
                Intent intent3 = new Intent(getActivity(), MyOrdersActivity.class);
                intent3.putExtra("minepage", "mine_page_send");
                startActivity(intent3);
                break;
            case R.id.mine_page_rejected:
                //代收货
                Intent intent6 = new Intent(getActivity(), MyOrdersActivity.class);
                intent6.putExtra("minepage", "mine_page_rejected");
                startActivity(intent6);
                break;
            case R.id.mine_page_comment:
                //代评价
                Intent intent4 = new Intent(getActivity(), MyOrdersActivity.class);
                intent4.putExtra("minepage", "mine_page_comment");
                startActivity(intent4);
                break;
            case R.id.rl_duihuan:
                // Opens the exchange list whose count getMyDuiHuan shows in tv_duihuan_num.
                Intent intent = new Intent(getActivity(), MyDuiHuanActivity_.class);
                startActivity(intent);
                break;
            case R.id.mine_page_refunds:
                //退款售后
                Intent intent5 = new Intent(getActivity(), RefundsActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_one:
                startActivity(new Intent(getActivity(), MyOrderActivity_.class));
                break;

            case R.id.rl_my_prepare:
                startActivity(new Intent(getActivity(), MyOrderDetailsActivity_.class));
                break;

            case R.id.rl9:
                Intent intent7 = new Intent(getActivity(), ShareGetMoneyActivity_.class);
                startActivity(intent7);
                //赚钱（分享赚钱）
                break;

            case R.id.rl_visit:
                //        访问好友赚钱
                startActivity(new Intent(getActivity(), VisitFriendGetGiftActivity_.class));
                break;
            case R.id.rl_my_visit_code:
                startActivity(new Intent(getActivity(), MyVisitActivity_.class));
                break;
            case R.id.rl_getemoney:
                //        赚e币
                startActivity(new Intent(getActivity(), GetEMoneyActivity_.class));
                break;
            case R.id.rl_change_Good_Manners:
                // Same gating as rl7, except that code "3" opens ChangeGoodMannersActivity instead
                // of a toast, and code "1" does not touch the status label.
                if (datas == null) {
                    break;
                }
                String authStatuss = datas.getAuthStatus();
                switch (authStatuss) {
                    case "1":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        break;
                    case "2":
                        ToastUtil.show(getActivity(), "小主已提交实名认证申请,请耐心等待");
                        break;
                    case "3":
                        //小主已认证，点击跳转红娘界面
                        startActivity(new Intent(getActivity(), ChangeGoodMannersActivity.class));
                        break;
                    case "4":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        break;
                    case "5":
                        startActivity(new Intent(getActivity(), CertificationActivity_.class));
                        break;
                }

                break;
            case R.id.iv_message:
                Intent intent8 = new Intent(getActivity(), SystemMessagesActivity.class);
                // The "type" extra is fixed to "system" for this entry.
                intent8.putExtra("type", "system");
                startActivity(intent8);
                break;
            case R.id.iv_set:
                startActivity(new Intent(getActivity(), SettingActivity_.class));
                break;
        }
    }

    /**
     * Unlike the other requests, this one builds its own client and raw OkHttp Callback, so it
     * parses the body itself and posts the UI change through runOnUiThread.
     */
    public void getNewMsgCount(String userId) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        OkHttpUtil.post(ohc, UrlUtil.GETNEWMSGCOUNT, hm, new Callback() {
            // Holds the count from onResponse so the Runnable posted to the UI thread can read it.
            private int newSysMsgCount;

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, because an OkHttp response body can only be
                // consumed once; the string is then parsed twice below.
                String body = response.body().string();
                Gson gson = new Gson();
                if ("0".equals(gson.fromJson(body, NewMsgCountBean.class).getCode())) {
                    newSysMsgCount = gson.fromJson(body, NewMsgCountBean.class).getDatas().getNewSysMsgCount();
                    //红点
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dot is only updated when the "systems" preferences hold
                                // "system" under the key "system". Otherwise it is left as it was,
                                // whatever the count.
                                if (getActivity() != null && "system".equals(getActivity().getSharedPreferences("systems", Context.MODE_PRIVATE).getString("system", ""))) {
                                    if (newSysMsgCount != 0) {
                                        system_red.setVisibility(View.VISIBLE);
                                    } else {
                                        system_red.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                }

            }
        });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top, the bar is transparent. Up to half of rl's height, the alpha grows as 255
        // times y over relayHeight, so it stops near 127. Past that point, the solid title color
        // is used. For example, relayHeight 400 and y 100 give scale 0.25 and alpha 63.
        if (y <= 0) {
            title.setBackgroundColor(Color.TRANSPARENT);
        } else if (y > 0 && y <= relayHeight / 2) {
            float scale = (float) y / relayHeight;
            float alpha = (255 * scale);
            title.setBackgroundColor(Color.argb((int) alpha, 52, 178, 253));
        } else {
            title.setBackgroundColor(getResources().getColor(R.color.title_color));
        }
    }

    //数字动态化接口
    public void getPersonalNumber() {
        // Sends null as the parameter map; it is only called from getCollectNum after that request
        // succeeds.
        OkHttpUtil.post_execute(UrlUtil.PERSONALNUMBER, null, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                progressNumber(result);
            }
        });
    }

    /**
     * The counts arrive as strings and go straight into the TextViews. The collection label is
     * filled from this response, not from collectionNum.
     */
    private void progressNumber(String result) {
        MineNumberBean mineNumberBean = JsonUtil.parseJsonToBean(result, MineNumberBean.class);
        if ("0".equals(mineNumberBean.getCode())) {
            MineNumberBean.DatasBean datas = mineNumberBean.getDatas();
            tv_activities_number.setText(datas.getActNum());
            tv_reply_number.setText(datas.getReplyNum());
            tv_show_number.setText(datas.getShowNum());
            tv_posted_number.setText(datas.getPostNum());

            //我的收藏
            String collectNum = datas.getCollectNum();
            tv_collect_number.setText(collectNum);
        }

    }

    //兑换数量
    private void getMyDuiHuan() {
        HashMap<String, Object> myDuihuanMap = new HashMap<>();
        // Asks for the first page of ten, but the label shows the response's count field, not the
        // number of items in the returned page.
        myDuihuanMap.put("pageSize", "10");
        myDuihuanMap.put("pageNo", "1");
        OkHttpUtil.post_execute(UrlUtil.GETMYDUIHUAN, myDuihuanMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                MyDuiHuanBean myDuiHuanBean = gson.fromJson(result, MyDuiHuanBean.class);
                if ("0".equals(myDuiHuanBean.getCode())) {
                    int count = myDuiHuanBean.getDatas().getCount();
                    tv_duihuan_num.setText(String.valueOf(count));
                }
            }
        });
    }
}
