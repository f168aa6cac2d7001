/*
 * Loads one online survey (a background image, a title and a list of options), lets the user tick
 * options and submits the ticked ones. Two parallel lists drive the screen: list holds the options
 * from the reply, and list2 holds one flag per option. Both lists go to OnLineAdapter, and
 * joinSurvey reads the flags by index, so the two must stay the same length. OkHttp callbacks run
 * off the main thread and switch back with runOnUiThread before touching views or fields. After
 * the submission reply, the result screen opens with data that depends on whether a userId is
 * stored.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.OnLineAdapter;
import com.jaltavik.jaltavik.bean.OnLineBean;
import com.jaltavik.jaltavik.bean.OnLineDataBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.MyListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OnLineExamineActivity extends AppCompatActivity {

    private ImageView online_topimage, online_back;
    private MyListView online_listview;
    private TextView online_textview;
    private RelativeLayout online_rl;
    private Button online_button;
    /**
     * Set by the first successful load; joinSurvey reads the survey id, title and image from it.
     */
    private OnLineBean.DatasBean ob;
    private List<OnLineBean.DatasBean.OptionsBean> list;
    private List<OnLineDataBean> list2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line);

        online_rl = (RelativeLayout) findViewById(R.id.online_rl);

        online_topimage = (ImageView) findViewById(R.id.online_topimage);
        online_back = (ImageView) findViewById(R.id.online_back);

        online_textview = (TextView) findViewById(R.id.online_textview);

        online_listview = (MyListView) findViewById(R.id.online_listview);
        online_button = (Button) findViewById(R.id.online_button);
        online_listview.setDivider(null);
        // The request starts before the listeners are set; a submit tap before the reply arrives
        // returns early in joinSurvey.
        getOnLinedata();

        online_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        online_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinSurvey();
            }
        });


    }

    public void getOnLinedata() {
        final HashMap<String, String> hm = new HashMap<>();
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.ONLINE, hm, new okhttp3.Callback() {
            // Network failures are ignored, so the screen keeps its layout defaults.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the OkHttp thread, since string() does I/O and consumes the
                // body once; parsing and view updates happen on the UI thread.
                final String body = response.body().string();
                final Gson g = new Gson();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ob = g.fromJson(body, OnLineBean.class).getDatas();
                        // No survey in the reply, or the screen is already gone: nothing to show.
                        if (ob == null || isDestroyed()) {
                            return;
                        }
                        // The image URL is IMAGEPATH plus the survey's bgImg, with a placeholder
                        // until it loads.
                        Glide.with(OnLineExamineActivity.this)
                                .load(UrlUtil.IMAGEPATH + ob.getBgImg())
                                .placeholder(R.mipmap.shopping_banner_bg)
                                .centerCrop()
                                .into(online_topimage);
                        online_textview.setText(ob.getTitle());
                        list = ob.getOptions();
                        // list must be assigned first because getdata sizes the flag list from it.
                        list2 = getdata();
                        OnLineAdapter ola = new OnLineAdapter(OnLineExamineActivity.this, list, list2);
                        online_listview.setAdapter(ola);


                    }
                });

            }
        });
    }

    public List<OnLineDataBean> getdata() {

        // Replaces any earlier flags with one false entry per option, so no option starts ticked.
        list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list2.add(new OnLineDataBean(false));
        }
        return list2;
    }


    public void joinSurvey() {
        // Until the survey has loaded there is nothing to answer.
        if (list == null) {
            return;
        }
        final HashMap<String, String> hm = new HashMap<>();
        hm.put("surveyId", ob.getSurveyId());

        final StringBuffer buffer1 = new StringBuffer();
        final StringBuffer buffer2 = new StringBuffer();

        // Ticked options build two ";"-terminated strings, e.g. ticking ids 11 and 13 with serials
        // A and C gives "11;13;" and "A;C;", trimmed below to "11;13" and "A;C".
        for (int i = 0; i < list.size(); i++) {
            if (list2.get(i).isBo()) {
                buffer1.append(list.get(i).getOptionsId() + ";");
                buffer2.append(list.get(i).getSerial() + ";");
            }
        }
        final String string1 = buffer1.toString();
        String string2 = buffer2.toString();
        // With nothing ticked both strings are empty, so the user gets a toast and no request is
        // sent.
        if ("".equals(string1) || "".equals(string2)) {
            Toast.makeText(this, "选项不能为空", Toast.LENGTH_LONG).show();
        } else {
            hm.put("optionsId", string1.substring(0, string1.length() - 1));
            hm.put("serialNum", string2.substring(0, string2.length() - 1));
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);

            OkHttpUtil.post(okHttpClient, UrlUtil.ONLINERESULT, hm, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String body1 = response.body().string();
                    Gson g1 = new Gson();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored userId, the full survey details and the chosen option
                            // ids go to the next screen and into the "online" preferences;
                            // otherwise only the survey id is passed.
                            String userId = SharedPreferencesUtil.getString(OnLineExamineActivity.this, "userId", "");
                            if ("".equals(userId)) {
                                Intent in = new Intent(OnLineExamineActivity.this, OnLineResultActivity.class);
                                in.putExtra("surveyId", ob.getSurveyId());
                                in.putExtra("title", ob.getTitle());
                                in.putExtra("bgImg", ob.getBgImg());
                                in.putExtra("data", string1.substring(0, string1.length() - 1));
                                SharedPreferences mysharedPreferences = getSharedPreferences("online", MODE_PRIVATE);
                                SharedPreferences.Editor editor = mysharedPreferences.edit();
                                editor.putString("onlinedata", string1.substring(0, string1.length() - 1));
                                // commit writes synchronously, so the value is stored before the
                                // next activity starts.
                                editor.commit();
                                startActivity(in);
                            } else {
                                Intent in = new Intent(OnLineExamineActivity.this, OnLineResultActivity.class);
                                in.putExtra("surveyId", ob.getSurveyId());
                                startActivity(in);
                            }

                        }
                    });


                }
            });
        }


    }

    @Override
    protected void onStop() {
        // Finishing on every stop means leaving this screen ends it, so going back from the result
        // screen does not return here.
        finish();
        super.onStop();
    }
}
