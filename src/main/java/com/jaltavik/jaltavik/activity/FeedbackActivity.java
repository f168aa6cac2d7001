/*
 * Sends the text typed into the feedback box to the feedback endpoint when the send area is
 * clicked, with views bound by AndroidAnnotations. Empty input is rejected with a toast before any
 * request. A reply with code "0" shows a success toast and closes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.feedback_activity)
public class FeedbackActivity extends BaseActivity {


    @ViewById
    RelativeLayout rl_send;
    @ViewById
    ImageView feedback_return;
    @ViewById
    EditText et_feedback;

    @Override
    protected void initViews() {
    }

    @Click
    protected void feedback_return() {/*返回*/
        finish();
    }

    @Click
    protected void rl_send() {/*发送*/
        // Only an exactly empty string is rejected. Text made only of spaces is sent as it is.
        if ("".equals(et_feedback.getText().toString())) {
            toast("反馈的内容不能为空哦");
        } else {

            HashMap<String, Object> feedbackMap = new HashMap<>();
            feedbackMap.put("content", et_feedback.getText().toString());
            OkHttpUtil.post_execute(UrlUtil.FEEDBACK, feedbackMap, new BaseHttpCallBack(mActivity) {
                @Override
                protected void parseData(Gson gson, String result) {
                    SuccessBean successBean = parseDataInActivity(result, SuccessBean.class);
                    // Any other code leaves the screen open with the text kept, so the user can
                    // send again.
                    if ("0".equals(successBean.getCode())) {
                        toast("意见反馈成功");
                        finish();
                    }
                }
            });
        }
    }
}
