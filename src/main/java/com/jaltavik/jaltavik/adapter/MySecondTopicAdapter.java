/*
 * Binds a list of post items into RecyclerView rows that show the author's avatar, name, date,
 * view count, body text and phone model, a grid of post images, and badges for master status,
 * pinning and reward state. onCreateItemViewHolder builds each row from one layout, and onBindData
 * reads the DatasBean at the row's position in mDataList and fills every view of the holder. The
 * image grid gets its own SecondDetailGridAdapter over that row's list of image URLs. The collect,
 * like and share taps first read a "token" from shared preferences and open the login screen when
 * it is empty. Collect and like then send a request and post RxRefreshSecondDetail on RxBus, while
 * share opens a full-screen dialog whose buttons hand the post to ShareUtils.share for one of five
 * platforms.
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

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxRefreshSecondDetail;
import com.jaltavik.jaltavik.bean.SecondDetailBean;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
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
import java.util.List;

public class MySecondTopicAdapter extends BaseRecycleViewAdapter<SecondDetailBean.DatasBean,MySecondTopicAdapter.MySecondTopicViewHolder>{

    /**
     * Base link for shared posts; each share button appends "postId=" and the post id, so post 42
     * is shared as SHARE_PREFIX + "community/postDetailOfShare.html?postId=42". The field is
     * public, static and not final, so a change made anywhere applies to every instance.
     */
    public static String shareUrl = UrlUtil.SHARE_PREFIX+"community/postDetailOfShare.html?";


    /**
     * The raw list goes to the base class, which keeps it as mDataList; both binding and the share
     * dialog index it by adapter position.
     */
    public MySecondTopicAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MySecondTopicViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, and inflate is the base class
        // helper.
        MySecondTopicViewHolder holder = new MySecondTopicViewHolder(inflate(R.layout.second_topic_item));
        return holder;
    }

    @Override
    protected void onBindData(MySecondTopicViewHolder holder, int position, int viewType) {
        // Declared final so the click listeners created below can capture the item bound at this
        // moment.
        final SecondDetailBean.DatasBean datasBean = mDataList.get(position);

        //判断是否显示达人的logo
        String isMaster = datasBean.getIsMaster();
        // Only the exact string "0" hides the badge; null, empty or any other value shows it.
        if ("0".equals(isMaster)){
            //不是达人,隐藏达人标识
            holder.iv_post_daren_logo.setVisibility(View.GONE);
        }else {
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }

        //判断是否是置顶贴
        String isTop = datasBean.getIsTop();
        // An empty isTop, or any value other than "0" or "1", leaves the pin icon's visibility as
        // the holder already had it.
        if (!IsEmptyUtils.isEmpty(isTop)){
            switch (isTop){
                case "0":
                    //没有置顶，
                    holder.iv_second_detail_top.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.iv_second_detail_top.setVisibility(View.VISIBLE);
                    // The pin image is set again on each bind, not only in the layout.
                    holder.iv_second_detail_top.setImageResource(R.mipmap.top);
                    break;
            }
        }


        //判断是否获得悬赏
        String type = datasBean.getType();

        // Type "0" hides both reward icons and type "1" chooses by status; any other type, or a
        // status other than "1" or "2", leaves both icons as they were.
        switch (type){
            case "0":
                //普通帖，不显示
                holder.iv_second_detail_reward_end.setVisibility(View.GONE);
                holder.iv_second_reward_wait.setVisibility(View.GONE);
                break;
            case "1":
                // 悬赏贴  status为1显示等待回复，为2显示已获得悬赏

                String status = datasBean.getStatus();
                switch (status){
                    case "1":
                        holder.iv_second_detail_reward_end.setVisibility(View.GONE);
                        holder.iv_second_reward_wait.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.iv_second_detail_reward_end.setVisibility(View.VISIBLE);
                        holder.iv_second_reward_wait.setVisibility(View.GONE);
                        break;
                }
                break;
        }

        // The avatar URL is the IMAGEPATH prefix joined with the stored photo path, and head_bg
        // shows while it loads.
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH+datasBean.getPhoto())
                .placeholder(R.mipmap.head_bg)
                .into(holder.iv_second_detail_circle);

        // Tapping the avatar opens UserCenterTwoActivity and passes the post author's user id
        // under the "id" extra.
        holder.iv_second_detail_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入个人中心界面
                Intent in = new Intent(mContext, UserCenterTwoActivity.class);
                in.putExtra("id",datasBean.getUserId());
                mContext.startActivity(in);
            }
        });

        holder.tv_second_detail_username.setText(datasBean.getNickname());//用户名称
        holder.tv_second_detail_date.setText(datasBean.getCreateDate());//时间
        holder.tv_second_detail_read.setText(datasBean.getViewCount());//阅读数
        holder.tv_second_detail_article.setText(datasBean.getContent());//帖子内容
        holder.tv_phone_type.setText(datasBean.getPhoneModel());//手机型号

        List<SecondDetailBean.DatasBean.PostImgListsBean> postImgLists = datasBean.getPostImgLists();

        // The list is rebuilt on every bind as full URLs in post order, for example ["a.jpg",
        // "b.jpg"] becomes [IMAGEPATH+"a.jpg", IMAGEPATH+"b.jpg"]. It is final so the grid click
        // listener opens the same list.
        final ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            imageList.add(UrlUtil.IMAGEPATH+postImgLists.get(i).getImgUrl());
        }

        // A new grid adapter is created on each bind, so a recycled row never shows the image list
        // of its previous post.
        holder.second_detail_gridview.setAdapter(new SecondDetailGridAdapter(imageList));

        holder.second_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //显示图片的popupwindow
                    PopShowPhotoListUtils.showPopupWindow(mContext,view,imageList,position);
            }
        });

        //收藏
        int isCollect = datasBean.getIsCollect();
        // 0 means not collected; any other value shows the selected icon.
        if (isCollect == 0){
            holder.iv_collect.setImageResource(R.mipmap.collect_nor);
        }else {
            holder.iv_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.tv_collect.setText(datasBean.getCollectionCount());

        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击收藏

                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                // An empty token, which is also the default when none is stored, is treated as
                // logged out and sends the user to login instead of making the request.
                if ("".equals(token)){
                    //登陆
                    UIHelper.statrtLoginActivity(mContext);
                }else {
                    // postId
                    CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            //刷新界面，更新收藏
                            RxBus.getDefault().post(new RxRefreshSecondDetail());
                        }
                    });
                }
            }
        });

        //评论数
        holder.tv_comment_count.setText(datasBean.getCommentCount());

        //点赞
        int isLike = datasBean.getIsLike();
        // 0 means not liked; any other value shows the selected icon.
        if (isLike == 0){
            holder.iv_zan.setImageResource(R.mipmap.zan_nor);
        }else {
            holder.iv_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.tv_zan.setText(datasBean.getClickLikeCount());
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击点赞

                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)){
                    //登陆
                    UIHelper.statrtLoginActivity(mContext);
                }else {
                    // postId
                    ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            //刷新界面，更新点赞
                            RxBus.getDefault().post(new RxRefreshSecondDetail());
                        }
                    });
                }
            }
        });

        //分享
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用分享

                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)){
                    //登陆
                    UIHelper.statrtLoginActivity(mContext);
                }else {
                    // The position captured at bind time is passed on, so the dialog looks up
                    // whatever item sits at that index in mDataList when a platform button is
                    // pressed.
                    ShareDialog( position);
                }
            }
        });

    }

    /**
     * Builds the share dialog and shows it at once through createNoTitleDialog, then wires five
     * platform buttons and a close button. Each platform button calls ShareUtils.share with the
     * dialog, a title, the post content as text, an image URL, the share link built from shareUrl
     * and the post id, that platform's NAME constant, and the fixed arguments "4" and "". The
     * image is the first post image with the IMAGEPATH prefix when the post has any images,
     * otherwise a fixed image URL.
     */
    private void ShareDialog(final int position) {

        View share_view = View.inflate(mContext, R.layout.share_dialog,null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first image is shared, so a post with images [a.jpg, b.jpg] sends
                // IMAGEPATH+"a.jpg".
                if (mDataList.get(position).getPostImgLists().size()>0) {
                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH+mDataList.get(position).getPostImgLists().get(0).getImgUrl(),
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4","");
                }else {

                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4","");
                }
            }
        });
        // QQ Zone gets the same title, text, image choice and link as QQ; only the platform name
        // differs.
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size()>0) {
                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH+mDataList.get(position).getPostImgLists().get(0).getImgUrl(),
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4","");
                }else {

                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4","");
                }
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size()>0) {
                    // WeChat friends is sent an empty title instead of the fixed one used by QQ,
                    // QQ Zone and Weibo.
                    ShareUtils.share(noTitleDialog,mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH+mDataList.get(position).getPostImgLists().get(0).getImgUrl(),
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4","");
                }else {

                    // With no post images, WeChat friends is sent the bare IMAGEPATH as its image
                    // URL, unlike the fixed image URL used by the other buttons.
                    ShareUtils.share(noTitleDialog,mContext, "", mDataList.get(position).getContent(), ""+UrlUtil.IMAGEPATH,
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4","");
                }
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDataList.get(position).getPostImgLists().size()>0) {
                    // For Moments with images, the post content is passed as both title and text;
                    // without images it falls back to the fixed title like the other buttons.
                    ShareUtils.share(noTitleDialog,mContext, mDataList.get(position).getContent(), mDataList.get(position).getContent(), UrlUtil.IMAGEPATH+mDataList.get(position).getPostImgLists().get(0).getImgUrl(),
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4","");
                }else {

                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4","");
                }
            }
        });
        // Weibo uses the same arguments as QQ apart from the platform name.
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDataList.get(position).getPostImgLists().size()>0) {
                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH+mDataList.get(position).getPostImgLists().get(0).getImgUrl(),
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), SinaWeibo.NAME, "4","");
                }else {

                    ShareUtils.share(noTitleDialog,mContext, "示例社区", mDataList.get(position).getContent(), "http://img.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                            shareUrl + "postId=" + mDataList.get(position).getPostId(), SinaWeibo.NAME, "4","");
                }
            }
        });

        // The close button only dismisses the dialog; the platform buttons pass the dialog to
        // ShareUtils.share instead of dismissing it here.
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });

    }


    /**
     * The dialog is already showing when it is returned, so ShareDialog attaches its listeners to
     * a visible dialog; Dialog_Fullscreen sets its style.
     */
    protected Dialog createNoTitleDialog(View view) {

        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    /**
     * Per-cell cache for the image grid, so reused cells skip findViewById; the tag on
     * view_secondtag records whether an image load was already started for this cell.
     */
    class ViewHolder{
        private ImageView iv_second_detail_grid;
        private View view_secondtag;
    }

    /**
     * An inner, non-static class, so it reaches the outer adapter's mContext to inflate cells. Its
     * single list holds the full image URLs built in onBindData.
     */
    public class SecondDetailGridAdapter extends BaseAdapter{

        private ArrayList<String> postImgLists;

        public SecondDetailGridAdapter(ArrayList<String> imageList) {
            this.postImgLists = imageList;


        }

        @Override
        public int getCount() {

            // A null list counts as zero cells.
            return postImgLists!=null?postImgLists.size():0;
        }

        @Override
        public Object getItem(int position) {
            return postImgLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, since the URLs carry no ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new cell is inflated and its holder stored as the tag;
            // otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.second_detail_grid, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_second_detail_grid = (ImageView) convertView.findViewById(R.id.iv_second_detail_grid);
                viewHolder.view_secondtag =  convertView.findViewById(R.id.view_secondtag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 只在对应位置加载一次图片，避免重复加载
            if (postImgLists != null && parent.getChildCount() == position) {

                // Concatenating with "" turns a missing tag into the text "null", so the first
                // call on a new cell never matches "success" and starts the load; once the marker
                // is set, later calls on this cell skip it.
                if(!(""+(String) viewHolder.view_secondtag.getTag()).equals("success")){
                    ImageLoadUtil.imageLoad_Glide(viewHolder.iv_second_detail_grid,postImgLists.get(position));
                }
                // The marker is set as soon as the load has been started, not when it finishes.
                viewHolder.view_secondtag.setTag("success");
            }


            return convertView;
        }
    }

    /**
     * Looks each row view up once by id through the base holder's $ helper, so onBindData can set
     * them directly on every bind.
     */
    public static class MySecondTopicViewHolder extends BaseRecycleViewHolder {

        public CircleImageView iv_second_detail_circle;
        public TextView tv_second_detail_username;
        public TextView tv_second_detail_date;
        public TextView tv_second_detail_read;
        public TextView tv_second_detail_article;
        public NoScrollGridView second_detail_gridview;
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
        public TextView tv_second_title1;
        public TextView tv_second_title2;
        public TextView tv_second_title3;
        public ImageView iv_second_detail_reward_end;
        public ImageView iv_second_reward_wait;
        public ImageView iv_second_detail_top;
        public ImageView iv_post_daren_logo;
        public TextView tv_phone_type;

        public MySecondTopicViewHolder(View itemView) {
            super(itemView);
            iv_second_detail_circle = $(R.id.iv_second_detail_circle);
            tv_second_detail_username = $(R.id.tv_second_detail_username);
            tv_second_detail_date = $(R.id.tv_second_detail_date);
            tv_second_detail_read = $(R.id.tv_second_detail_read);
            tv_second_detail_article = $(R.id.tv_second_detail_article);
            second_detail_gridview = $(R.id.second_detail_gridview);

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
            iv_second_detail_reward_end = $(R.id.iv_second_detail_reward_end);
            iv_second_reward_wait =$(R.id.iv_second_reward_wait);
            iv_second_detail_top = $(R.id.iv_second_detail_top);
            iv_post_daren_logo = $(R.id.iv_post_daren_logo);
            tv_phone_type = $(R.id.tv_phone_type);

        }
    }

}
