/*
 * Shows one post, its like avatars and its paged replies in one RefreshRandomRecyclerView, with
 * the post drawn in a header view handed to PostReplyAdapter. The post id comes from the
 * mDatasBean extra or else the "postId" preference. initViews draws the extra at once when
 * present, then loadAll issues requests for the post, the avatars and the first reply page. Like,
 * collect, send and delete change local state only after the server answers code "0", then post
 * RxBus events so other lists refresh. This screen writes the author id into the shared "UserId"
 * preference in showPost and onResume.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.PostReplyAdapter;
import com.jaltavik.jaltavik.adapter.ZanPhotoAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CommunityListBean;
import com.jaltavik.jaltavik.bean.DeleteAndRefreshListBean;
import com.jaltavik.jaltavik.bean.DetailCollectBean;
import com.jaltavik.jaltavik.bean.DetailZanBean;
import com.jaltavik.jaltavik.bean.MessageListBean;
import com.jaltavik.jaltavik.bean.RequestResultBean;
import com.jaltavik.jaltavik.bean.RxRefreshMineCollectPosted;
import com.jaltavik.jaltavik.bean.RxRefreshMinePosted;
import com.jaltavik.jaltavik.bean.SendMessageBean;
import com.jaltavik.jaltavik.bean.ZanPhotoBean;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 帖子详情: 帖子、点赞头像和回复列表; 可点赞、收藏、回复、举报, 自己的帖子可删除。
 * 帖子来自 extra mDatasBean(UIHelper), 否则由偏好 "postId" 取得; 操作成功后发 RxBus 事件让列表刷新。
 */
@EActivity(R.layout.post_detail_activity_new)
public class PostDetailActivity_new extends BaseActivity {

    /**
     * Optional; when it is null, the id must already be in the "postId" preference.
     */
    @Extra
    CommunityListBean.DatasBean mDatasBean;

    @ViewById
    RefreshRandomRecyclerView rv_post_detail;
    @ViewById
    EditText et_post_reply;

    /**
     * Fixed once initViews passes the empty check; every request uses it.
     */
    private String mPostId;
    /**
     * Null until showPost runs, whether from the extra or from the detail response.
     */
    private String mAuthorId;
    /**
     * The same instance is passed to the adapter, so getReplyList appends straight into what the
     * adapter shows; its last item supplies the load-more cursor.
     */
    private final List<MessageListBean.DatasBean> mReplyList = new ArrayList<>();
    private PostReplyAdapter mReplyAdapter;

    private ImageView iv_post_user, iv_post_zan, iv_post_collect;
    private TextView tv_post_nickname, tv_post_info, tv_post_content, tv_post_zan, tv_post_collect,
            tv_post_comment, tv_post_delete;
    private LinearLayout ll_post_images;
    private RecyclerView rv_zan_photo;

    // 点赞、收藏的状态(0 未操作)和数量, 操作成功后就地修改
    private int mIsLike, mIsCollect, mLikeCount, mCollectCount, mCommentCount;
    // 被回复的人; 为空时是评论帖子
    private String mTargetUserId = "", mTargetNickname = "";
    // 回复列表从头加载的次数; 旧的分页响应据此丢弃
    private int mReplyGeneration;

    @Override
    protected void initViews() {
        // The extra wins over the preference, so an old "postId" left by an earlier screen is
        // ignored when a bean is passed.
        mPostId = mDatasBean != null ? mDatasBean.getPostId()
                : SharedPreferencesUtil.getString(mActivity, "postId", "");
        if (isEmpty(mPostId)) {
            toast("该帖子不存在");
            // Finishes before any view setup, so nothing below runs with an empty id.
            finish();
            return;
        }
        // MoreZanActivity_ (点赞头像的"更多") 从这个键读帖子
        SharedPreferencesUtil.putString(mActivity, "postId", mPostId);

        // 带上父布局, 头部才保留 match_parent 宽度; 父布局先要有 LayoutManager 才能生成布局参数
        rv_post_detail.setLayoutManager(new LinearLayoutManager(mActivity));
        View header = LayoutInflater.from(mActivity).inflate(R.layout.post_detail_head, rv_post_detail.getRecyclerView(), false);
        initHeader(header);
        mReplyAdapter = new PostReplyAdapter(mActivity, mReplyList);
        mReplyAdapter.setHeaderView(header);
        // Tapping a reply makes its author the reply target, so the next send addresses them.
        mReplyAdapter.setOnReplyListener((bean, position) -> setTarget(bean.getUserId(), bean.getNickname()));
        rv_post_detail.setAdapter(mReplyAdapter);
        // Pull-down reloads everything; pull-up asks for the page after the last loaded reply's
        // commentId.
        rv_post_detail.setBothRefreshListener(this::loadAll, () -> {
            // With no replies there is no cursor, so load-more does nothing.
            if (!mReplyList.isEmpty()) {
                getReplyList(mReplyList.get(mReplyList.size() - 1).getCommentId());
            }
        });

        if (mDatasBean != null) {
            // Drawing the passed bean fills the header before the network answers; getPostDetail
            // redraws it when the response arrives.
            showPost(mDatasBean);
        }
        loadAll();
    }

