/*
 * Report screen for a post. The user picks one of six reasons and submits it. Two parallel lists
 * of TextViews share index positions 0 to 5. clickItem enlarges the chosen label, shows its marker
 * and records the label's text as the reason. iv_submit posts the post id from the intent extra
 * with that reason, and closes the screen only when the server returns code "0".
 */
package com.jaltavik.jaltavik.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 帖子举报
 */
@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity {

    private static final String TAG = "ReportActivity";
    /**
     * Filled by AndroidAnnotations from the starting intent's extra and sent as "postId".
     */
    @Extra
    String mPostId;
    @ViewById
    TextView tv_rubbish, tv_rubbish_select, tv_eroticism, tv_eroticism_select,
            tv_attack, tv_attack_select, tv_copy, tv_copy_select, tv_sensitive,
            tv_sensitive_select, tv_other, tv_other_select;
    @ViewById
    protected ImageView iv_report_return;
    /**
     * Index i in this list and in mSelectTVList must name the same reason, in the same order as
     * the indexes used in selectReportItem.
     */
    private List<TextView> mSelectContentTVList;
    private List<TextView> mSelectTVList;
    /**
     * Starts as "" and is sent as it stands by iv_submit. Each row tap replaces it.
     */
    private String mReportContent = "";


    @Override
    protected void initViews() {
        initTVList();
    }

    private void initTVList() {
        mSelectContentTVList = new ArrayList<>();
        mSelectContentTVList.add(tv_rubbish);
        mSelectContentTVList.add(tv_eroticism);
        mSelectContentTVList.add(tv_attack);
        mSelectContentTVList.add(tv_copy);
        mSelectContentTVList.add(tv_sensitive);
        mSelectContentTVList.add(tv_other);

        mSelectTVList = new ArrayList<>();
        mSelectTVList.add(tv_rubbish_select);
        mSelectTVList.add(tv_eroticism_select);
        mSelectTVList.add(tv_attack_select);
        mSelectTVList.add(tv_copy_select);
        mSelectTVList.add(tv_sensitive_select);
        mSelectTVList.add(tv_other_select);
    }

    @Click
    protected void iv_report_return() {
        finish();
    }

    /**
     * Maps each row id to its list index. For example, rl_copy gives 3, which selects tv_copy and
     * tv_copy_select. An id not in the switch does nothing.
     */
    @Click({R.id.rl_rubbish, R.id.rl_eroticism, R.id.rl_attack, R.id.rl_copy, R.id.rl_sensitive, R.id.rl_other})
    protected void selectReportItem(View view) {
        switch (view.getId()) {
            case R.id.rl_rubbish:
                clickItem(0);
                break;
            case R.id.rl_eroticism:
                clickItem(1);
                break;
            case R.id.rl_attack:
                clickItem(2);
                break;
            case R.id.rl_copy:
                clickItem(3);
                break;
            case R.id.rl_sensitive:
                clickItem(4);
                break;
            case R.id.rl_other:
                clickItem(5);
                break;
        }
    }

    private void clickItem(int position) {
        // Both loops run only when IsEmptyUtils does not report the lists as empty. Otherwise
        // nothing changes and the reason keeps its old value.
        if (!IsEmptyUtils.isEmpty(mSelectContentTVList, mSelectTVList)) {
            for (int i = 0; i < mSelectContentTVList.size(); i++) {
                TextView textView = mSelectContentTVList.get(i);
                // For position 2, tv_attack becomes 16 and its text becomes the reason, while the
                // other five labels go back to 14.
                if (position == i) {
                    textView.setTextSize(16);
                    mReportContent = textView.getText().toString();
                } else {
                    textView.setTextSize(14);
                }
            }
            // Only the marker at the chosen index is visible. All others are set to GONE, so at
            // most one shows at a time.
            for (int i = 0; i < mSelectTVList.size(); i++) {
                TextView textView = mSelectTVList.get(i);
                if (position == i) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Click
    protected void iv_submit() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("postId", mPostId);
        hashMap.put("reason", mReportContent);
        // Both callbacks touch the toast and finish only inside runOnUiThread.
        OkHttpUtil.post(UrlUtil.REPORT, hashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the error is logged, a failure toast is shown and the screen stays open.
                log(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("举报失败,请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, logged and parsed. Only code "0" shows the success toast
                // and closes; any other reply shows a failure toast.
                String s = response.body().string().toString();
                LogUtils.e("Report", s);
                // Both an HTTP success status and code "0" in the parsed body are needed for ok to
                // be true.
                final boolean ok = response.isSuccessful()
                        && "0".equals(new Gson().fromJson(s, SuccessBean.class).getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            ToastUtil.show("举报失败,请重试");
                            return;
                        }
                        ToastUtil.show("举报成功,等待审核!");
                        finish();
                    }
                });
            }
        });
    }
}
