/*
 * Shows a user's collected posts as recycler rows, each with the author's avatar and name, date,
 * view count, text, phone model, up to three labels, an image grid, and collect, like and share
 * controls. onBindData fills a MyCollectPostViewHolder from the CollectPostBean.DatasBean at the
 * given position. It builds full image URLs by putting UrlUtil.IMAGEPATH in front of each path,
 * then hands that list to a MyCollectPostedGridAdapter and to the photo popup. Collect and like
 * taps need a stored token, or else they open login. When their callback's parseData runs, they
 * post an RxRefreshMineCollectPosted event on RxBus instead of changing the row. The share tap
 * opens a full-screen dialog whose buttons each call ShareUtils.share for one platform.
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

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectPostBean;
import com.jaltavik.jaltavik.bean.RxRefreshMineCollectPosted;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;


/**
 * Rows are read from mDataList and shown with mContext, both held by BaseRecycleViewAdapter. The
 * raw List given to the constructor must hold CollectPostBean.DatasBean items, because onBindData
 * reads each entry as that type.
 */
public class MyCollectPostAdapter extends BaseRecycleViewAdapter<CollectPostBean.DatasBean, MyCollectPostAdapter.MyCollectPostViewHolder> {

    public MyCollectPostAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyCollectPostViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectPostViewHolder(inflate(R.layout.mycollectposted_item));
    }


    @Override
    protected void onBindData(MyCollectPostViewHolder holder, int position, int viewType) {

        // Declared final so the click listeners created below can capture this row's bean.
        final CollectPostBean.DatasBean datasBean = mDataList.get(position);
        String isMaster = datasBean.getIsMaster();
        // Only the exact string "0" hides the badge. Any other value, null included, shows it,
        // because "0".equals(null) is false.
        if ("0".equals(isMaster)) {
            holder.iv_post_daren_logo.setVisibility(View.GONE);
        } else {
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }


        // getPostImgLists must not be null here. An empty list gives an empty grid and an empty
        // popup list.
        List<CollectPostBean.DatasBean.PostImgListsBean> postImgLists = datasBean.getPostImgLists();
        final ArrayList<String> collectImageList = new ArrayList<>();

        for (int i = 0; i < postImgLists.size(); i++) {
            // For example, an image path "p/1.jpg" becomes UrlUtil.IMAGEPATH + "p/1.jpg". The same
            // list feeds both the grid cells and the full-screen viewer, so their indexes match.
            collectImageList.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }

        // A fresh grid adapter is created on every bind, so a recycled row never keeps the
        // previous post's URL list.
        holder.mine_collectgrid.setAdapter(new MyCollectPostedGridAdapter(collectImageList));
        //异步加载图片
        Picasso.with(mContext)
                .load(UrlUtil.IMAGEPATH + datasBean.getPhoto())
                .placeholder(R.mipmap.head_bg).into(holder.mine_collectpost_circle);

        holder.mine_collectpost_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing the post's userId under the extra key "id".
                Intent intent = new Intent(mContext, UserCenterTwoActivity.class);
                intent.putExtra("id", datasBean.getUserId());
                mContext.startActivity(intent);
            }
        });

        holder.mine_collectpost_username.setText(datasBean.getNickname());//名字
        holder.tv_collect_posted_mine_date.setText(datasBean.getCreateDate());//时间
        holder.tv_collectmine_read.setText(datasBean.getViewCount());//阅读数量
        holder.tv_mine_collectcontent.setText(datasBean.getContent());//内容
        holder.tv_phone_type.setText(datasBean.getPhoneModel());
        List<CollectPostBean.DatasBean.LabelsBean> labels = datasBean.getLabels();
        // Rows are recycled, so slots without a label are set to "" rather than left alone. More
        // than three labels hits the default branch, which shows the first three.
        switch (labels.size()) {
            case 0:
                holder.tv_collect_posted_title1.setText("");
                holder.tv_collect_posted_title2.setText("");
                holder.tv_collect_posted_title3.setText("");
                break;
            case 1:
                holder.tv_collect_posted_title1.setText("#" + labels.get(0).getName());
                holder.tv_collect_posted_title2.setText("");
                holder.tv_collect_posted_title3.setText("");
                break;
            case 2:
                holder.tv_collect_posted_title1.setText("#" + labels.get(0).getName());
                holder.tv_collect_posted_title2.setText("#" + labels.get(1).getName());
                holder.tv_collect_posted_title3.setText("");
                break;
            case 3:
                holder.tv_collect_posted_title1.setText("#" + labels.get(0).getName());
                holder.tv_collect_posted_title2.setText("#" + labels.get(1).getName());
                holder.tv_collect_posted_title3.setText("#" + labels.get(2).getName());
                break;
            default:
                holder.tv_collect_posted_title1.setText("#" + labels.get(0).getName());
                holder.tv_collect_posted_title2.setText("#" + labels.get(1).getName());
                holder.tv_collect_posted_title3.setText("#" + labels.get(2).getName());
                break;
        }

        //图片点击事件
        holder.mine_collectgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Here position is the tapped grid cell, not the row. It hides the row's position,
                // so the popup opens on the matching entry of collectImageList.
                PopShowPhotoListUtils.showPopupWindow(mContext, view, collectImageList, position);
            }
        });

        // A value of 0 means not collected; any other value shows the selected icon. The icon only
        // reflects server data at bind time.
        int isCollect = datasBean.getIsCollect();
        if (isCollect == 0) {
            holder.iv_mine_posted_collect.setImageResource(R.mipmap.collect_nor);
        } else {
            holder.iv_mine_posted_collect.setImageResource(R.mipmap.collect_select);
        }
        //收藏的数量
        holder.tv_collect_posted_collect.setText(datasBean.getCollectionCount());
        //收藏
        holder.ll_collected_post_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read from SharedPreferences with "" as the default, so a missing
                // token is treated like a logged-out user and sends them to login.
                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mContext);
                } else {
                    // The row's icon and count are not changed here. They change only when a
                    // subscriber to RxRefreshMineCollectPosted reloads the data and the row is
                    // bound again.
                    CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshMineCollectPosted());
                        }
                    });
                }
            }
        });

        //评论的数量
        holder.tv_collect_posted_comment_count.setText(datasBean.getCommentCount());

        // Same rule as the collect icon: 0 shows the plain icon, and any other value shows the
        // selected one.
        int isLike = datasBean.getIsLike();
        if (isLike == 0) {
            holder.iv_mine_collect_posted_zan.setImageResource(R.mipmap.zan_nor);
        } else {
            holder.iv_mine_collect_posted_zan.setImageResource(R.mipmap.zan_select);
        }
        //点赞的数量
        holder.tv_collect_posted_zan.setText(datasBean.getClickLikeCount());
        holder.ll_collect_post_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(mContext, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mContext);
                } else {
                    // Follows the same flow as the collect tap: check the token, send the post id,
                    // then post the refresh event once parseData runs.
                    ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshMineCollectPosted());
                        }
                    });
                }
            }
        });

        //分享
        holder.ll_collect_posted_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position rather than the bean, so the dialog looks up mDataList
                // by that index at the moment a share button is tapped.
                ShareDialog(position);
            }
        });

    }

    /**
     * This is the base for every share link, shared by all instances as a public static field. For
     * postId 57 the link is SHARE_PREFIX + "community/postDetailOfShare.html?postId=57".
     */
    public static String shareUrl = UrlUtil.SHARE_PREFIX + "community/postDetailOfShare." + "html?";


    /**
     * Builds the share dialog for the item at position and wires one handler to each platform
     * button. The dialog is already showing when this method returns.
     */
    private void ShareDialog(final int position) {
        View share_view = View.inflate(mContext, R.layout.share_dialog, null);
        // The dialog is passed to every ShareUtils.share call as its first argument, and the close
        // button dismisses it.
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the post has images, the first one becomes the share thumbnail. Otherwise a
                // fixed default image URL is used. The link always ends in "postId=" plus the
                // post's id.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            "http://img.sharehost.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
                }

            }
        });
        // Same image choice and link as the QQ button, but sent to QZone.NAME.
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            "http://img.sharehost.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
                }
            }
        });
        // Same image choice and link, sent to Wechat.NAME.
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(),
                            UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            "http://img.sharehost.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                }
            }
        });
        // Same image choice and link, sent to WechatMoments.NAME.
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, mDataList.get(position).getContent(), mDataList.get(position).getContent(),
                            UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(),
                            "http://img.sharehost.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is shared.
                noTitleDialog.dismiss();
            }
        });

    }


    /**
     * Calls show() before returning, so callers receive a dialog that is already visible and
     * full-screen because of R.style.Dialog_Fullscreen.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }


    /**
     * The $ lookups in the field initializers work because Java runs instance initializers after
     * super(itemView) returns. By then the base holder already has the item view to search in.
     */
    public static class MyCollectPostViewHolder extends BaseRecycleViewHolder {
        //上面部分
        public CircleImageView mine_collectpost_circle = $(R.id.mine_collectpost_circle);
        public TextView mine_collectpost_username = $(R.id.mine_collectpost_username);
        public TextView tv_collect_posted_mine_date = $(R.id.tv_collect_posted_mine_date);
        public TextView tv_collectmine_read = $(R.id.tv_collectmine_read);
        //中间部分
        public TextView tv_mine_collectcontent = $(R.id.tv_mine_collectcontent);
        public NoScrollGridView mine_collectgrid = $(R.id.mine_collectgrid);
        //下面的tag标签
        public TextView tv_collect_posted_title1 = $(R.id.tv_collect_posted_title1);
        public TextView tv_collect_posted_title2 = $(R.id.tv_collect_posted_title2);
        public TextView tv_collect_posted_title3 = $(R.id.tv_collect_posted_title3);
        //底部的点赞收藏
        public LinearLayout ll_collected_post_collect = $(R.id.ll_collected_post_collect);
        public LinearLayout ll_collect_post_zan = $(R.id.ll_collect_post_zan);
        public TextView tv_collect_posted_collect = $(R.id.tv_collect_posted_collect);
        public TextView tv_collect_posted_zan = $(R.id.tv_collect_posted_zan);
        public ImageView iv_mine_posted_collect = $(R.id.iv_mine_posted_collect);
        public ImageView iv_mine_collect_posted_zan = $(R.id.iv_mine_collect_posted_zan);
        public TextView tv_collect_posted_comment_count = $(R.id.tv_collect_posted_comment_count);
        //phone信息
        public TextView tv_phone_type = $(R.id.tv_phone_type);

        public LinearLayout ll_collect_posted_share = $(R.id.ll_collect_posted_share);
        public ImageView iv_post_daren_logo = $(R.id.iv_post_daren_logo);

        public MyCollectPostViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This inner class is non-static, so it can inflate cells with the outer adapter's mContext.
     * It holds the already-prefixed image URLs for one post.
     */
    class MyCollectPostedGridAdapter extends BaseAdapter {
        private ArrayList<String> collectpostedImageList;

        public MyCollectPostedGridAdapter(ArrayList<String> collectpostedImageList) {
            this.collectpostedImageList = collectpostedImageList;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero cells rather than failing.
            return collectpostedImageList != null ? collectpostedImageList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return collectpostedImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectPostedViewHolder mViewHolder;
            // Standard convertView reuse: a new cell is inflated once and its two views are stored
            // in its tag. Reused cells read them back from that tag instead of calling
            // findViewById again.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.collect_posted_grid_item, null);
                mViewHolder = new CollectPostedViewHolder();
                mViewHolder.iv_collect_posted_mine_grid = (ImageView) convertView.findViewById(R.id.iv_collect_posted_mine_grid);
                mViewHolder.view_collect_posted_mine_tag = convertView.findViewById(R.id.view_collect_posted_mine_tag);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (CollectPostedViewHolder) convertView.getTag();
            }

            // load each image only once per cell, marked by the tag
            if (parent.getChildCount() == position && collectpostedImageList != null) {

                // The getChildCount() == position test passes only when this cell is about to
                // become the next child of the grid. For example, position 2 passes while two
                // cells are attached, and a later call for position 2 fails. The tag is read
                // through string concatenation, so a tag that was never set becomes "null" and the
                // image is loaded.
                if (!(mViewHolder.view_collect_posted_mine_tag.getTag() + "").equals("collectcomplete")) {
                    ImageLoadUtil.imageLoad_Glide(mViewHolder.iv_collect_posted_mine_grid, collectpostedImageList.get(position));
                }
                mViewHolder.view_collect_posted_mine_tag.setTag("collectcomplete");
            }
            return convertView;
        }

    }

    /**
     * Holds the two views of one grid cell. view_collect_posted_mine_tag also stores the marker
     * that records the image was loaded.
     */
    class CollectPostedViewHolder {
        private ImageView iv_collect_posted_mine_grid;
        private View view_collect_posted_mine_tag;
    }

}
