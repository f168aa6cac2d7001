/*
 * Shows the results of one survey, taking the survey id, title, header image path and option texts
 * from the launching intent. surveyResult posts the survey id and fills the list on the UI thread,
 * choosing between two adapters by whether a user id is stored. The header bar's background fades
 * from transparent to opaque as the page scrolls down through the bar's own height. The scroll
 * listener is attached only after the first layout has measured that height.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.NoLoginSurveyResultAdapter;
import com.jaltavik.jaltavik.adapter.SurveyResultAdapter;
import com.jaltavik.jaltavik.bean.SurveyResultBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.MyListView;
import com.jaltavik.jaltavik.view.ObservableScrollView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Implementing ScrollViewListener lets the scroll view report each new offset to onScrollChanged
 * once it is registered in onCreate.
 */
public class OnLineResultActivity extends AppCompatActivity implements ObservableScrollView.ScrollViewListener{

    private Intent intent;
    private ObservableScrollView onlineresult_scrollview;
    private RelativeLayout onlineresult_relative;
    private ImageView onlineresult_topimage;
    private ImageView onlineresult_back;
    private TextView onlineresult_title;
    private TextView onlineresult_titles;//跟着滚动的标题
    /**
     * Height of the header bar in pixels, measured once after the first layout, and used as the
     * full range of the fade in onScrollChanged.
     */
    private int relayHeight;
    private TextView onlineresult_agree;
    private MyListView onlineresult_listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_result);

        onlineresult_scrollview= (ObservableScrollView) findViewById(R.id.onlineresult_scrollview);
        onlineresult_relative= (RelativeLayout) findViewById(R.id.onlineresult_relative);
        onlineresult_scrollview.scrollTo(0,0);
        onlineresult_topimage= (ImageView) findViewById(R.id.onlineresult_topimage);
        onlineresult_back= (ImageView) findViewById(R.id.onlineresult_back);
        onlineresult_title= (TextView) findViewById(R.id.onlineresult_title);
        onlineresult_titles= (TextView) findViewById(R.id.onlineresult_titles);
        onlineresult_agree= (TextView) findViewById(R.id.onlineresult_agree);
        onlineresult_listview= (MyListView) findViewById(R.id.onlineresult_listview);

        // A null divider removes the separator lines between result rows.
        onlineresult_listview.setDivider(null);

        intent=getIntent();
        // The image URL is the IMAGEPATH prefix followed by the intent's "bgImg" path.
        ImageLoadUtil.imageLoad_Glide(onlineresult_topimage, UrlUtil.IMAGEPATH+intent.getStringExtra("bgImg"));
        onlineresult_title.setText(intent.getStringExtra("title"));
        onlineresult_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request starts before layout; its callback runs on an OkHttp thread and posts all
        // view updates back to the UI thread.
        surveyResult();

        ViewTreeObserver viewTreeObserver = onlineresult_relative.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read only once.
                onlineresult_relative.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                relayHeight = onlineresult_relative.getHeight();
                // Registering the scroll listener only here means onScrollChanged never runs with
                // relayHeight still 0.
                onlineresult_scrollview.setScrollViewListener(OnLineResultActivity.this);
            }
        });
    }

    //得到调查结果
    public void surveyResult(){
        HashMap<String, String> hm=new HashMap<>();
        hm.put("surveyId",intent.getStringExtra("surveyId"));

        OkHttpClient okHttpClient= OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.SURVEYRESULT , hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnLineResultActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                // The body is read into a final string on the callback thread, so the UI-thread
                // Runnable below only parses text and does no network I/O.
                final String body=response.body().string();
                final Gson g=new Gson();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty stored "userId" is treated as not logged in.
                        String  userId= SharedPreferencesUtil.getString(OnLineResultActivity.this,"userId","");
                        if("".equals(userId)){
                            // Prefixing "" turns allNum into a String, so setText never receives a
                            // bare number that would be read as a resource id.
                            onlineresult_agree.setText(""+g.fromJson(body, SurveyResultBean.class).getDatas().getAllNum());
                            List<SurveyResultBean.DatasBean.ResultBean> list=g.fromJson(body, SurveyResultBean.class).getDatas().getResult();
                            // The intent's "data" extra is split on literal semicolons into option
                            // labels, e.g. "Yes;No;Maybe" becomes three entries.
                            String[] splitData=intent.getStringExtra("data").split("\\;");
                            NoLoginSurveyResultAdapter sra=new NoLoginSurveyResultAdapter(OnLineResultActivity.this,list,splitData);
                            onlineresult_listview.setAdapter(sra);
                        }else{
                            onlineresult_agree.setText(""+g.fromJson(body, SurveyResultBean.class).getDatas().getAllNum());
                            List<SurveyResultBean.DatasBean.ResultBean> list=g.fromJson(body, SurveyResultBean.class).getDatas().getResult();
                            // When logged in, the user's own chosen options are passed to the
                            // adapter alongside the totals, instead of the option labels from the
                            // intent.
                            List<SurveyResultBean.DatasBean.UserOptionBean> userList=g.fromJson(body, SurveyResultBean.class).getDatas().getUserOption();
                            SurveyResultAdapter sra=new SurveyResultAdapter(OnLineResultActivity.this,list,userList);
                            onlineresult_listview.setAdapter(sra);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, it scrolls back to the top, where the
        // header is transparent.
        onlineresult_scrollview.smoothScrollTo(0, 0);
        super.onResume();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        // At the top, the bar is transparent and the extra title that follows the scroll is
        // hidden.
        if(y <= 0) {
            onlineresult_relative.setBackgroundColor(Color.TRANSPARENT);
            onlineresult_titles.setVisibility(View.GONE);
        } else{
            onlineresult_titles.setVisibility(View.VISIBLE);
            if(y > 0 && y <=relayHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
                // Worked example: with relayHeight 200 and y 50, the scale is 0.25 and alpha is
                // 63.75, cast to 63. At y equal to 200, alpha reaches the full 255.
                float scale = (float) y / relayHeight;
                float alpha = (255 * scale);
                onlineresult_relative.setBackgroundColor(Color.argb((int) alpha, 52, 178, 253));
            } else {    //滑动到banner下面设置普通颜色
                // Once the page has scrolled past the bar's height, the bar uses the solid
                // title_color instead of the computed fade.
                onlineresult_relative.setBackgroundColor(getResources().getColor(R.color.title_color));
            }
        }
    }
}
