/*
 * Binds community posts into a RecyclerView through BaseRecycleViewAdapter, with an optional
 * header view for the header item type. Each bound row shows the author's avatar and badges, a
 * grid of post images, counters, and collect, like and share buttons. All three buttons first read
 * a "token" from SharedPreferencesUtil and open the login screen when it is empty. A successful
 * collect or like posts an RxRefreshPlayGround event on RxBus instead of changing the row itself.
 * Share opens a full-screen dialog whose buttons pass the post's text, an image and a link built
 * from its post id to ShareUtils or to the weibo platform of ShareSDK.
 */
package com.jaltavik.jaltavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CommunityListBean;
import com.jaltavik.jaltavik.bean.RxRefreshPlayGround;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaygroundAdapter extends BaseRecycleViewAdapter<CommunityListBean.DatasBean, PlaygroundAdapter.PlaygroundViewHolder> {
    private static final String TAG = "PlaygroundAdapter";


    /**
     * The raw List is handed to the base adapter, which exposes it as mDataList; its elements must
     * be CommunityListBean.DatasBean.
     */
    public PlaygroundAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    /**
     * 获取ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    protected PlaygroundViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 类型 100 为头部视图
        return viewType == ITEM_HEADER ? new PlaygroundViewHolder(mHeaderView) : new PlaygroundViewHolder(inflate(R.layout.playground_item));
    }

    @Override
    protected void onBindData(final PlaygroundViewHolder holder, final int position, int viewType) {
        final CommunityListBean.DatasBean datasBean = mDataList.get(position);


        String type = datasBean.getType();

        // Only the exact string "0" hides the badge; any other value, null included, shows it.
        String isMaster = datasBean.getIsMaster();
        if ("0".equals(isMaster)) {//不是达人
            holder.iv_post_daren_logo.setVisibility(View.GONE);
        } else {//是达人
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }

        // Both reward images are reset first because holders are recycled; without this a row
        // reused from a reward post would keep that post's badge.
        holder.iv_reward_end.setVisibility(View.GONE);
        holder.iv_reward_wait.setVisibility(View.GONE);
        // Switching on a String throws NullPointerException when type is null, so every post must
        // carry a type. Types other than "0" or "1", and reward posts whose status is neither "1"
        // nor "2", leave both reward images hidden.
        switch (type) {
            case "0"://普通
                holder.iv_reward_end.setVisibility(View.GONE);
                break;
            case "1"://悬赏文章
                String status = datasBean.getStatus();
                if ("1".equals(status)) {//未结束
                    holder.iv_reward_end.setVisibility(View.GONE);
                    holder.iv_reward_wait.setVisibility(View.VISIBLE);
                } else if ("2".equals(status)) {//已结束
                    holder.iv_reward_wait.setVisibility(View.GONE);
                    holder.iv_reward_end.setVisibility(View.VISIBLE);
                }
                break;
        }

        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.iv_playground_circle);
        // Tapping the avatar opens the user's profile, passing the post author's user id as the
        // "id" extra.
        holder.iv_playground_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCenterTwoActivity.class);
                intent.putExtra("id", datasBean.getUserId());
                mContext.startActivity(intent);
            }
        });
        // Builds full image URLs by prefixing each relative path with UrlUtil.IMAGEPATH; the image
        // list itself must not be null.
        final List<CommunityListBean.PostImg> postImgLists = datasBean.getPostImgLists();
        final ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            imageList.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }
        // A new grid adapter is created on every bind, so a recycled row never shows the previous
        // post's image list.
        holder.playground_gridview.setAdapter(new MyGridAdapter(imageList));
        // A post with no images hides the grid entirely rather than leaving an empty area.
        if (postImgLists.size() == 0) {
            holder.playground_gridview.setVisibility(View.GONE);
        } else {
            holder.playground_gridview.setVisibility(View.VISIBLE);
        }
        // The position here is the tapped cell's index in imageList, not the row position, so the
        // popup opens on that image.
        holder.playground_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PopShowPhotoListUtils.showPopupWindow(mContext, view, imageList, position);
            }
        });
        holder.tv_playground_username.setText(datasBean.getNickname());
        holder.tv_date.setText(datasBean.getCreateDate());
        holder.tv_read.setText(datasBean.getViewCount());
        holder.tv_article.setText(datasBean.getContent());

        holder.tv_playground_username.setText(datasBean.getNickname());
        holder.tv_phone_type.setText(datasBean.getPhoneModel());

        // 0 shows the normal icon; any other value shows the selected one.
        int isCollect = datasBean.getIsCollect();

        if (isCollect == 0)//收藏----0未收藏
        {
            holder.iv_collect.setImageResource(R.mipmap.collect_nor);
        } else//收藏----1己收藏
        {
            holder.iv_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.tv_collect.setText(datasBean.getCollectionCount());
        // Without a stored token the user is sent to login and nothing is submitted.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mContext);
                }else
                {
                    // On success only the refresh event is posted; the icon and count in this row
                    // stay as bound until the data is reloaded and rebound.
                    CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshPlayGround());
                        }
                    });
                }
            }
        });
        holder.tv_comment_count.setText(datasBean.getCommentCount());



        // Same rule as collect: 0 shows the normal icon, any other value shows the selected one.
        int isLike = datasBean.getIsLike();
        if (isLike == 0)//点赞----0未点赞
        {
            holder.iv_zan.setImageResource(R.mipmap.zan_nor);
        } else//点赞----1己点赞
        {
            holder.iv_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.tv_zan.setText(datasBean.getClickLikeCount());
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mContext);
                }else
                {
                // Unlike the collect callback, this one is built with the context, and on success
                // it also only posts the refresh event.
                ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack(mContext) {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshPlayGround());

                    }
                });}
            }
        });

        // Sharing also requires a token; the row position captured at bind time selects which post
        // the dialog shares.
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mContext);
                }else
                {

                ShareDialog(position);}
            }
        });


    }

    /**
     * 删除条目
     *
     * @param id
     */
    public void deleteItem(String id) {
        // An empty id returns at once, leaving the list and the view unchanged.
        if (IsEmptyUtils.isEmpty(id)) {
            return;
        }
        // Linear search by post id; only the first matching post is removed, and the whole list is
        // redrawn with notifyDataSetChanged.
        for (int x = 0; x < mDataList.size(); x++) {
            CommunityListBean.DatasBean orderListBean = mDataList.get(x);
            String orderId = orderListBean.getPostId();
            boolean result = id.equals(orderId);
            if (result) {
                mDataList.remove(x);
                notifyDataSetChanged();
                // Returning right after the removal stops the loop before the shifted indices
                // could be read.
                return;
            }
        }
    }

    /**
     * Views are fetched through the base holder's $ helper using ids from playground_item; the
     * header holder is built from mHeaderView with the same lookups.
     */
    public class PlaygroundViewHolder extends BaseRecycleViewHolder {
        public CircleImageView iv_playground_circle;//头像
        public NoScrollGridView playground_gridview;
        public TextView tv_playground_username;
        public TextView tv_date;
        public TextView tv_read;
        public TextView tv_article;
        public TextView tv_title1;
        public TextView tv_title2;
        public TextView tv_title3;
        public TextView tv_collect;
        public TextView tv_comment_count;
        public TextView tv_zan;

        public LinearLayout ll_collect;
        public LinearLayout ll_comment_count;
        public LinearLayout ll_zan;
        public LinearLayout ll_share;
        public ImageView iv_collect;
        public ImageView iv_comment_count;
        public ImageView iv_zan;
        public ImageView iv_reward_end; //悬赏结束的背景
        public ImageView iv_reward_wait; //悬赏未结束背景

        public TextView tv_phone_type;//论坛中信息提示的手机型号
        public ImageView iv_post_daren_logo; //达人的标志

        public PlaygroundViewHolder(View itemView) {
            super(itemView);

            iv_playground_circle = $(R.id.iv_playground_circle);
            playground_gridview = $(R.id.playground_gridview);
            tv_playground_username = $(R.id.tv_playground_username);
            tv_date = $(R.id.tv_date);
            tv_read = $(R.id.tv_read);
            tv_article = $(R.id.tv_article);
            tv_collect = $(R.id.tv_collect);
            tv_comment_count = $(R.id.tv_comment_count);
            tv_zan = $(R.id.tv_zan);


            ll_collect = $(R.id.ll_collect);
            ll_comment_count = $(R.id.ll_comment_count);
            ll_zan = $(R.id.ll_zan);
            ll_share = $(R.id.ll_share);
            iv_collect = $(R.id.iv_collect);
            iv_comment_count = $(R.id.iv_comment_count);
            iv_zan = $(R.id.iv_zan);
            iv_reward_end = $(R.id.iv_reward_end);
            iv_reward_wait = $(R.id.iv_reward_wait);
            tv_phone_type = $(R.id.tv_phone_type);
            iv_post_daren_logo = $(R.id.iv_post_daren_logo);

        }
    }

    /**
     * Feeds one post's full image URLs to the grid in that row.
     */
    public class MyGridAdapter extends BaseAdapter {
        private ArrayList<String> postImgLists;

        public MyGridAdapter(ArrayList<String> postImgLists) {
            this.postImgLists = postImgLists;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid shows no cells.
            return postImgLists != null ? postImgLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postImgLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no own ids, so the position is used as the id.
            return position;
        }

        /**
         * A PhotoViewHolder is stored as the tag of each new cell, so a reused convertView skips
         * the findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder photoViewHolder = null;
            if (convertView == null) {//加载布局
                convertView = inflate(R.layout.grid_selection);
                photoViewHolder = new PhotoViewHolder();
                photoViewHolder.iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
                photoViewHolder.view_tag = convertView.findViewById(R.id.view_tag);
                convertView.setTag(photoViewHolder);
            } else {
                photoViewHolder = (PhotoViewHolder) convertView.getTag();
            }
            // An image is loaded only when the grid's child count equals the position, which is
            // when this cell is being added as the next child. For example, with an empty grid a
            // call for position 0 loads, but a later call for position 0 sees one child already
            // present and does not.
            if (parent.getChildCount() == position && postImgLists != null) {
                // view_tag's tag starts as null, and null + "" gives "null", not "complete", so
                // the first qualifying call on a cell loads the image.
                if (!((photoViewHolder.view_tag.getTag() + "").equals("complete"))) {// 当第一次加载复用View时，此if语句块的代码只执行一次！
                    ImageLoadUtil.imageLoad_GlideFour(photoViewHolder.iv_grid, postImgLists.get(position));
                }

                // Once marked "complete", later qualifying calls on this same cell view skip the
                // load.
                photoViewHolder.view_tag.setTag("complete");
            }

            return convertView;
        }
    }

    /**
     * Holds the two views of a grid_selection cell so getView can reach them through the cell's
     * tag.
     */
    public static class PhotoViewHolder {
        private ImageView iv_grid;
        private View view_tag;
    }

    //分享弹窗
    private void ShareDialog(final int position) {

        // Inflated with no parent because the view becomes the dialog's content.
        final View share_view = View.inflate(mContext, R.layout.share_dialog, null);//分享的框--底部

        // The dialog is already visible when returned, and every button below must dismiss it
        // through this reference.
        final Dialog noTitleDialog = createNoTitleDialog(share_view);

        // QQ button, reading the post at click time from mDataList at the captured position.
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With images, the first one's full URL is used; otherwise a fixed default image
                // URL is sent. The link is UrlUtil.shareUrl + "postId=" + the post id, so post id
                // 42 gives shareUrl followed by "postId=42". The last two arguments are always "4"
                // and "".
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    //文字和图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME,"4","");
                } else {
                    //没有图片时使用默认图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME,"4","");

                }
            }
        });

        // Same choice of image and link as the QQ button, sent with QZone.NAME.
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    //文字和图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4","");
                } else {
                    //没有图片时使用默认图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4","");

                }
            }
        });
        // Same image and link rule, but when the post has images the title argument is an empty
        // string.
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener

                () {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    //文字和图片
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4","");
                } else {
                    //没有图片时使用默认图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4","");

                }
            }
        });
        // Same image and link rule, but when the post has images the post content is passed both
        // as title and as text.
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    //文字和图片
                    ShareUtils.share(noTitleDialog, mContext, mDataList.get(position).getContent(), mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4","");
                } else {
                    //没有图片时使用默认图片
                    ShareUtils.share(noTitleDialog, mContext, "星河社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4","");

                }

            }
        });

        // Unlike the other buttons, this one shares no data from the selected post.
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWeiBoShare(noTitleDialog);
            }
        }

        );
        // Closing only dismisses the dialog; nothing is shared.
        share_view.findViewById(R.id.iv_close).

                setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {
                        noTitleDialog.dismiss();
                    }
                });
    }

    /**
     * Shares a fixed text and image on weibo through ShareSDK. Each of the three outcomes
     * dismisses the dialog and shows a matching toast.
     */
    private void initWeiBoShare(final Dialog noTitleDialog) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("我是测试的text");
        sp.setImageUrl("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=3956038193,2397454070&fm=58&s=0614EE22C7E05D030C5498D40000C0B3");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // 设置分享事件回调
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享取消");
            }
        });
        // share() is called with the prepared params first, then authorize() is called on the same
        // platform object.
        weibo.share(sp);
        weibo.authorize();//单独授权
    }


    /**
     * 创建无标题的自定义对话框
     */
    protected Dialog createNoTitleDialog(View view) {
        // Uses the full-screen dialog style and shows the dialog before returning it, so callers
        // get an already visible dialog.
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
