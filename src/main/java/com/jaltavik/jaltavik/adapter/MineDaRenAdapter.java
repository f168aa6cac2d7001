/*
 * Binds a list of posts into recycler rows, each showing the author's avatar, name, date, view
 * count, text, phone model, a nested grid of post images, and collect, like and share controls.
 * Tapping the avatar stores the post's user id in shared preferences under "UserId" and then opens
 * PersonalDetailActivity_, which is expected to read it from there. Collect and like taps send a
 * request through CollectUtils or ComplimentUtils and, in the callback, post an
 * RxRefreshDarenPosted event on RxBus instead of changing the row directly. Share opens a
 * full-screen dialog whose buttons call ShareUtils with arguments chosen per platform.
 */
package com.jaltavik.jaltavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DaRenCommentBean;
import com.jaltavik.jaltavik.bean.RxRefreshDarenPosted;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MineDaRenAdapter extends BaseRecycleViewAdapter<DaRenCommentBean.DatasBean,MineDaRenAdapter.MineDaRenViewHolder> {
    /**
     * The list is raw, so its elements are not type-checked here; anything that is not a DatasBean
     * fails with a ClassCastException when onBindData reads it.
     */
    public MineDaRenAdapter(Context mContext,List mDataList) {
        super(mContext, mDataList);
    }

    @Override
    protected MineDaRenViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MineDaRenViewHolder(inflate(R.layout.mine_daren_item));
    }

    @Override
    protected void onBindData(MineDaRenViewHolder holder, final int position, int viewType) {
        final DaRenCommentBean.DatasBean datasBean = mDataList.get(position);
        // The bean's image list must be non-null; an empty list gives an empty imageList and a
        // grid with zero cells.
        List<DaRenCommentBean.DatasBean.PostImgListsBean> postImgLists = datasBean.getPostImgLists();
        final ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            // Each relative imgUrl becomes a full URL by prefixing UrlUtil.IMAGEPATH, so two post
            // images give a two-element list in the same order.
            imageList.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }
        // A new grid adapter is set on every bind, so a recycled row shows this post's images
        // rather than the previous post's.
        holder.mine_daren_grid.setAdapter(new MyDarenGridAdapter(imageList));
        Picasso.with(mContext)
                .load(UrlUtil.IMAGEPATH + datasBean.getPhoto())
                .placeholder(R.mipmap.head_bg)
                .into(holder.mine_post_daren_circle);
        // The listener captures this bind's datasBean; rebinding the row replaces it, so a tap
        // always refers to the post currently shown.
        holder.mine_post_daren_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(mContext, "UserId", datasBean.getUserId());
                mContext.startActivity(new Intent(mContext, PersonalDetailActivity_.class));
            }
        });
        holder.mine_post_daren_username.setText(datasBean.getNickname());
        holder.tv_mine_daren_date.setText(datasBean.getCreateDate());
        holder.tv_mine_daren_read.setText(datasBean.getViewCount());
        holder.tv_mine_daren_content.setText(datasBean.getContent());
        holder.tv_phone_type.setText(datasBean.getPhoneModel());
        int isCollect = datasBean.getIsCollect();
        // Only 0 counts as not collected; any other value shows the selected icon.
        if (isCollect == 0){
            holder.iv_collect.setImageResource(R.mipmap.collect_nor);
        }else{
            holder.iv_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.tv_collect.setText(datasBean.getCollectionCount());
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is not updated here. Its icon and count change only after a subscriber
                // to RxRefreshDarenPosted reloads the data and the row is bound again.
                CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshDarenPosted());
                    }
                });
            }
        });
        holder.tv_comment_count.setText(datasBean.getCommentCount());
        int isLike = datasBean.getIsLike();
        // Same rule as collect: 0 shows the unliked icon and any other value shows the liked one.
        if (isLike == 0){
            holder.iv_zan.setImageResource(R.mipmap.zan_nor);
        }else{
            holder.iv_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.tv_zan.setText(datasBean.getClickLikeCount());
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the collect flow: the request is keyed by postId and the callback only
                // broadcasts a refresh event.
                ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshDarenPosted());
                    }
                });
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and read from mDataList again at click
                // time, so the list must still hold an item at that index when a share button is
                // pressed.
                shareDialog(position);
            }
        });
    }
    /**
     * Builds a new dialog on each call, wires four platform buttons and a close button, and lets
     * each platform button pick the share image. That image is the first post image if the post
     * has any, otherwise a fixed fallback URL. The link is UrlUtil.shareUrl followed by "postId="
     * and the id, so post id 42 gives shareUrl + "postId=42".
     */
    private void shareDialog(final int position) {
        View share_view = View.inflate(mContext, R.layout.share_dialog, null);
        // The dialog is already showing when this returns; the listeners attached after it still
        // apply because clicks arrive later.
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With at least one image, only index 0 is shared, so a post with three images
                // shares just its first.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), QQ.NAME,"4","");

                } else {
                    ShareUtils.share(noTitleDialog, mContext, "\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), QQ.NAME,"4","");
                }

            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {

                    ShareUtils.share(noTitleDialog, mContext,"\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), QZone.NAME,"4","");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), QZone.NAME,"4","");
                }
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {

                    // The first text argument differs by platform and branch: empty here, the post
                    // content in the Moments branch with images, and the fixed escaped string
                    // elsewhere.
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), Wechat.NAME,"4","");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), Wechat.NAME,"4","");
                }
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {

                    // Here the content fills both the first and second text arguments.
                    ShareUtils.share(noTitleDialog, mContext, mDataList.get(position).getContent(), mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), WechatMoments.NAME,"4","");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "\u4f0a\u7538\u57ce", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", UrlUtil.shareUrl+"postId="+mDataList.get(position).getPostId(), WechatMoments.NAME,"4","");
                }
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; nothing keeps it, so the next share tap builds
                // a fresh one.
                noTitleDialog.dismiss();
            }
        });
    }

    protected Dialog createNoTitleDialog(View view) {
        // The Dialog_Fullscreen style gives the share view the whole window without a title bar.
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    /**
     * Caches the grid cell's views in the convertView tag so that recycled cells skip
     * findViewById.
     */
    class DaRenViewHolder {
        private ImageView iv_daren_grid;
        private View view_daren_tag;
    }

    class MyDarenGridAdapter extends BaseAdapter {

        /**
         * Holds the list passed in, not a copy; a null list makes getCount return 0.
         */
        private ArrayList<String> postdarenImages;

        public MyDarenGridAdapter(ArrayList<String> postImages) {
            this.postdarenImages = postImages;
        }

        @Override
        public int getCount() {
            return postdarenImages != null ? postdarenImages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postdarenImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are stable only while the list order does not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DaRenViewHolder darenViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.daren_grid_item, null);
                darenViewHolder = new DaRenViewHolder();
                darenViewHolder.iv_daren_grid = (ImageView) convertView.findViewById(R.id.iv_daren_grid);
                darenViewHolder.view_daren_tag = convertView.findViewById(R.id.view_daren_tag);
                // A fresh cell starts with the marker "pwj"; any non-empty value other than
                // "daren" lets the image load below.
                darenViewHolder.view_daren_tag.setTag("pwj");
                convertView.setTag(darenViewHolder);
            } else {
                darenViewHolder = (DaRenViewHolder) convertView.getTag();
            }
            // load the image only once per cell; the tag marks cells already loaded
            int childCount = parent.getChildCount();
            // The image loads only when the grid already holds exactly position children, that is,
            // when this call builds the next cell in order. For position 2 the grid must already
            // contain cells 0 and 1; other calls return the cell without touching its image.
            if (childCount == position && postdarenImages != null) {
                // Appending "" turns a null tag into the text "null", which is non-empty and not
                // "daren", so a missing tag still allows a load.
                String tag = darenViewHolder.view_daren_tag.getTag() + "";
                if (!IsEmptyUtils.isEmpty(tag) && !"daren".equals(tag)) {
                    ImageLoadUtil.imageLoad_Glide(darenViewHolder.iv_daren_grid, postdarenImages.get(position));

                }
                // The marker is set to "daren" after the check, so a later call for the same cell
                // view skips the load.
                darenViewHolder.view_daren_tag.setTag("daren");
            }

            return convertView;
        }

    }
    public static class MineDaRenViewHolder extends BaseRecycleViewHolder{
        public CircleImageView mine_post_daren_circle = $(R.id.mine_post_daren_circle);
        public TextView mine_post_daren_username = $(R.id.mine_post_daren_username);      //用户昵称
        public TextView tv_mine_daren_date = $(R.id.tv_mine_daren_date);             //日期
        public TextView tv_mine_daren_read = $(R.id.tv_mine_daren_read);             //浏览人数
        public TextView tv_mine_daren_content = $(R.id.tv_mine_daren_content);            //内容
        /**
         * Receives a new MyDarenGridAdapter on each bind with that post's full image URLs.
         */
        public NoScrollGridView mine_daren_grid = $(R.id.mine_daren_grid);           //图片
        public TextView tv_daren_title1 = $(R.id.tv_daren_title1);
        public TextView tv_daren_title2 = $(R.id.tv_daren_title2);
        public TextView tv_daren_title3 = $(R.id.tv_daren_title3);
        public TextView tv_collect = $(R.id.tv_collect);                      //收藏数量
        public TextView tv_zan = $(R.id.tv_zan);                          //点赞数量
        public TextView tv_comment_count = $(R.id.tv_comment_count);                //评论数量
        public ImageView iv_collect = $(R.id.iv_collect);
        public ImageView iv_zan = $(R.id.iv_zan);
        public ImageView iv_comment_count = $(R.id.iv_comment_count);
        public LinearLayout ll_collect = $(R.id.ll_collect);
        public LinearLayout ll_zan = $(R.id.ll_zan);
        public LinearLayout ll_comment_count = $(R.id.ll_comment_count);
        public LinearLayout ll_share = $(R.id.ll_share);
        public TextView tv_phone_type = $(R.id.tv_phone_type);
        public MineDaRenViewHolder(View itemView) {
            super(itemView);
        }
    }
}