    // 回复头像的点击把 "UserId" 改成了被点的人; 回到本页时写回楼主, 奖励按钮才按楼主显示
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesUtil.putString(mActivity, "UserId", mAuthorId);
    }

    private void initHeader(View header) {
        iv_post_user = (ImageView) header.findViewById(R.id.iv_post_user);
        iv_post_zan = (ImageView) header.findViewById(R.id.iv_post_zan);
        iv_post_collect = (ImageView) header.findViewById(R.id.iv_post_collect);
        tv_post_nickname = (TextView) header.findViewById(R.id.tv_post_nickname);
        tv_post_info = (TextView) header.findViewById(R.id.tv_post_info);
        tv_post_content = (TextView) header.findViewById(R.id.tv_post_content);
        tv_post_zan = (TextView) header.findViewById(R.id.tv_post_zan);
        tv_post_collect = (TextView) header.findViewById(R.id.tv_post_collect);
        tv_post_comment = (TextView) header.findViewById(R.id.tv_post_comment);
        tv_post_delete = (TextView) header.findViewById(R.id.tv_post_delete);
        ll_post_images = (LinearLayout) header.findViewById(R.id.ll_post_images);
        rv_zan_photo = (RecyclerView) header.findViewById(R.id.rv_zan_photo);
        rv_zan_photo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // Writes the author again just before opening the profile, since the preference may hold
        // another user's id by now.
        iv_post_user.setOnClickListener(v -> {
            SharedPreferencesUtil.putString(mActivity, "UserId", mAuthorId);
            startActivity(new Intent(mActivity, PersonalDetailActivity_.class));
        });
        iv_post_zan.setOnClickListener(v -> commitZan());
        iv_post_collect.setOnClickListener(v -> commitCollect());
        header.findViewById(R.id.tv_post_report).setOnClickListener(v -> UIHelper.startReportActivity(mActivity, mPostId));
        // Deletion asks for confirmation first; the negative button only dismisses the dialog.
        tv_post_delete.setOnClickListener(v -> new AlertDialog.Builder(mActivity)
                .setMessage(R.string.post_detail_delete_ask)
                .setPositiveButton(R.string.post_detail_delete, (dialog, which) -> deletePost())
                .setNegativeButton(R.string.post_detail_cancel, null)
                .show());
    }

    private void loadAll() {
        // The three requests are independent, and their callbacks may finish in any order.
        getPostDetail();
        getZanPhoto();
        // Cleared before the "" request so the first page is not appended after old rows; the
        // empty cursor also bumps mReplyGeneration.
        mReplyAdapter.clearData();
        getReplyList("");
    }

    private void getPostDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", mPostId);
        OkHttpUtil.post_execute(UrlUtil.GETPOSTDETAIL, map, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                CommunityListBean bean = gson.fromJson(result, CommunityListBean.class);
                if ("0".equals(bean.getCode())) {
                    // Only the first element of the returned list is shown.
                    showPost(bean.getDatas().get(0));
                } else {
                    toast("该帖子不存在");
                }
            }
        });
    }

    private void showPost(CommunityListBean.DatasBean post) {
        // Every draw rewrites the author id, so the reply adapter and the avatar click see the
        // current author.
        mAuthorId = post.getUserId();
        // PostReplyAdapter 只在 "userId"(我) 与 "UserId"(楼主) 相同时显示奖励按钮
        SharedPreferencesUtil.putString(mActivity, "UserId", mAuthorId);
        Picasso.with(mActivity).load(UrlUtil.IMAGEPATH + post.getPhoto()).placeholder(R.mipmap.head_bg).into(iv_post_user);
        tv_post_nickname.setText(post.getNickname());
        tv_post_info.setText(getString(R.string.post_detail_info, post.getCreateDate(), post.getViewCount()));
        tv_post_content.setText(post.getContent());

        // Cleared first because showPost runs twice when a bean is passed, and again on each
        // refresh; without this the images would stack up.
        ll_post_images.removeAllViews();
        // One URL list is shared by every image click, so the popup can page through all images
        // starting at the tapped index.
        final ArrayList<String> urls = new ArrayList<>();
        for (CommunityListBean.PostImg img : post.getPostImgLists()) {
            urls.add(UrlUtil.IMAGEPATH + img.getImgUrl());
        }
        for (int i = 0; i < urls.size(); i++) {
            ImageView image = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.post_detail_image, ll_post_images, false);
            Picasso.with(mActivity).load(urls.get(i)).placeholder(R.mipmap.commodity_bg).into(image);
            // A per-iteration copy of i, because the lambda needs an effectively final variable.
            final int index = i;
            image.setOnClickListener(v -> PopShowPhotoListUtils.showPopupWindow(mActivity, v, urls, index));
            ll_post_images.addView(image);
        }

        mIsLike = post.getIsLike();
        mIsCollect = post.getIsCollect();
        // Counts arrive as strings and are parsed here; after that they change only locally until
        // the next showPost.
        mLikeCount = Integer.parseInt(post.getClickLikeCount());
        mCollectCount = Integer.parseInt(post.getCollectionCount());
        mCommentCount = Integer.parseInt(post.getCommentCount());
        showCounts();
        // The logged-in id is stored under lower-case "userId", unlike the author key "UserId";
        // the delete button shows only when it equals the author id.
        String me = SharedPreferencesUtil.getString(mActivity, "userId", "");
        tv_post_delete.setVisibility(me.equals(mAuthorId) ? View.VISIBLE : View.GONE);
    }

    private void showCounts() {
        // Any nonzero state is drawn as done.
        iv_post_zan.setImageResource(mIsLike == 0 ? R.mipmap.zan_nor : R.mipmap.zan_select);
        iv_post_collect.setImageResource(mIsCollect == 0 ? R.mipmap.collect_nor : R.mipmap.collect_select);
        tv_post_zan.setText(String.valueOf(mLikeCount));
        tv_post_collect.setText(String.valueOf(mCollectCount));
        tv_post_comment.setText(getString(R.string.post_detail_comment, mCommentCount));
    }

    // 点赞头像, 第8格是"更多"
    private void getZanPhoto() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", mPostId);
        map.put("num", "8");
        OkHttpUtil.post_execute(UrlUtil.getZanPhoto, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                ZanPhotoBean bean = gson.fromJson(result, ZanPhotoBean.class);
                if ("0".equals(bean.getCode())) {
                    // Each call sets a fresh adapter, so after a like the row shows the updated
                    // avatar set.
                    rv_zan_photo.setAdapter(new ZanPhotoAdapter(mActivity, bean.getDatas()));
                }
            }
        });
    }

    // 回复列表, 10条一页, 以最后一条的 commentId 为游标
    private void getReplyList(String targetId) {
        // An empty cursor means a load from the top; bumping the generation marks any request
        // still in flight as stale.
        if (isEmpty(targetId)) {
            mReplyGeneration++;
        }
        final int generation = mReplyGeneration;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("targetId", targetId);
        map.put("postId", mPostId);
        map.put("flag", "1");
        map.put("type", "0");
        OkHttpUtil.post_execute(UrlUtil.COMMENTLIST, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // For example, a load-more request leaves with generation 3, then the user pulls
                // to refresh and the counter becomes 4. When the old page arrives, 3 != 4, so it
                // is dropped instead of being appended after the fresh first page. Load-more
                // requests reuse the current generation, so their pages are kept.
                if (generation != mReplyGeneration) {
                    return;
                }
                MessageListBean bean = gson.fromJson(result, MessageListBean.class);
                if ("0".equals(bean.getCode())) {
                    // Pages are only appended here; clearing happens before a reload is requested.
                    mReplyList.addAll(bean.getDatas());
                    mReplyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void commitZan() {
        // The same call both likes and unlikes; the local state is flipped only after code "0".
        ComplimentUtils.commitCompliment(mActivity, mPostId, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("0".equals(gson.fromJson(result, RequestResultBean.class).getCode())) {
                    // The count is adjusted before the flag flips, because it reads the old state.
                    // For example, not liked with 5 likes becomes liked with 6; pressing again
                    // returns to 5 and 0.
                    mLikeCount += mIsLike == 0 ? 1 : -1;
                    mIsLike = mIsLike == 0 ? 1 : 0;
                    showCounts();
                    // Reloads the avatar row so the user's own avatar appears or disappears.
                    getZanPhoto();
                    post_RxBus(new DetailZanBean());
                }
            }
        });
    }

    private void commitCollect() {
        CollectUtils.commitCollect(mActivity, mPostId, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("0".equals(gson.fromJson(result, RequestResultBean.class).getCode())) {
                    // Same flip as the like: the count is adjusted from the old state, then the
                    // state is toggled.
                    mCollectCount += mIsCollect == 0 ? 1 : -1;
                    mIsCollect = mIsCollect == 0 ? 1 : 0;
                    showCounts();
                    post_RxBus(new DetailCollectBean());
                    // Posts both a detail-collect event and the refresh event for the user's
                    // collected-posts list.
                    post_RxBus(new RxRefreshMineCollectPosted());
                }
            }
        });
    }

    private void setTarget(String userId, String nickname) {
        mTargetUserId = userId;
        mTargetNickname = nickname;
        // An empty nickname means commenting on the post itself and restores the default hint; a
        // named target also moves focus to the input.
        if (isEmpty(nickname)) {
            et_post_reply.setHint(R.string.post_detail_hint);
        } else {
            et_post_reply.setHint(getString(R.string.post_detail_reply_to, nickname));
            et_post_reply.requestFocus();
        }
    }

    @Click
    void tv_post_send() {
        // Without a stored token the user is sent to log in, and nothing is sent.
        if (isEmpty(SharedPreferencesUtil.getString(mActivity, "token", ""))) {
            UIHelper.statrtLoginActivity(mActivity);
            return;
        }
        // Trimmed, so input made only of whitespace counts as empty.
        String content = et_post_reply.getText().toString().trim();
        if (isEmpty(content)) {
            toast("评论内容不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", mPostId);
        map.put("content", content);
        // Both are empty when replying to the post itself; tapping a reply sets them.
        map.put("targetUserId", mTargetUserId);
        map.put("targetNickname", mTargetNickname);
        // The sender's nickname and photo are read from the preferences.
        map.put("nickname", SharedPreferencesUtil.getString(mActivity, "nickName", ""));
        map.put("userPhoto", SharedPreferencesUtil.getString(mActivity, "userPhoto", ""));
        map.put("type", "0");// 0是评论帖子
        OkHttpUtil.post_execute(UrlUtil.SENDMESSAGE, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("0".equals(gson.fromJson(result, RequestResultBean.class).getCode())) {
                    et_post_reply.setText("");
                    // Resets the target so the next message goes to the post unless another reply
                    // is tapped.
                    setTarget("", "");
                    // Counted locally rather than refetching the post.
                    mCommentCount++;
                    showCounts();
                    mReplyAdapter.clearData();
                    // Reloads from the top so the new reply appears where the server orders it.
                    getReplyList("");
                    post_RxBus(new SendMessageBean());
                }
            }
        });
    }

    private void deletePost() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", mPostId);
        OkHttpUtil.post_execute(UrlUtil.DELETEPOST, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("0".equals(gson.fromJson(result, RequestResultBean.class).getCode())) {
                    // Carries the id so receiving lists can drop this post.
                    DeleteAndRefreshListBean bean = new DeleteAndRefreshListBean();
                    bean.mPostId = mPostId;
                    post_RxBus(bean);
                    post_RxBus(new RxRefreshMinePosted());
                    toast("删除成功");
                    // Finishes only after success; on any other code the screen stays open.
                    finish();
                }
            }
        });
    }

    @Click
    void iv_return() {
        finish();
    }
}
