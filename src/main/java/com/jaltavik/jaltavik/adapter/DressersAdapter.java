/*
 * Binds a feed of user posts. Each row shows the author's avatar and nickname, a date cut from
 * createDate, the view count, the text and an image grid, plus collect, like, comment and share
 * controls. A collect or like tap sends a request through CollectUtils or ComplimentUtils. When
 * the callback parses a response, it posts an RxRefreshDaren event on the default RxBus. Opening
 * the author or post page passes the id through SharedPreferences under "UserId" or "postId".
 * Sharing opens a full-screen dialog whose platform buttons each pass the post text, an image URL
 * and a share link to ShareUtils.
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
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.activity.PostDetailActivity_new_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenBean;
import com.jaltavik.jaltavik.bean.RxRefreshDaren;
import com.jaltavik.jaltavik.engine.CollectUtils;
import com.jaltavik.jaltavik.engine.ComplimentUtils;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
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

public class DressersAdapter extends BaseRecycleViewAdapter<DoyenBean.DatasBean, DressersAdapter.DarenViewHolder> {

    /**
     * Base of the share link. Each share appends "postId=" and the id, so post id 42 gives the
     * prefix followed by "community/postDetailOfShare.html?postId=42".
     */
    public static String shareUrl = UrlUtil.SHARE_PREFIX + "community/postDetailOfShare.html?";

    public DressersAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected DarenViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DarenViewHolder(inflate(R.layout.darenadapter));
    }

    @Override
    protected void onBindData(DarenViewHolder holder, final int position, int viewType) {
        // dataList reaches the base class untyped, and the class's generic parameter makes each
        // element read here as DoyenBean.DatasBean.
        final DoyenBean.DatasBean datasBean = mDataList.get(position);
        List<DoyenBean.PostImg> postImgLists = datasBean.getPostImgLists();
        // Full image URLs are built once per bind, and the same list is handed to both the grid
        // adapter and the popup, so both index the same URLs.
        final ArrayList<String> darenimglist = new ArrayList<>();
        for (int i = 0; i < postImgLists.size(); i++) {
            darenimglist.add(UrlUtil.IMAGEPATH + postImgLists.get(i).getImgUrl());
        }
        // A new MydarenGridAdapter is created on every bind, holding only this post's URLs.
        holder.darenadapter_gridview.setAdapter(new MydarenGridAdapter(darenimglist));
        holder.darenadapter_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopShowPhotoListUtils.showPopupWindow(mContext, view, darenimglist, position);
            }
        });
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.darenadapter_image);
        holder.darenadapter_name.setText(datasBean.getNickname());
        // createDate must be at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException. For a value laid out as yyyy-MM-dd HH:mm, characters
        // 8-9 give the day. Characters 0-3 and 5-6 give the year and month, joined by a dot, and
        // characters 11-15 give hour and minute.
        holder.darenadapter_date.setText(datasBean.getCreateDate().substring(8, 10));
        holder.darenadapter_yearandmouth.setText(datasBean.getCreateDate().substring(0, 4) + "." + datasBean.getCreateDate().substring(5, 7));
        holder.darenadapter_time.setText(datasBean.getCreateDate().substring(11, 16));
        holder.darenadapter_looknum.setText(datasBean.getViewCount());
        holder.darenadapter_content.setText(datasBean.getContent());
        // Only 0 shows the unselected icon; any other value is shown as collected.
        int isCollect = datasBean.getIsCollect();
        if (isCollect == 0) {
            holder.darenadapter_collect.setImageResource(R.mipmap.collect_nor);
        } else {
            holder.darenadapter_collect.setImageResource(R.mipmap.collect_select);
        }
        holder.darenadapter_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is not toggled here. The only effect of a parsed response is the
                // RxRefreshDaren event posted on the bus.
                CollectUtils.commitCollect(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshDaren());
                    }
                });
            }
        });
        holder.darenadapter_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the author's id reaches the next screen only
                // through the "UserId" preference, which is written before the activity starts.
                SharedPreferencesUtil.putString(mContext, "UserId", datasBean.getUserId());
                Intent intent = new Intent(mContext, PersonalDetailActivity_.class);
                mContext.startActivity(intent);
            }
        });
        holder.darenadapter_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button and a tap on the whole row do the same thing: store "postId"
                // and open the post detail screen.
                SharedPreferencesUtil.putString(mContext, "postId", datasBean.getPostId());
                Intent intent = new Intent(mContext, PostDetailActivity_new_.class);
                mContext.startActivity(intent);
            }
        });
        //整个点击
        holder.darenadapter_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(mContext, "postId", datasBean.getPostId());
                Intent intent = new Intent(mContext, PostDetailActivity_new_.class);
                mContext.startActivity(intent);
            }
        });
        // Same rule as collect: 0 shows the unliked icon, and any other value shows the selected
        // one.
        int isLike = datasBean.getIsLike();
        if (isLike == 0) {
            holder.darenadapter_zan.setImageResource(R.mipmap.zan_nor);
        } else {
            holder.darenadapter_zan.setImageResource(R.mipmap.zan_select);
        }
        holder.darenadapter_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplimentUtils.commitCompliment(mContext, datasBean.getPostId(), new BaseHttpCallBack() {
                    @Override
                    protected void parseData(Gson gson, String result) {
                        RxBus.getDefault().post(new RxRefreshDaren());
                    }
                });
            }
        });
        holder.darenadapter_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index captured at bind time. ShareDialog reads mDataList at
                // that index only when a platform button is tapped.
                ShareDialog(position);
            }
        });
    }

    /**
     * Builds and shows the dialog at once, then wires each button. Every share call receives the
     * dialog, the post text, an image URL, shareUrl plus the post id, a platform name, and the
     * fixed arguments "4" and "".
     */
    private void ShareDialog(final int position) {
        View share_view = View.inflate(mContext, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ, QZone, Moments and Weibo pass the title "示例社区" and take the post's image at
                // index 0 directly.
                ShareUtils.share(noTitleDialog, mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QQ.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), QZone.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WeChat checks the image count first. With no images it sends IMAGEPATH with an
                // empty path, and its title is empty in both cases.
                if (mDataList.get(position).getPostImgLists().size() > 0) {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                } else {
                    ShareUtils.share(noTitleDialog, mContext, "", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + "", shareUrl + "postId=" + mDataList.get(position).getPostId(), Wechat.NAME, "4", "");
                }

            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), WechatMoments.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, mContext, "示例社区", mDataList.get(position).getContent(), UrlUtil.IMAGEPATH + mDataList.get(position).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + mDataList.get(position).getPostId(), SinaWeibo.NAME, "4", "");
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the dialog object is local to this
                // ShareDialog call.
                noTitleDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is shown before it is returned, so the caller receives a dialog that is already
     * on screen.
     */
    protected Dialog createNoTitleDialog(View view) {
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Holds every control of a feed row, each fetched once when the holder is built.
     */
    public static class DarenViewHolder extends BaseRecycleViewHolder {

        private final LinearLayout darenadapter_linear;
        private final TextView darenadapter_date;
        private final TextView darenadapter_yearandmouth;
        private final CircleImageView darenadapter_image;
        private final TextView darenadapter_name;
        private final TextView darenadapter_time;
        private final TextView darenadapter_looknum;
        private final TextView darenadapter_content;
        private final NoScrollGridView darenadapter_gridview;
        private final ImageView darenadapter_collect;
        private final ImageView darenadapter_comment;
        private final ImageView darenadapter_zan;
        private final ImageView darenadapter_share;

        public DarenViewHolder(View itemView) {
            super(itemView);
            darenadapter_linear = (LinearLayout) $(R.id.darenadapter_linear);
            darenadapter_date = (TextView) $(R.id.darenadapter_date);
            darenadapter_yearandmouth = (TextView) $(R.id.darenadapter_yearandmouth);
            darenadapter_image = (CircleImageView) $(R.id.darenadapter_image);
            darenadapter_name = (TextView) $(R.id.darenadapter_name);
            darenadapter_time = (TextView) $(R.id.darenadapter_time);
            darenadapter_looknum = (TextView) $(R.id.darenadapter_looknum);
            darenadapter_content = (TextView) $(R.id.darenadapter_content);
            darenadapter_gridview = (NoScrollGridView) $(R.id.darenadapter_gridview);
            darenadapter_collect = (ImageView) $(R.id.darenadapter_collect);
            darenadapter_comment = (ImageView) $(R.id.darenadapter_comment);
            darenadapter_zan = (ImageView) $(R.id.darenadapter_zan);
            darenadapter_share = (ImageView) $(R.id.darenadapter_share);
        }
    }

    /**
     * Feeds one post's image grid from the list of full URLs built in onBindData.
     */
    private class MydarenGridAdapter extends BaseAdapter {
        private ArrayList<String> postImg;

        public MydarenGridAdapter(ArrayList<String> postImg) {
            this.postImg = postImg;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return postImg != null ? postImg.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postImg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DaRenShowViewHoder darenViewHolder = null;
            // A newly inflated cell stores its holder as the view's tag, and a reused cell reads
            // the holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.daren_grid_item, null);
                darenViewHolder = new DaRenShowViewHoder();
                darenViewHolder.daren_posted_mine_grid = (ImageView) convertView.findViewById(R.id.iv_daren_grid);
                darenViewHolder.view_daren_posted_mine_tag = convertView.findViewById(R.id.view_daren_tag);
                // The marker view's tag starts as "pwj" on each new cell, and only a tag other
                // than "daren" allows a load.
                darenViewHolder.view_daren_posted_mine_tag.setTag("pwj");
                convertView.setTag(darenViewHolder);
            } else {
                darenViewHolder = (DaRenShowViewHoder) convertView.getTag();
            }

            // An image loads only when the parent already holds exactly position children. Any
            // other call for that position returns the cell without loading.
            if (parent.getChildCount() == position) {
                if (postImg != null) {
                    // Concatenating with "" turns the tag into a String, which is "null" if no tag
                    // is set.
                    String s = "" + darenViewHolder.view_daren_posted_mine_tag.getTag();
                    if (!IsEmptyUtils.isEmpty(s)) {
                        // After the first load the marker becomes "daren", so later calls that
                        // hand back this same cell skip the load. For example, cell 2 loads when
                        // the grid has 2 children, is then tagged "daren", and is not loaded
                        // again.
                        if (!"daren".equals(s)) {
                            ImageLoadUtil.imageLoad_Glide(darenViewHolder.daren_posted_mine_grid, postImg.get(position));
                        }
                    }
                    darenViewHolder.view_daren_posted_mine_tag.setTag("daren");
                }
            }
            return convertView;
        }
    }

    /**
     * Per-cell holder: the image view, and a view whose tag serves only as the load marker.
     */
    class DaRenShowViewHoder {
        private ImageView daren_posted_mine_grid;
        private View view_daren_posted_mine_tag;
    }
}
