/*
 * Shows the current user's posts in a RecyclerView, binding each MinePostBean.DatasBean into a
 * MyMineViewHoder row with the avatar, text fields, up to three labels, reward icons, a grid of
 * post images and collect, like and share controls. Relative image paths from the bean get
 * UrlUtil.IMAGEPATH prefixed, and that one URL list feeds both the nested MyMineGridAdapter and
 * the photo popup. Collect and like taps send a request, and once the callback parses the result
 * they post an RxRefreshMinePosted event on RxBus; the row itself is not changed. Share taps open
 * a full-screen dialog whose buttons build a link from shareUrl and the post id.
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
import com.jaltavik.jaltavik.bean.MinePostBean;
import com.jaltavik.jaltavik.bean.RxRefreshMinePosted;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.ShareUtils;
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

/**
 * The context and raw data list go to BaseRecycleViewAdapter, and onBindData reads them back as
 * mContext and mDataList.
 */
public class MinePostAdapter extends BaseRecycleViewAdapter<MinePostBean.DatasBean, MinePostAdapter.MyMineViewHoder> {

    /**
     * Share links append "postId=" and the id to this prefix, which already ends in "?". For post
     * id 42 the link ends in postDetailOfShare.html?postId=42.
     */
    public static String shareUrl = UrlUtil.SHARE_PREFIX + "community/postDetailOfShare.html?";

