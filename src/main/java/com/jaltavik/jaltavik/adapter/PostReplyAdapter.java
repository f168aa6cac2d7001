/*
 * Renders each reply under a post as a RecyclerView row, or the stored header view for the header
 * type. Binding fills avatar, name, date and text, shows an "@target" group only when the reply
 * names a target, and shows the award button only on reward posts when the two stored user-id
 * preferences match. Avatar clicks write that reply's user id into the "UserId" preference and
 * open the personal detail screen; award and reply clicks go to whichever listener was last set
 * through the two setters.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.bean.MessageListBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostReplyAdapter extends BaseRecycleViewAdapter<MessageListBean.DatasBean,PostReplyAdapter.PostReplyHolder>{
    private static final String TAG = "PostReplyAdapter";
    private ReplyListener mReplyRunnable;
    private AwardListener mAwardRunnable;
    public PostReplyAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected PostReplyHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The header type reuses the single stored header view, so only one header row can be
        // backed by it; every other type inflates a fresh reply row.
        return viewType == ITEM_HEADER ? new PostReplyHolder(mHeaderView) : new PostReplyHolder(inflate(R.layout.post_detail_list));
    }

    @Override
    protected void onBindData(PostReplyHolder holder, int position, int viewType) {
        // SharedPreferences keys are case-sensitive, so "UserId" and "userId" are two separate
        // entries; "UserId" is also overwritten by the avatar click below.
        String UserId = SharedPreferencesUtil.getString(mContext, "UserId", "");
        String userId = SharedPreferencesUtil.getString(mContext, "userId", "");
        final MessageListBean.DatasBean datasBean = mDataList.get(position);
        String canReply = datasBean.getUserId();
        String status = datasBean.getStatus();
        String isRewardPost = datasBean.getIsRewardPost();
        // Putting the literal first keeps a null flag on the else path.
        if ("1".equals(isRewardPost)){//奖励帖
            // Example: "userId" holds "7" and "UserId" holds "7", so the award button shows; after
            // tapping an avatar for user "9", later binds compare "7" with "9" and hide it.
            if (userId.equals(UserId)){//如果是自己的跳转信息
                holder.ll_posted_detail_shang.setVisibility(View.VISIBLE);
            }else if (!userId.equals(UserId)){
                holder.ll_posted_detail_shang.setVisibility(View.GONE);
            }
        }else {
            // Every branch sets visibility, so a recycled holder never keeps the previous row's
            // award button.
            holder.ll_posted_detail_shang.setVisibility(View.GONE);
        }
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getUserPhoto()).placeholder(R.mipmap.head_bg).into(holder.iv_message_list_circle);
        holder.iv_message_list_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the activity starts, so the detail screen can read it
                // from the shared "UserId" entry.
                SharedPreferencesUtil.putString(mContext,"UserId",datasBean.getUserId());
                mContext.startActivity(new Intent(mContext, PersonalDetailActivity_.class));
            }
        });
        holder.tv_message_username.setText(datasBean.getNickname());
        holder.tv_message_date.setText(datasBean.getCreateDate());
        holder.tv_message_detail.setText(datasBean.getContent());
        String targetNickname = datasBean.getTargetNickname();
        // The four views form one "@name" group and change together; the else branch resets them
        // for recycled holders.
        if (!isEmpty(targetNickname)){
            holder.tv_at.setVisibility(View.VISIBLE);
            holder.tv_targetname.setVisibility(View.VISIBLE);
            holder.tv_fuhao.setVisibility(View.VISIBLE);
            holder.tv_post_reply_other.setVisibility(View.VISIBLE);
            holder.tv_targetname.setText(targetNickname);
        }else {
            holder.tv_at.setVisibility(View.GONE);
            holder.tv_targetname.setVisibility(View.GONE);
            holder.tv_fuhao.setVisibility(View.GONE);
            holder.tv_post_reply_other.setVisibility(View.GONE);
        }
        // Both lambdas capture this bind's bean and position, so a callback reports the row as it
        // was at bind time.
        holder.ll_posted_detail_shang.setOnClickListener(v -> {
            // With no award listener set, isEmpty decides whether the click is dropped instead of
            // invoked.
            if (!isEmpty(mAwardRunnable)){
                mAwardRunnable.AwardSomeOne(datasBean,position);
            }
        });
        holder.ll_post_detail_reply.setOnClickListener(v -> {
            if (!isEmpty(mReplyRunnable)){
                mReplyRunnable.ReplySomeOne(datasBean,position);
            }
        });
    }

    /**
     * Each field is looked up once when the holder is built.
     */
    public class PostReplyHolder extends BaseRecycleViewHolder {
        public TextView tv_message_username = $(R.id.tv_message_username);
        public TextView tv_message_date = $(R.id.tv_message_date);
        public TextView tv_message_detail = $(R.id.tv_message_detail);
        public TextView tv_award = $(R.id.tv_award);
        public TextView tv_post_reply = $(R.id.tv_post_reply);
        public CircleImageView iv_message_list_circle = $(R.id.iv_message_list_circle);
        public TextView tv_at = $(R.id.tv_at);
        public TextView tv_targetname = $(R.id.tv_targetname);
        public TextView tv_fuhao = $(R.id.tv_fuhao);
        public LinearLayout ll_posted_detail_shang = $(R.id.ll_posted_detail_shang);
        public LinearLayout ll_post_detail_reply = $(R.id.ll_post_detail_reply);
        public TextView tv_post_reply_other = $(R.id.tv_post_reply_other);
        public PostReplyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ReplyListener{
        void ReplySomeOne(MessageListBean.DatasBean bean,int position);
    }
    /**
     * Only one reply listener is kept; a later call replaces the earlier one.
     */
    public void setOnReplyListener(ReplyListener ReplyListener){
        this.mReplyRunnable = ReplyListener;
    }

    public interface AwardListener{
        void AwardSomeOne(MessageListBean.DatasBean bean,int position);
    }
    /**
     * Only one award listener is kept; a later call replaces the earlier one.
     */
    public void setOnAwardListener(AwardListener AwardListener){
        this.mAwardRunnable = AwardListener;
    }
}
