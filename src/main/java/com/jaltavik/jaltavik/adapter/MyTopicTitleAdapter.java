/*
 * Binds each post in mDataList to a card row with the author's avatar and name, reward badges,
 * text, an image grid, up to three hashtags, and collect, like and share controls. onBindData
 * fills the holder's views and attaches click listeners that read the bound post. Collect and like
 * go through CollectUtils and ComplimentUtils; on a parsed response they post an
 * RxRefreshPlayGround event on RxBus rather than changing the row. Share opens a full-screen
 * dialog through ShareDialog, whose buttons pass the post's text, first image and a post link to
 * ShareUtils, or call initWeiBoShare for Weibo. The nested grid adapter draws the post's images in
 * a NoScrollGridView.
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
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxRefreshPlayGround;
import com.jaltavik.jaltavik.bean.TopicTitleBean;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTopicTitleAdapter extends BaseRecycleViewAdapter<TopicTitleBean.DatasBean, MyTopicTitleAdapter.MyTopicTilteViewHolder> {
    /**
     * Base of the share link: ShareDialog appends "postId=" and the post id, so the string must
     * end ready for a query parameter. It is public, static and not final, so any class can
     * reassign it for every instance.
     */
    public static String shareUrl = "http://wap.test.example/html/community/postDetailOfShare.html?";

    public MyTopicTitleAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyTopicTilteViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same topic_title_item layout, and viewType is ignored.
        return new MyTopicTilteViewHolder(inflate(R.layout.topic_title_item));
    }

    @Override
    protected void onBindData(MyTopicTilteViewHolder holder, final int position, int viewType) {
        // datasBean is final so the click listeners created below can capture it. Each listener
        // keeps the post from this bind until the next bind replaces that listener.
        final TopicTitleBean.DatasBean datasBean = mDataList.get(position);
        //判断类型
        String type = datasBean.getType();
        // getType() must not be null, because a switch on a null String throws
        // NullPointerException. Type "0" hides both badges. Type "1" shows the waiting badge
        // for status "1" and the ended badge for status "2". Any other status leaves both badges
        // as they were.
        switch (type) {
            case "0":
                holder.iv_reward_end.setVisibility(View.GONE);
                holder.iv_reward_wait.setVisibility(View.GONE);
                break;
            case "1"://判断悬赏状态
                String status = datasBean.getStatus();
                if ("1".equals(status)) {
                    holder.iv_reward_end.setVisibility(View.GONE);
                    holder.iv_reward_wait.setVisibility(View.VISIBLE);
                } else if ("2".equals(status)) {
                    holder.iv_reward_wait.setVisibility(View.GONE);
                    holder.iv_reward_end.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // The avatar URL is IMAGEPATH plus the post's photo path, and head_bg shows while Picasso
        // loads.
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.iv_topic_title_circle);

        holder.iv_topic_title_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's id is handed over through shared preferences under the key UserId,
                // not as an Intent extra, and it stays stored after the screen opens.
                SharedPreferencesUtil.putString(mContext, "UserId", datasBean.getUserId());
                mContext.startActivity(new Intent(mContext, PersonalDetailActivity_.class));
            }
        });

        // getPostImgLists() must not be null, since its size() is read here and below. Each
        // relative path is prefixed with IMAGEPATH, so a path a.jpg becomes IMAGEPATH + "a.jpg" in
        // imageList.
        final List<TopicTitleBean.DatasBean.PostImgListsBean> postImgLists = datasBean.getPostImgLists();
        final ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            imageList.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }
        // A new grid adapter is made on every bind, so a recycled row never shows the previous
        // post's image list.
        holder.topic_title_gridview.setAdapter(new MyTopicTitleGridAdapter(imageList));
        //当下边没有图片时  就将gridview剔除
        if (postImgLists.size() == 0) {
            holder.topic_title_gridview.setVisibility(View.GONE);
        } else {
            holder.topic_title_gridview.setVisibility(View.VISIBLE);
        }
        // Here position is the tapped grid cell and shadows the row position, so the photo viewer
        // opens imageList at that image.
        holder.topic_title_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopShowPhotoListUtils.showPopupWindow(mContext, view, imageList, position);
            }
        });
        holder.tv_topic_title_username.setText(datasBean.getNickname());
        holder.tv_date.setText(datasBean.getCreateDate());
        holder.tv_read.setText(datasBean.getViewCount());
        holder.tv_article.setText(datasBean.getContent());

        // getLabels() must not be null. At most three labels are shown, each with a leading #, and
        // unused slots are cleared so a recycled row keeps no old tags. With five labels a, b, c,
        // d, e, the default branch shows #a, #b, #c.
        List<TopicTitleBean.DatasBean.LabelsBean> labels = datasBean.getLabels();
        switch (labels.size()) {
            case 0:
                holder.tv_title1.setText("");
                holder.tv_title2.setText("");
                holder.tv_title3.setText("");
                break;
            case 1:
                holder.tv_title1.setText("#" + labels.get(0).getName());
                holder.tv_title2.setText("");
                holder.tv_title3.setText("");
                break;
            case 2:
                holder.tv_title1.setText("#" + labels.get(0).getName());
                holder.tv_title2.setText("#" + labels.get(1).getName());
                holder.tv_title3.setText("");
                break;
            case 3:
                holder.tv_title1.setText("#" + labels.get(0).getName());
                holder.tv_title2.setText("#" + labels.get(1).getName());
                holder.tv_title3.setText("#" + labels.get(2).getName());
                break;
            default:
                holder.tv_title1.setText("#" + labels.get(0).getName());
                holder.tv_title2.setText("#" + labels.get(1).getName());
                holder.tv_title3.setText("#" + labels.get(2).getName());
                break;
        }
        // Logs the whole label list through the base class's log helper on every bind.
        log("List<TopicTitleBean.DatasBean.LabelsBean> labels = datasBean.getLabels() = " + datasBean.getLabels().toString());
        // isCollect 0 shows the plain collect icon; any other value shows the selected icon.
        int isCollect = datasBean.getIsCollect();
        if (isCollect == 0) {

            holder.iv_collect.setImageResource(R.mipmap.collect_nor);
        } else {
            holder.iv_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.tv_collect.setText(datasBean.getCollectionCount());
        // The tap sends the post id to CollectUtils and does not change the icon or count here. On
        // a parsed response it only posts RxRefreshPlayGround, so the row reflects the change only
        // if new data is bound after that event.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson mgson, String result) {
                        RxBus.getDefault().post(new RxRefreshPlayGround());
                    }
                });
            }
        });


        holder.tv_comment_count.setText(datasBean.getCommentCount());
        // Same rule as isCollect: 0 gives the plain like icon, and any other value gives the
        // selected one.
        int isLike = datasBean.getIsLike();
        if (isLike == 0) {
            holder.iv_zan.setImageResource(R.mipmap.zan_nor);
        } else {
            holder.iv_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.tv_zan.setText(datasBean.getClickLikeCount());
        // Like mirrors collect: ComplimentUtils gets the post id, and a parsed response posts
        // RxRefreshPlayGround without touching this row.
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson mgson, String result) {
                        RxBus.getDefault().post(new RxRefreshPlayGround());
                    }
                });

            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound row position, and the dialog's buttons look the post up in
                // mDataList again at tap time.
                ShareDialog(position);

            }
        });


    }

    /**
     * Inflates share_dialog, shows it at once through createNoTitleDialog, then wires one button
     * per platform. Each handler reads mDataList.get(position) when tapped, so if the list changed
     * since binding it shares whatever post now sits at that index, and an index past the end
     * throws.
     */
    private void ShareDialog(final int position) {
        View share_view = View.inflate(mContext, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image argument is IMAGEPATH plus the first image's path when the post has
                // images, otherwise IMAGEPATH alone, because the ternary's else branch is "" +
                // IMAGEPATH. The link is shareUrl + "postId=" + id, so id 42 gives shareUrl
                // followed by postId=42. The last three arguments are the platform name, "4" and
                // an empty string.
                ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), mDataList.get(position).getPostImgLists().size() > 0 ? UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl() : "" + UrlUtil.IMAGEPATH, shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same title, image fallback and link as the QQ button, sent to QZone.
                ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), mDataList.get(position).getPostImgLists().size() > 0 ? UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl() : "" + UrlUtil.IMAGEPATH, shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat gets an empty title. The two branches differ only in the image argument,
                // and they match the ternary used by the other buttons.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), "" + UrlUtil.IMAGEPATH, shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moments uses the same title, image fallback and link as QQ.
                ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), mDataList.get(position).getPostImgLists().size() > 0 ? UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl() : "" + UrlUtil.IMAGEPATH, shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo takes a separate path through initWeiBoShare, which builds its own
                // ShareParams and passes no post data.
                initWeiBoShare(noTitleDialog);
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; no share call is made.
                noTitleDialog.dismiss();
            }
        });
    }

    /**
     * Builds SinaWeibo.ShareParams with fixed text and image, sets a listener, then calls share on
     * the ShareSDK platform. The listener is set before share(sp) so it receives the outcome.
     * Complete, error and cancel each dismiss the dialog and show a toast, and error also logs the
     * throwable.
     */
    private void initWeiBoShare(final Dialog noTitleDialog) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("我是测试的text");
        sp.setImageUrl("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=3956038193,2397454070&fm=58&s=0614EE22C7E05D030C5498D40000C0B3");

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtils.e("PWJDDDD", throwable.toString());
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享取消");
            }
        });
        weibo.share(sp);
    }

    /**
     * Uses the Dialog_Fullscreen style and calls show() before returning, so callers receive a
     * dialog that is already visible and must dismiss it themselves.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Each field is looked up with $ in its initializer. Java runs field initializers after
     * super(itemView) returns, so the base holder already has the item view when these lookups
     * run.
     */
    public static class MyTopicTilteViewHolder extends BaseRecycleViewHolder {
        public CircleImageView iv_topic_title_circle = $(R.id.iv_topic_title_circle);
        public TextView tv_topic_title_username = $(R.id.tv_topic_title_username);
        public TextView tv_date = $(R.id.tv_date);
        public TextView tv_read = $(R.id.tv_read);
        public ImageView iv_reward_end = $(R.id.iv_reward_end);
        public ImageView iv_reward_wait = $(R.id.iv_reward_wait);
        public TextView tv_article = $(R.id.tv_article);
        public NoScrollGridView topic_title_gridview = $(R.id.topic_title_gridview);
        public TextView tv_title1 = $(R.id.tv_title1);
        public TextView tv_title2 = $(R.id.tv_title2);
        public TextView tv_title3 = $(R.id.tv_title3);
        public LinearLayout ll_collect = $(R.id.ll_collect);
        public ImageView iv_collect = $(R.id.iv_collect);
        public TextView tv_collect = $(R.id.tv_collect);
        public LinearLayout ll_comment_count = $(R.id.ll_comment_count);
        public ImageView iv_comment_count = $(R.id.iv_comment_count);
        public TextView tv_comment_count = $(R.id.tv_comment_count);
        public LinearLayout ll_zan = $(R.id.ll_zan);
        public ImageView iv_zan = $(R.id.iv_zan);
        public TextView tv_zan = $(R.id.tv_zan);
        public LinearLayout ll_share = $(R.id.ll_share);

        public MyTopicTilteViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Cell holder for the image grid, kept in each cell view's tag so a reused cell skips
     * findViewById.
     */
    public static class TopicTitleViewHolder {
        private ImageView iv_grid;
        private View view_tag;
    }

    /**
     * Inner rather than static, so getView can use the outer adapter's inflate. It holds the
     * already prefixed URLs built in onBindData.
     */
    public class MyTopicTitleGridAdapter extends BaseAdapter {
        private ArrayList<String> postImgLists;

        public MyTopicTitleGridAdapter(ArrayList<String> postImgLists) {
            this.postImgLists = postImgLists;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return postImgLists != null ? postImgLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postImgLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicTitleViewHolder topictitleHolder;
            if (convertView == null) {
                convertView = inflate(R.layout.grid_selection);
                topictitleHolder = new TopicTitleViewHolder();
                topictitleHolder.iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
                topictitleHolder.view_tag = convertView.findViewById(R.id.view_tag);
                convertView.setTag(topictitleHolder);
            } else {
                topictitleHolder = (TopicTitleViewHolder) convertView.getTag();
            }
            // Loads an image only when position equals the number of children the grid already
            // holds, and only if this cell's view_tag is not yet marked complete. For example, a
            // call for position 0 with no children loads, while a call for position 0 when the
            // grid already has three children skips. After one load the tag is set to complete, so
            // Glide is not called again for this cell view, even when it comes back as
            // convertView.
            if (parent.getChildCount() == position) {
                if (postImgLists != null) {
                    if (!("" + topictitleHolder.view_tag.getTag()).equals("complete")) {
                        ImageLoadUtil.imageLoad_Glide(topictitleHolder.iv_grid, postImgLists.get(position));
                    }
                    topictitleHolder.view_tag.setTag("complete");
                }
            }

            return convertView;
        }
    }
}
