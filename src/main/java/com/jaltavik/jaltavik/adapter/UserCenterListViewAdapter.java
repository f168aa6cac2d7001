/*
 * Shows one day's posts as list rows. Each row has an avatar, name, time, counters, a nested image
 * grid, and buttons to collect, like, comment, open a profile or share. getView builds or reuses a
 * row through ViewHolder and copies one post into it. It also attaches listeners that capture the
 * row position and later read and change that same post in the shared list. Collect and like
 * clicks send a request and update the row at once without waiting for the reply. Share opens a
 * dialog whose buttons pass the post's content, first image and link to ShareUtils.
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
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.activity.PostDetailActivity_new_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxRefreshPlayGround;
import com.jaltavik.jaltavik.bean.UserCenterTwoBean;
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

public class UserCenterListViewAdapter extends BaseAdapter{

    Context context;
    List<UserCenterTwoBean.DatasBean.PostsBean> list;
    private String userType;
   /**
    * Base of the share link; the share buttons append "postId=" and the post id, giving
    * SHARE_PREFIX + "community/postDetailOfShare.html?postId=" + id.
    */
   public static String shareUrl = UrlUtil.SHARE_PREFIX + "community/postDetailOfShare.html?";

    /**
     * The list is kept by reference, not copied, so the collect and like handlers change the
     * caller's own post objects.
     */
    public UserCenterListViewAdapter(Context context, List<UserCenterTwoBean.DatasBean.PostsBean> list, String userType) {
        this.context = context;
        this.list = list;
        this.userType=userType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View view1 ;
        ViewHolder viewHolder;
        if(view==null){
            // The row is inflated with no parent and then tagged with its holder, so a reused view
            // only needs getTag below.
            view1=View.inflate(context, R.layout.usercenterlistviewadapter,null);
            viewHolder = new ViewHolder();
            viewHolder.darenadapter_content = (TextView)view1.findViewById(R.id.darenadapter_content);
            viewHolder.darenadapter_name = (TextView)view1.findViewById(R.id.darenadapter_name);
            viewHolder.darenadapter_time = (TextView)view1.findViewById(R.id.darenadapter_time);
            viewHolder.darenadapter_looknum = (TextView)view1.findViewById(R.id.darenadapter_looknum);
            viewHolder.darenadapter_image = (CircleImageView) view1.findViewById(R.id.darenadapter_image);
            viewHolder.darenadapter_gridview = (NoScrollGridView)view1.findViewById(R.id.darenadapter_gridview);
            viewHolder.darenadapter_collect = (ImageView) view1.findViewById(R.id.darenadapter_collect);
            viewHolder.darenadapter_comment = (ImageView) view1.findViewById(R.id.darenadapter_comment);
            viewHolder.darenadapter_zan = (ImageView) view1.findViewById(R.id.darenadapter_zan);
            viewHolder.darenadapter_share = (ImageView) view1.findViewById(R.id.darenadapter_share);
            viewHolder.darenadapter_cancelzan = (ImageView) view1.findViewById(R.id.darenadapter_cancelzan);
            viewHolder.darenadapter_cancelcollect = (ImageView) view1.findViewById(R.id.darenadapter_cancelcollect);
            viewHolder.user_level = (ImageView) view1.findViewById(R.id.user_level);
            viewHolder.darenadapter_linear=(LinearLayout) view1.findViewById(R.id.darenadapter_linear);
            viewHolder.darenadapter_collectNum = (TextView)view1.findViewById(R.id.darenadapter_collectNum);
            viewHolder.darenadapter_commentNum = (TextView)view1.findViewById(R.id.darenadapter_commentNum);
            viewHolder.darenadapter_zanNum = (TextView)view1.findViewById(R.id.darenadapter_zanNum);
            view1.setTag(viewHolder);
        }else{
            view1 = view;
            viewHolder =(ViewHolder)view1.getTag();
        }
        // The level badge is hidden when userType is anything other than "1", including null.
        if(!"1".equals(userType)){
            viewHolder.user_level.setVisibility(View.GONE);
        }



        // Picasso shows the head_bg placeholder until the avatar at IMAGEPATH + photo has loaded.
        Picasso.with(context).load(UrlUtil.IMAGEPATH+list.get(i).getPhoto()).placeholder(R.mipmap.head_bg).into(viewHolder.darenadapter_image);
        viewHolder.darenadapter_content.setText(list.get(i).getContent());
        viewHolder.darenadapter_name.setText(list.get(i).getNickname());

        // Keeps characters 11 to 15 of the creation date. For a "yyyy-MM-dd HH:mm:ss" value this
        // is "HH:mm". A string shorter than 16 characters throws StringIndexOutOfBoundsException.
        viewHolder.darenadapter_time.setText(list.get(i).getCreateDate().substring(11,16));
        viewHolder.darenadapter_looknum.setText(list.get(i).getViewCount());

        // The counts are strings; the click handlers below parse them as int to adjust them.
        viewHolder.darenadapter_collectNum.setText(list.get(i).getCollectionCount());
        viewHolder.darenadapter_commentNum.setText(list.get(i).getCommentCount());

        viewHolder.darenadapter_zanNum.setText(list.get(i).getClickLikeCount());

        //adapter里嵌套gridview
        final List<UserCenterTwoBean.DatasBean.PostsBean.PostImgListsBean> postImgLists = list.get(i).getPostImgLists();
        // Turns each relative image path into a full URL, so the grid and the photo popup receive
        // the same list. No images gives an empty grid.
        final ArrayList<String> darenimglist = new ArrayList<String>();
        for(int j=0;j<list.get(i).getPostImgLists().size();j++){
            darenimglist.add(UrlUtil.IMAGEPATH+postImgLists.get(j).getImgUrl());
        }
        // A new grid adapter is made on every bind, so a reused row never keeps the previous
        // post's images.
        viewHolder.darenadapter_gridview.setAdapter(new MydarenGridAdapter(darenimglist));
        // Inside the listener, i is the tapped cell's position in the grid, which shadows the post
        // index. The popup opens at that image within darenimglist.
        viewHolder.darenadapter_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //弹窗
                PopShowPhotoListUtils.showPopupWindow(context,view,darenimglist,i);
            }
        });

        // 0 shows the collect button; any other value shows the cancel-collect button, so exactly
        // one of the two is visible.
        int isCollect = list.get(i).getIsCollect();
        if(isCollect==0){
            viewHolder.darenadapter_collect.setVisibility(View.VISIBLE);
            viewHolder.darenadapter_cancelcollect.setVisibility(View.GONE);
        }else{
            viewHolder.darenadapter_collect.setVisibility(View.GONE);
            viewHolder.darenadapter_cancelcollect.setVisibility(View.VISIBLE);
        }

        // A final copy of the holder, so the anonymous listeners can change this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.darenadapter_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored token the login screen opens, and nothing is sent or changed
                // locally.
                String token = SharedPreferencesUtil.getString(context, "token", "");
                if("".equals(token)){
                    UIHelper.statrtLoginActivity(context);
                }else{
                    // The request is sent, and the icons and counter change right after the call,
                    // not in the callback. parseData only posts RxRefreshPlayGround on the bus so
                    // other screens can reload.
                    CollectUtils.commitCollect(context, list.get(i).getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshPlayGround());
                        }
                    });
                    holder.darenadapter_collect.setVisibility(View.GONE);
                    holder.darenadapter_cancelcollect.setVisibility(View.VISIBLE);
                    // The list item is updated too, so the state survives view reuse. The count
                    // goes up by one, e.g. "12" becomes "13". A non-numeric count throws
                    // NumberFormatException.
                    list.get(i).setIsCollect(1);
                    list.get(i).setCollectionCount((Integer.parseInt(list.get(i).getCollectionCount())+1)+"");
                    holder.darenadapter_collectNum.setText(list.get(i).getCollectionCount());
                }

            }
        });
        viewHolder.darenadapter_cancelcollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(context, "token", "");
                if("".equals(token)){
                    UIHelper.statrtLoginActivity(context);
                }else{
                    // The same commitCollect call as for collecting; only the local state set
                    // below differs.
                    CollectUtils.commitCollect(context, list.get(i).getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshPlayGround());
                        }
                    });
                    holder.darenadapter_collect.setVisibility(View.VISIBLE);
                    holder.darenadapter_cancelcollect.setVisibility(View.GONE);
                    // The list item is updated too and the count goes down by one.
                    list.get(i).setIsCollect(0);
                    list.get(i).setCollectionCount((Integer.parseInt(list.get(i).getCollectionCount())-1)+"");
                    holder.darenadapter_collectNum.setText(list.get(i).getCollectionCount());
                }
            }
        });





        // The tapped post's user id is stored under "UserId" in SharedPreferences; the intent
        // itself carries no extras.
        viewHolder.darenadapter_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(context,"UserId",list.get(i).getUserId());
                Intent intent = new Intent(context, PersonalDetailActivity_.class);
                context.startActivity(intent);
            }
        });
        // The comment icon and the row's linear layout (next listener) both store the post id
        // under "postId" and open the post detail screen the same way.
        viewHolder.darenadapter_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(context,"postId",list.get(i).getPostId());
                Intent intent = new Intent(context, PostDetailActivity_new_.class);
                context.startActivity(intent);
            }
        });
        viewHolder.darenadapter_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(context,"postId",list.get(i).getPostId());
                Intent intent = new Intent(context, PostDetailActivity_new_.class);
                context.startActivity(intent);
            }
        });
        // Like state follows the same rule as collect: 0 shows the like button, and any other
        // value shows cancel-like.
        int isLike = list.get(i).getIsLike();
        if(isLike==0){
            viewHolder.darenadapter_zan.setVisibility(View.VISIBLE);
            viewHolder.darenadapter_cancelzan.setVisibility(View.GONE);
        }else{
            viewHolder.darenadapter_zan.setVisibility(View.GONE);
            viewHolder.darenadapter_cancelzan.setVisibility(View.VISIBLE);
        }

        viewHolder.darenadapter_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(context, "token","");
                if("".equals(token)){
                    UIHelper.statrtLoginActivity(context);
                }else{
                    // Like and cancel-like both send commitCompliment for the post and update the
                    // row before the reply. The callback only posts the refresh event.
                    ComplimentUtils.commitCompliment(context, list.get(i).getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshPlayGround());
                        }
                    });
                    holder.darenadapter_zan.setVisibility(View.GONE);
                    holder.darenadapter_cancelzan.setVisibility(View.VISIBLE);
                    // Same optimistic +1 as collect, stored in the list item, e.g. "5" shows
                    // "6".
                    list.get(i).setIsLike(1);
                    list.get(i).setClickLikeCount((Integer.parseInt(list.get(i).getClickLikeCount())+1)+"");
                    holder.darenadapter_zanNum.setText(list.get(i).getClickLikeCount());
                }
            }
        });
        viewHolder.darenadapter_cancelzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getString(context, "token","");
                if("".equals(token)){
                    UIHelper.statrtLoginActivity(context);
                }else{
                    ComplimentUtils.commitCompliment(context, list.get(i).getPostId(), new BaseHttpCallBack() {
                        @Override
                        protected void parseData(Gson gson, String result) {
                            RxBus.getDefault().post(new RxRefreshPlayGround());
                        }
                    });
                    holder.darenadapter_zan.setVisibility(View.VISIBLE);
                    holder.darenadapter_cancelzan.setVisibility(View.GONE);
                    // Stores the like count less one in the list item.
                    list.get(i).setIsLike(0);
                    // A non-numeric count throws NumberFormatException here, as on the other
                    // counters.
                    list.get(i).setClickLikeCount((Integer.parseInt(list.get(i).getClickLikeCount())-1)+"");
                    holder.darenadapter_zanNum.setText(list.get(i).getClickLikeCount());
                }
            }
        });
        viewHolder.darenadapter_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the post index captured by this bind, so the dialog shares the post shown
                // in this row.
                ShareDialog(i);

            }
        });

        return view1;
    }


    /**
     * Inflates the share layout and shows it through createNoTitleDialog, then wires one button
     * per platform. Every platform button passes the open dialog, content, image URL, share link,
     * platform name, "4" and "" to ShareUtils.share.
     */
    private void ShareDialog(final int p) {

        View share_view = View.inflate(context, R.layout.share_dialog, null);//初始化布局
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        //QQ
        View qqshare = share_view.findViewById(R.id.share_qq);
        qqshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ, QZone, WechatMoments and SinaWeibo need at least one image; without one a
                // toast appears and nothing is shared.
                if(list.get(p).getPostImgLists().size()!=0){
                    ShareUtils.share(noTitleDialog,context,"星河社",list.get(p).getContent(),UrlUtil.IMAGEPATH+list.get(p).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + list.get(p).getPostId(),QQ.NAME,"4","");
                }else{
                    Toast.makeText(context, "不符合分享格式标准", Toast.LENGTH_LONG).show();
                }
            }
        });
        //qq空间
        View qzoneshare = share_view.findViewById(R.id.share_qqzone);
        qzoneshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(p).getPostImgLists().size()!=0){
                    ShareUtils.share(noTitleDialog,context,"星河社",list.get(p).getContent(),UrlUtil.IMAGEPATH+list.get(p).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + list.get(p).getPostId(),QZone.NAME,"4","");
                }else{
                    Toast.makeText(context, "不符合分享格式标准", Toast.LENGTH_LONG).show();
                }
            }
        });
        //微信
        View wxshare = share_view.findViewById(R.id.share_weixin);
        wxshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wechat is the only platform that still shares without an image; it then passes
                // IMAGEPATH alone as the image URL and an empty title.
                if(list.get(p).getPostImgLists().size()>0){
                    ShareUtils.share(noTitleDialog,context,"",list.get(p).getContent(),UrlUtil.IMAGEPATH+list.get(p).getPostImgLists().get(0).getImgUrl(), shareUrl + "postId=" + list.get(p).getPostId(),Wechat.NAME,"4","");
                }else{
                    ShareUtils.share(noTitleDialog,context,"",list.get(p).getContent(),UrlUtil.IMAGEPATH+"", shareUrl + "postId=" + list.get(p).getPostId(),Wechat.NAME,"4","");
                }
            }
        });
        //微信朋友圈
        View wxfri = share_view.findViewById(R.id.share_friend);
        wxfri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(p).getPostImgLists().size()!=0){
                    ShareUtils.share(noTitleDialog,context,"星河社",list.get(p).getContent(), UrlUtil.IMAGEPATH+list.get(p).getPostImgLists().get(0).getImgUrl(),shareUrl + "postId=" + list.get(p).getPostId(),WechatMoments.NAME,"4","");
                }else{
                    Toast.makeText(context, "不符合分享格式标准", Toast.LENGTH_LONG).show();
                }
            }
        });
        //微博
        View wbshare = share_view.findViewById(R.id.share_weibo);
        wbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(p).getPostImgLists().size()!=0){
                    ShareUtils.share(noTitleDialog,context,"星河社",list.get(p).getContent(), UrlUtil.IMAGEPATH+list.get(p).getPostImgLists().get(0).getImgUrl(),shareUrl + "postId=" + list.get(p).getPostId(),SinaWeibo.NAME,"4","");
                }else{
                    Toast.makeText(context, "不符合分享格式标准", Toast.LENGTH_LONG).show();
                }
            }
        });
        //取消
        View closeshare = share_view.findViewById(R.id.iv_close);
        closeshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; nothing else is cleaned up.
                noTitleDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is shown before it is returned, so ShareDialog attaches its listeners while it is
     * already on screen.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Caches the row's view lookups and is stored as the row view's tag, so findViewById runs only
     * when a row is first inflated.
     */
    class ViewHolder{
        TextView darenadapter_content;
        TextView darenadapter_name;
        TextView darenadapter_time;
        TextView darenadapter_looknum;
        CircleImageView darenadapter_image;
        NoScrollGridView darenadapter_gridview;
        ImageView darenadapter_collect;
        ImageView darenadapter_comment;
        ImageView darenadapter_zan;
        ImageView darenadapter_share;
        ImageView darenadapter_cancelzan;
        ImageView darenadapter_cancelcollect;
        ImageView user_level;
        LinearLayout darenadapter_linear;
        TextView darenadapter_collectNum;
        TextView darenadapter_commentNum;
        TextView darenadapter_zanNum;
    }
    /**
     * Holds one grid cell's image and a marker view whose tag records whether the cell has already
     * loaded its image.
     */
    class DaRenShowViewHoder {
        private ImageView daren_posted_mine_grid;
        private View view_daren_posted_mine_tag;
    }
    /**
     * Adapter for the nested image grid, backed by the full image URLs built in getView.
     */
    private class MydarenGridAdapter extends BaseAdapter {
        private ArrayList<String> postImg;

        public MydarenGridAdapter(ArrayList<String> postImg) {
            this.postImg = postImg;
        }

        @Override
        public int getCount() {
            // A null URL list gives an empty grid instead of an exception.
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
            View view = convertView;
            if (view == null) {
                view = View.inflate(context, R.layout.daren_grid_item,null);
                darenViewHolder = new DaRenShowViewHoder();
                darenViewHolder.daren_posted_mine_grid = (ImageView) view.findViewById(R.id.iv_daren_grid);
                darenViewHolder.view_daren_posted_mine_tag = view.findViewById(R.id.view_daren_tag);
                // A new cell starts with the marker "pwj", which allows the first image load
                // below.
                darenViewHolder.view_daren_posted_mine_tag.setTag("pwj");// 唯一标识符
                view.setTag(darenViewHolder);
            } else {
                darenViewHolder = (DaRenShowViewHoder) view.getTag();
            }
            // An image loads only when the parent holds exactly position children and the URL list
            // is not null. For example, position 2 loads when two cells are already attached.
            if (parent.getChildCount() == position && null != postImg) {// 最后一条数据且不为空
                // Appending "" turns a null tag into the string "null", so the checks below never
                // see null.
                String viewTag = darenViewHolder.view_daren_posted_mine_tag.getTag()+"";
                // Loads through Glide only if the marker is not empty and not already "daren".
                if (!IsEmptyUtils.isEmpty(viewTag) && !"daren".equals(viewTag)) {// 当有取相片的标记及标签不同时
                    ImageLoadUtil.imageLoad_Glide(darenViewHolder.daren_posted_mine_grid,
                            postImg.get(position));
                }
                // Marks the cell as loaded. A later call for this same cell view that meets the
                // condition above skips the Glide load.
                darenViewHolder.view_daren_posted_mine_tag.setTag("daren");
            }
            return view;
        }
    }

}
