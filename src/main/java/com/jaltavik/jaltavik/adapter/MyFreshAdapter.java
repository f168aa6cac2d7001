/*
 * Shows posts in a RecyclerView, each with the author's avatar, name, date, view count, text, an
 * image grid, and like and collect check boxes. A tap on a check box flips the row's flag and
 * count in place and toggles the post id in a pending map. It then sends every pending id to the
 * server in one POST and calls refreshData. Pending maps are emptied when they are sent and
 * refilled when the network fails, so failed toggles ride along with the next tap. Taps run on the
 * main thread, and the failure handlers post back to the main looper, so map changes stay on that
 * thread.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseRecyclerAdapter;
import com.jaltavik.jaltavik.bean.FreshBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.NoScrollGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MyFreshAdapter extends BaseRecyclerAdapter<FreshBean.DatasBean> {
    /**
     * Same list as the one passed to the base constructor; rows are read from it by position
     * rather than through item.
     */
    private List<FreshBean.DatasBean> list;// 接收传递过来的实体类集合
    /**
     * Pending collect toggles: the key is the post id and the value is the post id with a trailing
     * ";".
     */
    private HashMap<String, String> freshpostIdMap = new HashMap<>();
    /**
     * Pending like toggles, in the same shape as freshpostIdMap.
     */
    private HashMap<String, String> freshzanMap = new HashMap<>();
    private Context context;

    public MyFreshAdapter(int layout, Context context, List<FreshBean.DatasBean> list) {
        super(layout, context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindData(BaseRecyclerAdapter.ViewHolder holder, FreshBean.DatasBean item, final int position) {
        // Holds this post's grid images; a new grid adapter wraps them on every bind.
        final List<FreshBean.PostImg> postImgLists = list.get(position).getPostImgLists();
        CircleImageView iv_fresh_circle = holder.getView(R.id.iv_fresh_circle);
        ImageLoadUtil.imageLoad_Glide(iv_fresh_circle, UrlUtil.IMAGEPATH + list.get(position).getPhoto());
        TextView tv_fresh_username = holder.getView(R.id.tv_fresh_username);
        tv_fresh_username.setText(list.get(position).getNickname());
        TextView tv_date = holder.getView(R.id.tv_date);
        tv_date.setText(list.get(position).getCreateDate());
        TextView tv_fresh_read = holder.getView(R.id.tv_fresh_read);
        tv_fresh_read.setText(list.get(position).getViewCount());
        TextView tv_fresh_content = holder.getView(R.id.tv_fresh_content);
        tv_fresh_content.setText(list.get(position).getContent());
        NoScrollGridView fresh_grid = holder.getView(R.id.fresh_grid);

        fresh_grid.setAdapter(new MyFreshGridAdapter(postImgLists));

        //这是点赞和收藏
        CheckBox fresh_cb_zan = holder.getView(R.id.fresh_cb_zan);
        CheckBox fresh_cb_collect = holder.getView(R.id.fresh_cb_collect);
        // Captured at bind time, so the click handler chooses like or unlike from this value, not
        // from the item's current flag.
        final int isLike = item.getIsLike();
        //1是喜欢     0是不喜欢

        if (isLike == 1) {
            // Both branches show the same count text; only the checked state differs.
            fresh_cb_zan.setChecked(true);
            fresh_cb_zan.setText(item.getClickLikeCount());
        } else {
            fresh_cb_zan.setChecked(false);
            fresh_cb_zan.setText(item.getClickLikeCount());
        }

        fresh_cb_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of "7", a tap on an unliked post sets the flag to 1 and the count
                // to "8", and a tap on a liked post sets the count to "6". A count of "0" stays
                // "0". A count that is not a whole number makes parseInt throw
                // NumberFormatException.
                if (isLike == 0) {
                    item.setIsLike(1);
                    String clickLikeCount = item.getClickLikeCount();
                    int i = Integer.parseInt(clickLikeCount);
                    item.setClickLikeCount("" + (i + 1));

                } else {
                    item.setIsLike(0);
                    String clickLikeCount = item.getClickLikeCount();
                    int i = Integer.parseInt(clickLikeCount);
                    if (i > 0) {
                        item.setClickLikeCount("" + (i - 1));
                    }
                }

                // Tapping a post whose toggle is still pending (put back after a failed send)
                // removes it again. The two toggles cancel out and that post is not sent.
                if (freshzanMap.get(item.getPostId()) != null) {
                    freshzanMap.remove(item.getPostId());
                } else {
                    freshzanMap.put(item.getPostId(), item.getPostId() + ";");
                }
                //然后刷新数据
                commitZan();
                // The item's flag and count were already changed above, so the refresh shows them
                // whatever the server later replies.
                refreshData();
            }
        });

        // Captured at bind time like isLike; the collect handler branches on it.
        final int isCollect = item.getIsCollect();
        if (isCollect == 1) {
            fresh_cb_collect.setChecked(true);
            fresh_cb_collect.setText(item.getCollectionCount());
        } else {
            fresh_cb_collect.setChecked(false);
            fresh_cb_collect.setText(item.getCollectionCount());
        }

        fresh_cb_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting adds one to the count, and uncollecting subtracts one but never goes
                // below zero. The collect branch also calls refreshData here, before the map
                // update.
                if (isCollect == 0) {

                    item.setIsCollect(1);
                    String collectionCount = item.getCollectionCount();
                    int i = Integer.parseInt(collectionCount);
                    item.setCollectionCount("" + (i + 1));
                    refreshData();
                } else {
                    item.setIsCollect(0);
                    String collectionCount = item.getCollectionCount();
                    int i = Integer.parseInt(collectionCount);
                    if (i > 0) {
                        item.setCollectionCount("" + (i - 1));
                    }
                }

                // A post that is still pending, put back after a failed send, is removed instead,
                // so the two toggles cancel and nothing goes out for it.
                if (freshpostIdMap.get(item.getPostId()) != null) {
                    freshpostIdMap.remove(item.getPostId());
                } else {
                    freshpostIdMap.put(item.getPostId(), item.getPostId() + ";");
                }

                // Sends everything pending, including toggles restored after an earlier failure.
                commitCollect();
                //然后刷新数据
                refreshData();
            }

        });


    }


    /**
     * Joins every pending collect id into one "postId" value and posts it to the collect URL; does
     * nothing when nothing is pending.
     */
    private void commitCollect() {

        if (freshpostIdMap.values().size() != 0) {
            StringBuffer sb = new StringBuffer();
            // The ids follow HashMap iteration order, which is not defined, so their order in the
            // joined string can vary; posts 12 and 34 give "12;34;" or "34;12;".
            for (Iterator iter = freshpostIdMap.values().iterator(); iter.hasNext(); ) {

                sb.append(iter.next());
            }

            String s = sb.toString();

            // The pending toggles go out once: the map is emptied as they are sent, so a toggle
            // made before the reply goes out alone. A failed send puts its toggles back, to go out
            // with the next toggle.
            final HashMap<String, String> sent = new HashMap<>(freshpostIdMap);
            freshpostIdMap.clear();
            HashMap<String, String> collectMap = new HashMap<>();
            collectMap.put("postId", s);

            // A client is fetched from OkHttpUtil for this context on every commit.
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(context);

            OkHttpUtil.post(okHttpClient, UrlUtil.COLECTCARD, collectMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // onFailure runs off the main thread, so the restore is posted to the main
                    // looper to change the map on the thread the taps use.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (String postId : sent.keySet()) {
                                // If the same post was tapped again while the send was in flight,
                                // the new toggle and the failed one cancel and the post is
                                // removed. Example: the send for 12 fails after 12 was tapped
                                // again and is pending, so 12 is dropped.
                                if (freshpostIdMap.remove(postId) == null) freshpostIdMap.put(postId, sent.get(postId));
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Any response counts as sent, whatever its status; the body is read and
                    // dropped, and nothing is restored.
                    response.body().string();
                }
            });


        }

    }

    /**
     * Works like commitCollect, using the like map and the like URL.
     */
    private void commitZan() {

        // Each value ends with ";", as in commitCollect: posts 12 and 34 pending give "12;34;".
        if (freshzanMap.values().size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (Iterator iter = freshzanMap.values().iterator(); iter.hasNext(); ) {
                sb.append(iter.next());
            }

            String s = sb.toString();
            // Sent once, as in commitCollect; a failed send puts its toggles back.
            final HashMap<String, String> sent = new HashMap<>(freshzanMap);
            freshzanMap.clear();
            HashMap<String, String> likeMap = new HashMap<>();
            likeMap.put("postId", s);

            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(context);

            OkHttpUtil.post(okHttpClient, UrlUtil.PLAYGROUNDLIKE, likeMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (String postId : sent.keySet()) {
                                // Uses the same cancel-or-restore rule as commitCollect.
                                if (freshzanMap.remove(postId) == null) freshzanMap.put(postId, sent.get(postId));
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().string();
                }
            });


        }

    }

    /**
     * Image grid adapter for a single post, wrapping that post's image list.
     */
    class MyFreshGridAdapter extends BaseAdapter {
        private List<FreshBean.PostImg> postImgLists;// 接收传递过来的图片集合

        public MyFreshGridAdapter(List<FreshBean.PostImg> postImgLists) {
            this.postImgLists = postImgLists;
        }

        @Override
        public int getCount() {
            return postImgLists.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {

                // Each cell is inflated once, and its holder is stored in the tag for reuse.
                convertView = View.inflate(context, R.layout.fresh_grid, null);
                viewHolder = new ViewHolder();

                viewHolder.iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
                //只是为了显示
                viewHolder.view_tag = convertView.findViewById(R.id.view_tag);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image loads only when the parent already has exactly position children, that is
            // when this cell is about to be the next child; calls for other positions bind
            // nothing. Example: position 0 with no children attached loads, but position 0 again
            // after three children are attached is skipped.
            if (postImgLists != null && parent.getChildCount() == position) {

                // 已加载过的格子不再重复加载图片
                if (!((String) viewHolder.view_tag.getTag() + "").equals("fresh")) {
                    ImageLoadUtil.imageLoad_Glide(viewHolder.iv_grid, UrlUtil.IMAGEPATH + postImgLists.get(position).getImgUrl());
                }
                // Marks the cell as loaded. A null tag reads as "null" in the check above, so a
                // new cell loads once. The marker stays on a recycled view, so a reused cell skips
                // loading.
                viewHolder.view_tag.setTag("" + "fresh");
            }


            return convertView;
        }
    }

    /**
     * Holds one grid cell's image view and the marker view whose tag records that its image was
     * loaded.
     */
    class ViewHolder {

        private ImageView iv_grid;
        private View view_tag;
    }

}
