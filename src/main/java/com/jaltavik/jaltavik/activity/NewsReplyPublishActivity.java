/*
 * Composes either a comment on the news item whose id is stored under "newsId" or a reply to
 * another comment. The mode depends only on whether both "newsTargetName" and "newsTargetUserId"
 * are non-empty in shared preferences; it sets the title and button text and the target fields
 * sent. Publishing needs a stored token and non-blank text. On a "0" response it posts the result
 * on RxBus, which the news details screen listens for so it can refetch, and then it closes.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RequestResultBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;

public class NewsReplyPublishActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView iv_reply_return;
    private EditText et_reply_content;
    private TextView tv_publish, title_publish_reply;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_publish_acitvity);
        title_publish_reply = (TextView) findViewById(R.id.title_publish_reply);
        iv_reply_return = (ImageView) findViewById(R.id.iv_reply_return);
        iv_reply_return.setOnClickListener(this);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        tv_publish.setOnClickListener(this);
        et_reply_content = (EditText) findViewById(R.id.et_reply_content);
        et_reply_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty; only the button colour changes, the
                // button stays clickable, and onClick repeats the check.
                if (!TextUtils.isEmpty(et_reply_content.getText().toString().trim())) {
                    tv_publish.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_publish.setTextColor(getResources().getColor(R.color.send_reply_message));
                }
            }
        });
        changeTitle();
    }

    private void changeTitle() {
        String newsTargetName = SharedPreferencesUtil.getString(this, "newsTargetName", "");
        String newsTargetUserId = SharedPreferencesUtil.getString(this, "newsTargetUserId", "");
        // If either key is blank the screen acts as a new comment, matching the rule sendReply
        // uses for the target fields.
        if (TextUtils.isEmpty(newsTargetName) || TextUtils.isEmpty(newsTargetUserId)) {
            title_publish_reply.setText("发表评论");
            tv_publish.setText("发表");
        } else {
            title_publish_reply.setText("回复评论");
            tv_publish.setText("回复");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reply_return:
                finish();
                break;
            case R.id.tv_publish:
                // The token is checked before the content, so a logged-out user goes to login and
                // the typed text remains in place.
                String token = SharedPreferencesUtil.getString(this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    if (!TextUtils.isEmpty(et_reply_content.getText().toString().trim())) {
                        sendReply();
                    } else {
                        ToastUtil.show(this, "评论内容不能为空");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

        }

    }

    private void sendReply() {
        // All values are read from preferences at send time rather than when the screen opens.
        String newsId = SharedPreferencesUtil.getString(this, "newsId", "");
        String nickName = SharedPreferencesUtil.getString(this, "nickName", "");
        String userPhoto = SharedPreferencesUtil.getString(this, "userPhoto", "");
        String newsTargetName = SharedPreferencesUtil.getString(this, "newsTargetName", "");
        String newsTargetUserId = SharedPreferencesUtil.getString(this, "newsTargetUserId", "");
        // With no stored news id, nothing is sent and the screen stays open.
        if (!TextUtils.isEmpty(newsId)) {
            HashMap<String, Object> sendReplyMap = new HashMap<>();
            if (!TextUtils.isEmpty(newsTargetName) && !TextUtils.isEmpty(newsTargetUserId)) {
                // Both target fields are needed for a reply; otherwise empty strings are sent, so
                // the keys are always present in the request.
                sendReplyMap.put("targetUserId", newsTargetUserId);
                sendReplyMap.put("targetNickname", newsTargetName);
            } else {
                sendReplyMap.put("targetUserId", "");
                sendReplyMap.put("targetNickname", "");
            }
            // The trimmed text is sent, so "  hi " goes out as "hi".
            sendReplyMap.put("content", et_reply_content.getText().toString().trim());
            // The news id is sent under the key postId.
            sendReplyMap.put("postId", newsId);
            sendReplyMap.put("nickname", nickName);
            sendReplyMap.put("type", "5");//5是评论资讯
            sendReplyMap.put("userPhoto", userPhoto);
            OkHttpUtil.post_execute(UrlUtil.SENDMESSAGE, sendReplyMap, new BaseHttpCallBack() {
                @Override
                protected void parseData(Gson gson, String result) {
                    RequestResultBean requestResultBean = gson.fromJson(result, RequestResultBean.class);
                    // Any code other than "0" leaves the screen open with no message.
                    if ("0".equals(requestResultBean.getCode())) {
                        // The result is posted before finish so subscribers such as the details
                        // screen refetch.
                        RxBus.getDefault().post(requestResultBean);
                        finish();
                    }
                }
            });
        }
    }
}
