/*
 * Builds an invite-friends screen whose header and footer views are inflated up front but only
 * appear once the monthly ranking request succeeds and an adapter carrying them is set on the
 * RecyclerView. Startup fires four POST requests (ranking, gift state, user info, member totals),
 * whose callbacks fill their own header views in whatever order they return. The preference key
 * "enterTag" records what triggered a user-info request: "1" at startup, "2" from the invite-code
 * row, "3" from the invite button. The user-info callback reads that tag to decide between just
 * filling the header and acting: opening certification, showing a toast, a dialog or the share
 * dialog. Sharing takes the nickname and userId from preferences and builds an invite link from
 * the userId.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BasePagerAdapter;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.VisitFriendAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CuurentListBean;
import com.jaltavik.jaltavik.bean.GetGiftStateBean;
import com.jaltavik.jaltavik.bean.MemberBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 邀请好友、赚的是好礼
 */
@EActivity(R.layout.visit_friend_getgift)
public class VisitFriendGetGiftActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewById
    Button bt_visitfriend;
    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    RecyclerView visitfriend_recycleview;
    /**
     * Inflated in initHeadView and only attached to the screen as the adapter header in
     * getVisitData, so its child views are looked up first and filled by callbacks that may arrive
     * before it is attached.
     */
    private View visitHeadView;
    private RelativeLayout rl_visitcode;
    private ImageView iv_record_info;
    private ImageView iv_plan;
    private TextView tv_visitfriend_code;
    private RelativeLayout rl_getgift;
    private RelativeLayout rl_visitnum;
    private RelativeLayout rl_lookhistory;
    private RelativeLayout rl_emptydata;
    private View view_background;
    /**
     * Footer holding the history link and the empty-state views that getVisitData shows or hides
     * by row count.
     */
    private View footView;
    /**
     * Created anew on each successful ranking response, together with its header and footer.
     */
    private VisitFriendAdapter recylerAdpater;
    private TextView tv_current_month;
    private TextView tv_paihang_info;
    private TextView tv_edennum;
    private TextView tv_visitnum;
    private ImageView iv_visit_certify;
    private LinearLayout ll_notice;
    private TextView tv_notice;
    private ImageView iv_notice;
    /**
     * Set once in initHeadView before any request is sent, so the gift-state callback can clone it
     * safely; it fixes both the month heading and the notice month.
     */
    private Calendar calendar;
    private ViewPager visit_viewpager;
    /**
     * One ImageView per entry of imageViewId; the pager adapter reads this list by position.
     */
    private ArrayList<ImageView> mImageViewList;
    private int[] imageViewId;
    @ViewById
    ImageView visit_friend_prize;

    @Override
    protected void initViews() {
        layout_tv.setText("邀请好友赚好礼");
        // Written before initHeadView sends its user-info request, so that response only fills the
        // header instead of navigating or sharing.
        SharedPreferencesUtil.putString(mActivity, "enterTag", "1");
        initHeadView();
        initRecycleView();
        visit_friend_prize.setVisibility(View.VISIBLE);
        // Tag "3" makes the refetched user info open the share dialog when the user is verified
        // (status "3"); other statuses still prompt for certification.
        bt_visitfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(mActivity, "enterTag", "3");
                getUserInfo();
            }
        });

    }

    /**
     * Each platform button passes the same dialog and the type "5" to isOrNotEmpty, so the four
     * targets differ only by platform name.
     */
    private void showShareDialog() {
        View share_view = View.inflate(mActivity, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        //分享到QQ的时候
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, QQ.NAME, "5");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, QZone.NAME, "5");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, Wechat.NAME, "5");
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, WechatMoments.NAME, "5");
            }
        });
        //close
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
    }

    /**
     * Child views are looked up before the requests start, because every callback writes into
     * these fields.
     */
    private void initHeadView() {
        visitHeadView = inflate(R.layout.visit_friend_headview);
        iv_plan = $(visitHeadView, R.id.iv_plan);
        iv_record_info = $(visitHeadView, R.id.iv_record_info);
        ll_notice = $(visitHeadView, R.id.ll_notice);
        tv_notice = (TextView) $(visitHeadView, R.id.tv_notice);
        tv_visitfriend_code = (TextView) $(visitHeadView, R.id.tv_visitfriend_code);
        rl_visitcode = $(visitHeadView, R.id.rl_visitcode);
        rl_getgift = $(visitHeadView, R.id.rl_getgift);
        rl_visitnum = $(visitHeadView, R.id.rl_visitnum);
        tv_paihang_info = (TextView) $(visitHeadView, R.id.tv_paihang_info);
        tv_current_month = (TextView) $(visitHeadView, R.id.tv_current_month);
        tv_edennum = (TextView) $(visitHeadView, R.id.tv_edennum);
        iv_visit_certify = $(visitHeadView, R.id.iv_visit_certify);
        tv_visitnum = (TextView) $(visitHeadView, R.id.tv_visitnum);
        iv_notice = $(visitHeadView, R.id.iv_notice);
        visit_viewpager = $(visitHeadView, R.id.visit_viewpager);
        // All three listener methods are empty, so page changes have no effect yet.
        visit_viewpager.setOnPageChangeListener(this);
        initViewPager();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based and the int addition runs before the string join: in March,
        // 2 + 1 gives "3月排行榜".
        tv_current_month.setText(calendar.get(Calendar.MONTH) + 1 + "月排行榜");
        // Inflated here rather than in getVisitData so the ranking callback finds the footer's
        // views already bound.
        footView = inflate(R.layout.visit_friend_footview);
        rl_lookhistory = $(footView, R.id.rl_lookhistory);
        view_background = $(footView, R.id.view_background);
        rl_emptydata = $(footView, R.id.rl_emptydata);
        // The three requests run independently; each callback touches only its own views, so their
        // return order does not matter.
        getGiftState();
        getUserInfo();
        getMemberNum();
        rl_lookhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, HistoryActivity_.class));
            }
        });
        //邀请好友
        rl_visitcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(mActivity, "enterTag", "2");
                getUserInfo();
            }
        });
        //邀请记录
        iv_record_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, InvitationRecordActivity.class));
            }
        });
        //获奖名单
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, WinnersListActivity.class));
            }
        });

        iv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AppointMentActivity_.class));
            }
        });
    }

    /**
     * Fills the winners notice from the gift state. A response whose code is not "0" leaves the
     * notice as laid out.
     */
    private void getGiftState() {
        final HashMap<String, Object> stateMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETGIFTSTATE, stateMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                GetGiftStateBean getGiftStateBean = gson.fromJson(result, GetGiftStateBean.class);
                if ("0".equals(getGiftStateBean.getCode())) {
                    // Cloned so that stepping back a month does not shift the shared calendar;
                    // Calendar.add carries into the year.
                    Calendar lastMonth = (Calendar) calendar.clone();
                    lastMonth.add(Calendar.MONTH, -1);
                    // State "1" shows the arrow and makes the notice open the winners list; any
                    // other state hides the arrow and disables the click.
                    if ("1".equals(getGiftStateBean.getDatas().getState())) {
                        iv_notice.setVisibility(View.VISIBLE);
                        ll_notice.setClickable(true);
                        // The notice names the previous month, e.g. 2 in March, and December of
                        // the previous year in January. The year checks restrict the text to
                        // September 2017 or later; earlier, this branch leaves the text unchanged.
                        if (calendar.get(Calendar.YEAR) > 2017) {
                            tv_notice.setText(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "月获奖名单已产生，点击查看");
                        } else if ((calendar.get(Calendar.MONTH) + 1) > 8) {
                            tv_notice.setText(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "月获奖名单已产生，点击查看");
                        }
                    } else {
                        iv_notice.setVisibility(View.GONE);
                        ll_notice.setClickable(false);
                        if (calendar.get(Calendar.YEAR) > 2017) {
                            tv_notice.setText(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "无获奖名单，等你来战");
                        } else if ((calendar.get(Calendar.MONTH) + 1) > 8) {
                            tv_notice.setText(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "无获奖名单,等你来战");
                        } else {
                            // Reached only in 2017 or earlier and in August or before; the text
                            // names the current year with a fixed "08" month.
                            tv_notice.setText(calendar.get(Calendar.YEAR) + "年08月获奖名单即将产生，敬请期待");
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills two header counters; String.valueOf turns the numeric totals into text.
     */
    private void getMemberNum() {
        final HashMap<String, Object> memberMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETVIPTOTAL, memberMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                MemberBean memberBean = gson.fromJson(result, MemberBean.class);
                if ("0".equals(memberBean.getCode())) {
                    tv_edennum.setText(String.valueOf(memberBean.getDatas().getEdenTotal()));
                    tv_visitnum.setText(String.valueOf(memberBean.getDatas().getSecUserCount()));
                }
            }
        });
    }

    /**
     * Single handler for three triggers: the enterTag value read when the response arrives, not
     * when the request was sent, selects the branch.
     */
    private void getUserInfo() {
        final HashMap<String, Object> userMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    // An empty or missing status skips the switch entirely, and unknown values hit
                    // the empty default, so the header stays unchanged.
                    String authStatus = personalnfoBean.getDatas().getAuthStatus();
                    if (!TextUtils.isEmpty(authStatus)) {
                        // Defaults to an empty string, which matches no tag check, so such a
                        // response takes each case's else branch.
                        String enterTag = SharedPreferencesUtil.getString(mActivity, "enterTag", "");
                        switch (authStatus) {
                            // Status "1": from startup only the prompt text is shown in the
                            // not-certified colour; from a click, certification opens directly.
                            case "1":
                                iv_visit_certify.setVisibility(View.VISIBLE);
                                if ("1".equals(enterTag)) {
                                    tv_visitfriend_code.setText("去实名认证获取邀请码");
                                    tv_visitfriend_code.setTextColor(getResources().getColor(R.color.not_certify));
                                } else {
                                    startActivity(new Intent(mActivity, CertificationActivity_.class));
                                }
                                break;
                            // Status "2": pending review, so a click only shows a toast.
                            case "2":
                                iv_visit_certify.setVisibility(View.VISIBLE);
                                if ("1".equals(enterTag)) {
                                    tv_visitfriend_code.setText("认证中");
                                    tv_visitfriend_code.setTextColor(getResources().getColor(R.color.not_certify));
                                } else {
                                    toast("实名认证中，吃根辣条等一会");
                                }
                                break;
                            // Status "3" is the only case that hides the certify badge. Tag "3"
                            // shares; tags "1" and "2" show the market code in the normal text
                            // colour.
                            case "3":
                                iv_visit_certify.setVisibility(View.GONE);
                                if ("3".equals(enterTag)) {
                                    showShareDialog();
                                } else {
                                    tv_visitfriend_code.setText(personalnfoBean.getDatas()
                                            .getMarketCode());
                                    tv_visitfriend_code.setTextColor(getResources().getColor(R.color.newtext_color));
                                }
                                break;
                            // Statuses "4" and "5" differ only in header text; on a click both
                            // offer re-certification through showGoToCertify.
                            case "4":
                                iv_visit_certify.setVisibility(View.VISIBLE);
                                if ("1".equals(enterTag)) {
                                    tv_visitfriend_code.setText("认证失败");
                                    tv_visitfriend_code.setTextColor(getResources().getColor(R.color.not_certify));
                                } else {
                                    showGoToCertify();
                                }
                                break;
                            case "5":
                                iv_visit_certify.setVisibility(View.VISIBLE);
                                if ("1".equals(enterTag)) {
                                    tv_visitfriend_code.setText("认证失效");
                                    tv_visitfriend_code.setTextColor(getResources().getColor(R.color.not_certify));
                                } else {
                                    showGoToCertify();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * No adapter is set here, so the list, header included, stays empty until getVisitData
     * succeeds.
     */
    private void initRecycleView() {
        visitfriend_recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
        visitfriend_recycleview.setHasFixedSize(true);
        getVisitData();

    }

    private void getVisitData() {
        HashMap<String, Object> visitMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETCURRENTRESULT, visitMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                CuurentListBean cuurentListBean = gson.fromJson(result, CuurentListBean.class);
                if ("0".equals(cuurentListBean.getCode())) {
                    String ownFlag = cuurentListBean.getDatas().getOwnFlag();
                    String visitNum = String.valueOf(cuurentListBean.getDatas().getSecUserCount());
                    String diffeden = String.valueOf(cuurentListBean.getDatas().getDiffEden());
                    String ownRank = String.valueOf(cuurentListBean.getDatas().getOwnRank());
                    // Flag "1" shows the invite count and rank, e.g. 5 and 3 give
                    // "您已上榜,本月邀请5人,排名第3名". Otherwise it shows the count and the E-coin gap.
                    // Html.fromHtml renders the font tags so the numbers appear coloured.
                    if ("1".equals(ownFlag)) {
                        String in = "您已上榜,本月邀请<font color='#0796FE'>" + visitNum + "</font>人," +
                                "排名第<font color='#0796FE'>" + ownRank + "</font>名";
                        tv_paihang_info.setText(Html.fromHtml(in));
                    } else {
                        String notin = "您未上榜,本月邀请<font color='#0796FE'>" + visitNum + "</font>人," +
                                "距离上榜还差<font color='#0796FE'>" + diffeden + "</font>个E币";
                        tv_paihang_info.setText(Html.fromHtml(notin));
                    }
                    List<CuurentListBean.DatasBean.RowsBean> rows = cuurentListBean.getDatas().getRows();
                    // Header and footer go into a new adapter each time, which is what makes the
                    // header views visible.
                    recylerAdpater = new VisitFriendAdapter(mActivity, rows);
                    recylerAdpater.setHeaderView(visitHeadView);
                    recylerAdpater.setFooterView(footView);
                    visitfriend_recycleview.setAdapter(recylerAdpater);
                    // With zero rows the footer's background and empty-data views are shown in
                    // place of list entries.
                    if (rows.size() > 0) {
                        view_background.setVisibility(View.GONE);
                        rl_emptydata.setVisibility(View.GONE);
                    } else {
                        view_background.setVisibility(View.VISIBLE);
                        rl_emptydata.setVisibility(View.VISIBLE);
                    }
                    recylerAdpater.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Used for statuses "4" and "5" after a click: cancel only closes the dialog, confirm opens
     * certification.
     */
    private void showGoToCertify() {
        new AlertDialog(this).builder().setTitle("实名认证失败，是否重新认证?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, CertificationActivity_.class));
                    }
                }).show();
    }

    /**
     * AndroidAnnotations binds this to the view with the same id.
     */
    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * Bound by method name to the prize icon, which initViews makes visible.
     */
    @Click
    protected void visit_friend_prize() {
        startActivity(new Intent(mActivity, MyPrizeActivity.class));

    }

    /**
     * Returns without sharing, and leaves the dialog open, when the nickname or userId preference
     * is empty.
     */
    private void isOrNotEmpty(Dialog noTitleDialog, String platformName, String type) {
        String myname = SharedPreferencesUtil.getString(mActivity, "nickName", "");
        String userId = SharedPreferencesUtil.getString(mActivity, "userId", "");
        if (TextUtils.isEmpty(myname) || TextUtils.isEmpty(userId)) {
            return;
        }
        // The link is the UrlUtil.VisitFriendGetGift constant followed directly by "userId=", so
        // that constant must already end in a query separator.
        ShareUtils.share(noTitleDialog, mActivity, "",
                myname + "邀请您加入伊甸城，注册就送300个伊甸币,好礼赚不停",
                "http://img.sharepics.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                UrlUtil.VisitFriendGetGift + "userId=" + userId,
                platformName,
                type, "");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Adding resource ids to this array adds pager pages; the loop builds one ImageView per id.
     */
    private void initViewPager() {
        //准备图片id
        imageViewId = new int[]{
                R.mipmap.visit_friend_banner
        };
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < imageViewId.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            //将图片放入imageView中
            imageView.setBackgroundResource(imageViewId[i]);
            mImageViewList.add(imageView);
        }
        VisitViewpagerAdapter visitViewpagerAdapter = new VisitViewpagerAdapter(mImageViewList);
        visit_viewpager.setAdapter(visitViewpagerAdapter);
    }

    /**
     * Serves the ImageViews built in initViewPager: the position indexes mImageViewList, the same
     * list handed to the superclass.
     */
    private class VisitViewpagerAdapter extends BasePagerAdapter {

        public VisitViewpagerAdapter(List list) {
            super(list);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view for each position is built once and reused, not created per call.
            ImageView imageView = mImageViewList.get(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //将图片加到container中
            container.addView(imageView);
            return imageView;
        }
    }
}