    public MinePostAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyMineViewHoder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyMineViewHoder(inflate(R.layout.mine_post_item));
    }

    @Override
    protected void onBindData(MyMineViewHoder holder, final int position, int viewType) {
        // The bean is final so the click listeners created below can capture it, and each listener
        // acts on the post this row was bound to.
        final MinePostBean.DatasBean datasBean = mDataList.get(position);
        //判断帖子是否是悬赏帖
        String type = datasBean.getType();
        // Type "1" is a reward post. Its status picks the icon: "1" shows the waiting icon and "2"
        // shows the ended icon. Type "0" hides both icons.
        switch (type) {
            case "1":
                String status = datasBean.getStatus();
                if ("1".equals(status)) {
                    holder.iv_reward_end.setVisibility(View.GONE);
                    holder.iv_reward_wait.setVisibility(View.VISIBLE);
                } else if ("2".equals(status)) {
                    holder.iv_reward_wait.setVisibility(View.GONE);
                    holder.iv_reward_end.setVisibility(View.VISIBLE);
                }
                break;
            case "0":
                holder.iv_reward_end.setVisibility(View.GONE);
                holder.iv_reward_wait.setVisibility(View.GONE);
                break;
        }

        // Builds full image URLs in the bean's order by prefixing UrlUtil.IMAGEPATH to each
        // imgUrl. For images "a.jpg" and "b.jpg" the list holds IMAGEPATH+"a.jpg" and then
        // IMAGEPATH+"b.jpg". An empty image list gives a grid with no cells.
        List<MinePostBean.DatasBean.PostImgListsBean> postImgLists = datasBean.getPostImgLists();
        final ArrayList<String> imagelists = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            imagelists.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }
        // Picasso shows head_bg in the circle view while the avatar is downloading.
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.mine_post_circle);
        //跳转到用户中心
        holder.mine_post_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user centre screen for the poster, passing the user id under the extra
                // key "id".
                Intent intent = new Intent(mContext, UserCenterTwoActivity.class);
                intent.putExtra("id",datasBean.getUserId());
                mContext.startActivity(intent);
            }
        });
        holder.mine_post_username.setText(datasBean.getNickname());
        holder.tv_mine_date.setText(datasBean.getCreateDate());
        holder.tv_mine_read.setText(datasBean.getViewCount());
        holder.tv_mine_content.setText(datasBean.getContent());
        holder.tv_phone_type.setText(datasBean.getPhoneModel());
        List<MinePostBean.Titles> labels = datasBean.getLabels();
        // Every case writes all three label views, so a recycled row never keeps labels from an
        // earlier post. Each label shown gets a "#" prefix, and more than three show the first three.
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
        // A new grid adapter is made on every bind, so a recycled row never shows the images of
        // the post it held before.
        holder.mine_grid.setAdapter(new MyMineGridAdapter(imagelists));
        holder.mine_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup gets the whole URL list plus the tapped cell's index, so it can start
                // at that image. Here position is the grid cell index, which shadows the row
                // position from onBindData.
                PopShowPhotoListUtils.showPopupWindow(mContext, view, imagelists, position);
            }
        });
        //判断收藏
        int isCollect = datasBean.getIsCollect();
        // 0 shows the normal collect icon, and any other value shows the selected one.
        if (isCollect == 0) {
            holder.iv_collect.setImageResource(R.mipmap.collect_nor);
        } else {
            holder.iv_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.tv_collect.setText(datasBean.getCollectionCount());
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the collect request for this post id. The icon and count are left as
                // bound, and the RxRefreshMinePosted event lets a subscriber reload the list with
                // the server's new values.
                CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshMinePosted());
                    }
                });
            }
        });

        //评论
        holder.tv_comment_count.setText(datasBean.getCommentCount());

        //判断赞
        int isLike = datasBean.getIsLike();
        // Same rule as collect: 0 is not liked, and any other value shows the selected icon.
        if (isLike == 0) {
            holder.iv_zan.setImageResource(R.mipmap.zan_nor);
        } else {
            holder.iv_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.tv_zan.setText(datasBean.getClickLikeCount());
        //赞
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as collect: send the like request for this post id, then post
                // RxRefreshMinePosted once the result is parsed.
                ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshMinePosted());
                    }
                });
            }
        });

        //分享
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position rather than the bean, so ShareDialog reads mDataList at
                // that index when a platform button is tapped.
                ShareDialog(position);
            }
        });
    }

    /**
     * Inflates share_dialog, shows it at once through createNoTitleDialog, then wires one handler
     * per platform button. Each handler passes the dialog, the post content as text, a picture URL
     * and the link shareUrl + "postId=" + id to ShareUtils.share, along with the platform's NAME.
     * The picture is the first post image prefixed with UrlUtil.IMAGEPATH when the post has any
     * images, and otherwise the fixed URL in the else branch.
     */
    private void ShareDialog(final int position) {
        View share_view = View.inflate(mContext, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For QQ the title is the fixed literal in both branches.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), "http://img.site.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), "http://img.site.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For WeChat the title is empty when the post has images and the fixed literal
                // when it has none.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), "http://img.site.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For WeChat Moments with images, the post content is passed as both the title and
                // the text.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, mDataList.get(position).getContent(), mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "伊甸城", mDataList.get(position).getContent(), "http://img.site.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg", shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
                }
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The close icon is the one handler here that calls dismiss on the dialog itself.
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
    }


    /**
     * Builds a Dialog with the full-screen style and the given content view, then shows it before
     * returning. Callers therefore attach their listeners to a dialog that is already on screen.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Caches one grid cell's views in the cell's tag. The tag of view_mine_tag records load state:
     * it is "pwj" when the cell is first created and "mine" after an image has been requested for
     * it.
     */
    class MineViewHolder {
        private ImageView iv_mine_grid;
        private View view_mine_tag;
    }

    /**
     * Feeds the NoScrollGridView one cell per image URL. The URLs arrive with the prefix already
     * added.
     */
    class MyMineGridAdapter extends BaseAdapter {
        private ArrayList<String> postImgLists;

        public MyMineGridAdapter(ArrayList<String> postImgLists) {
            super();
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
            MineViewHolder mineViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.mine_grid, null);
                mineViewHolder = new MineViewHolder();
                mineViewHolder.iv_mine_grid = (ImageView) convertView.findViewById(R.id.iv_mine_grid);
                mineViewHolder.view_mine_tag = convertView.findViewById(R.id.view_mine_tag2);
                mineViewHolder.view_mine_tag.setTag("pwj");
                convertView.setTag(mineViewHolder);
            } else {
                mineViewHolder = (MineViewHolder) convertView.getTag();
            }
            // An image loads only when position equals the parent's current child count, for
            // example position 2 while two cells are attached. Calls for other positions return
            // the view without starting a load.
            if (parent.getChildCount() == position) {

                if (!IsEmptyUtils.isEmpty(postImgLists)) {
                    // Prepending "" turns a null tag into the text "null" instead of throwing.
                    // After one load the tag becomes "mine", which stops a second load into the
                    // same cell view.
                    if (!("" + (String) mineViewHolder.view_mine_tag.getTag()).equals("mine")) {
                        ImageLoadUtil.imageLoad_Glide(mineViewHolder.iv_mine_grid, postImgLists.get(position));
                    }
                    mineViewHolder.view_mine_tag.setTag("mine");
                }
            }
            return convertView;
        }
    }


    /**
     * Field initializers run in declaration order right after super(itemView) returns, so every
     * view field is set before onBindData receives the holder.
     */
    public static class MyMineViewHoder extends BaseRecycleViewHolder {
        public CircleImageView mine_post_circle = $(R.id.mine_post_circle);
        public TextView mine_post_username = $(R.id.mine_post_username);
        public TextView tv_mine_date = $(R.id.tv_mine_date);
        public TextView tv_mine_read = $(R.id.tv_mine_read);
        public TextView tv_mine_content = $(R.id.tv_mine_content);
        public TextView tv_title1 = $(R.id.tv_title1);
        public TextView tv_title2 = $(R.id.tv_title2);
        public TextView tv_title3 = $(R.id.tv_title3);

        public NoScrollGridView mine_grid = $(R.id.mine_grid);

        //收藏，赞，评论，分享
        public TextView tv_collect = $(R.id.tv_collect);
        public TextView tv_zan = $(R.id.tv_zan);
        public TextView tv_comment_count = $(R.id.tv_comment_count);
        public ImageView iv_collect = $(R.id.iv_collect);
        public ImageView iv_zan = $(R.id.iv_zan);
        public ImageView iv_comment_count = $(R.id.iv_comment_count);
        public LinearLayout ll_collect = $(R.id.ll_collect);
        public LinearLayout ll_zan = $(R.id.ll_zan);
        public LinearLayout ll_comment_count = $(R.id.ll_comment_count);
        public LinearLayout ll_share = $(R.id.ll_share);

        //悬赏贴
        public ImageView iv_reward_end = $(R.id.iv_reward_end);
        public ImageView iv_reward_wait = $(R.id.iv_reward_wait);
        public TextView tv_phone_type = $(R.id.tv_phone_type);


        public MyMineViewHoder(View itemView) {
            super(itemView);
        }
    }

}
