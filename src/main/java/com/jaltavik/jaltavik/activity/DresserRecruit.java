/*
 * Shows a recruitment screen and, when the join image is tapped, decides where to send the user.
 * onCreate starts two asynchronous requests at once: daRenState fills drsb, and getUserMessage
 * fills user and ucb. Both fields are set on the UI thread when the responses arrive. getUserInfo
 * reads those fields on a tap, so a tap before both responses arrive, or after a failed request,
 * finds them null and shows 数据异常. A tap fetches user info again and rejects users whose school is
 * empty. It then routes by authStatus and drsb's status to a message, success or fail screen, a
 * toast or an auth dialog.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenStateBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.UserCenterBean;
import com.jaltavik.jaltavik.dialogfragment.Auth_StatusCharDialogFragment;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DresserRecruit extends AppCompatActivity {
    /**
     * Read only in onCreate, so a login started from this screen is seen only after the activity
     * is created again.
     */
    private String userId;
    /**
     * Whole parsed GETUSERINFO response; its code must be "0" before any routing by authStatus.
     */
    private UserCenterBean user;
    /**
     * The datas part of the same response; its authStatus picks the branch in getUserInfo.
     */
    private UserCenterBean.DatasBean ucb;
    /**
     * Holds the status, className and failCause that getUserInfo routes on; it stays null until
     * daRenState gets a response.
     */
    private DoyenStateBean.DatasBean drsb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_ren_zhao_mu);

        ImageView darenzhaomu_back = (ImageView) findViewById(R.id.back);
        ImageView darenzhaomu_join = (ImageView) findViewById(R.id.darenzhaomu_join);
        // An empty saved userId means not logged in.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        //设置标题名
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("X货招募");
        // Both requests run in parallel and finish in any order; nothing here waits for them.
        daRenState();
        getUserMessage();
        //返回
        darenzhaomu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        darenzhaomu_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a userId the user goes to LoginActivity and no network check is made.
                if ("".equals(userId)) {
                    Intent in = new Intent(DresserRecruit.this, LoginActivity.class);
                    startActivity(in);
                } else {
                    getUserInfo();
                }
            }
        });
    }

    /**
     * 网络请求达人状态
     */
    public void daRenState() {
        final OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        final String userId = SharedPreferencesUtil.getString(this, "userId", "");
        // The saved userId is sent as otherUserId, and an empty string is sent as-is when logged
        // out.
        hm.put("otherUserId", userId);
        OkHttpUtil.post(ohc, UrlUtil.DARENSTATE, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; parsing and the field write happen
                // on the UI thread, where the click handler also runs.
                final String body = response.body().string();
                DresserRecruit.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        DoyenStateBean daRenState = g.fromJson(body, DoyenStateBean.class);
                        drsb = daRenState.getDatas();
                    }
                });
            }
        });
    }

    public void getUserMessage() {
        HashMap<String, String> hm = new HashMap<>();
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        // Posts an empty parameter map to the same endpoint that getUserInfo calls.
        OkHttpUtil.post(okHttpClient, UrlUtil.GETUSERINFO, hm, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final Gson g = new Gson();
                DresserRecruit.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        user = g.fromJson(body, UserCenterBean.class);
                        // ucb is the datas object of the same body that user was parsed from.
                        ucb = g.fromJson(body, UserCenterBean.class).getDatas();
                    }
                });

            }
        });
    }

    /**
     * Uses post_execute with BaseHttpCallBack, whose parseData receives the result string. Checks
     * run in this order: empty school, then user/ucb missing or code not "0", then authStatus.
     */
    private void getUserInfo() {
        HashMap<String, Object> userinfoMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack(this) {

            @Override
            protected void parseData(Gson gson, String result) {

                PersonalnfoBean personalnfoBean = gson.
                        fromJson(result, PersonalnfoBean.class);
                PersonalnfoBean.DatasBean datasBean = personalnfoBean.getDatas();
                String info = datasBean.getSchool();
                if ("".equals(info)) {
                    Toast.makeText(DresserRecruit.this, "非学生用户，不能报名", Toast.LENGTH_LONG).show();
                } else {
                    if (user != null && ucb != null && "0".equals(user.getCode())) {
                        if ("3".equals(ucb.getAuthStatus())) {
                            // A null drsb means daRenState has not answered or has failed.
                            if (drsb == null) {
                                Toast.makeText(DresserRecruit.this, "数据异常", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // A null status is handled like "0": DresserMessageActivity is opened
                            // with the userId.
                            if (drsb.getStatus() != null) {
                                String state = drsb.getStatus();
                                if (state.equals("0")) {
                                    Intent intent = new Intent(DresserRecruit.this, DresserMessageActivity.class);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
                                } else if (state.equals("1")) {
                                    Intent intent = new Intent(DresserRecruit.this, ExamineSuccessActivity.class);
                                    intent.putExtra("className", drsb.getClassName());
                                    startActivity(intent);
                                    // Only the "1" case finishes this screen; a status other than
                                    // "0", "1" or "2" does nothing.
                                    DresserRecruit.this.finish();
                                } else if (state.equals("2")) {
                                    Intent intent = new Intent(DresserRecruit.this, ExamineFailActivity.class);
                                    intent.putExtra("failCause", drsb.getFailCause());
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(DresserRecruit.this, DresserMessageActivity.class);
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                            }
                        } else if ("2".equals(ucb.getAuthStatus())) {
                            Toast.makeText(DresserRecruit.this, "实名认证中，请耐心等候...", Toast.LENGTH_LONG).show();
                        } else {
                            Auth_StatusCharDialogFragment authStatusCharDialogFragment = new Auth_StatusCharDialogFragment();
                            authStatusCharDialogFragment.show(DresserRecruit.this.getFragmentManager(), "auth_status");
                        }
                    } else {
                        Toast.makeText(DresserRecruit.this, "数据异常", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
