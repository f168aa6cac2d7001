/*
 * Runs a timed tap game for a coin reward. onCreate parses a countdown string from the intent,
 * shows it and starts one-second ticks, while two strips of images scroll without end. Timers fire
 * on background threads and post to Handlers, which update views on the main thread. Once logged
 * in, each tap on goldrush_click moves two figures toward each other by a random step. When the
 * total reaches 400 the result is posted to the server, and a dialog shows the amount if the reply
 * marks a prize. Flags in the "sp" and "mydistances1" preference files gate the heart burst and
 * the race's end; onStop clears both.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MeGoldRushBean;
import com.jaltavik.jaltavik.dialogfragment.Gold_RushDialogFragment;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GoldRushActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Left strip's scroll offset in pixels, grown by leftHandler.
     */
    private int number = 0;//控制图片轮播的参数
    /**
     * Right strip's scroll offset in pixels, grown by rightHandler.
     */
    private int numberRight = 0;
    private TextView goldrush_hours;//小时
    private TextView goldrush_minutes;//分钟
    private TextView goldrush_second;//秒
    private RelativeLayout relative_boy;//动画
    private ImageView goldrush_heart;//粒子喷出动画的心
    private ImageView goldrush_click;//点击动画
    private HorizontalScrollView goldrush_lef, goldrush_right;
    private LinearLayout goldrush_lef_ll, goldrush_right_ll;//装载图片的LinearLayout
    /**
     * leftTimer and rightTimer tick every 100 ms to scroll the strips; timer ticks each second for
     * the countdown.
     */
    private Timer leftTimer, rightTimer, timer;
    private RelativeLayout relative_gril;
    private String userId;
    private Animation clickAnim;
    private Animation heartAnim;
    /**
     * Set from the server's reply in goldRush.
     */
    private MeGoldRushBean goldRushBean;
    /**
     * minutes, seconds and hours are the text parts cut from the countdown extra in onCreate.
     */
    private String minutes;//分钟用于运算
    private String seconds;//秒用于运算
    private String hours;
    /**
     * minutesnum and secondnum are the live counters that starttimer and countdownHandler count
     * down.
     */
    private int minutesnum; //分钟
    private int secondnum;//秒

    /**
     * Total race distance so far; reaching 400 ends the race.
     */
    private int count = 0;
    /**
     * x and y stay 0 until heartHandler runs, so a burst before then starts near the screen
     * corner.
     */
    private int x;//粒子的横坐标
    private int y;//粒子的纵坐标
    /**
     * Start point of the next race step, in pixels.
     */
    private int fromx = 0;


    /**
     * arg1 is the new seconds value that starttimer has already wrapped from -1 to 59. A wrap to
     * 59 takes one minute off, so 1:00 becomes 0:59. A wrap that leaves minutesnum at -1 means
     * zero has passed, so the screen shows 0:0, the timer stops and the tap button (disabled
     * before the start) can be tapped. Hours are never counted down here.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This local count hides the race's count field.
            int count = msg.arg1;
            if (count == 59) {
                minutesnum = minutesnum - 1;
            }
            if (count == 59 && minutesnum == -1) {
                goldrush_second.setText("0");
                goldrush_minutes.setText("0");
                // A cancelled Timer cannot be scheduled again; starttimer makes a new one each
                // time.
                stoptimer();
                goldrush_click.setClickable(true);
            } else {
                goldrush_second.setText(count + "");
                goldrush_minutes.setText(minutesnum + "");
            }


            super.handleMessage(msg);
        }
    };

    /**
     * Created while the activity is constructed, on the main thread, so handleMessage may touch
     * views.
     */
    Handler leftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // number is used only here; rightHandler keeps its own offset in numberRight. Each
            // handler adds 100 on its own 100 ms timer.
            number += 100;
            goldrush_lef.smoothScrollTo(number, 0);
            goldrush_lef_ll.getMeasuredWidth();
            // The strip loops: with a 3000 px wide row, the tick at 3100 passes the width and the
            // view jumps back to 0.
            if (number > goldrush_lef_ll.getMeasuredWidth()) {
                goldrush_lef.scrollTo(0, 0);
                number = 0;
            }

        }
    };
    /**
     * Mirrors leftHandler for the right strip, using numberRight.
     */
    Handler rightHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            numberRight += 100;
            goldrush_right.smoothScrollTo(numberRight, 0);
            goldrush_right_ll.getMeasuredWidth();
            if (numberRight > goldrush_right_ll.getMeasuredWidth()) {
                goldrush_right.scrollTo(0, 0);
                numberRight = 0;
            }
        }
    };
    /**
     * Records the heart's screen position as the origin for divergenceheart's burst; it runs once,
     * from the delayed timer in onCreate.
     */
    Handler heartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int[] location = new int[2];
            goldrush_heart.getLocationOnScreen(location);
            x = location[0];
            y = location[1];
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rush);
        ImageView goldrush_back = (ImageView) findViewById(R.id.back);
        goldrush_minutes = (TextView) findViewById(R.id.goldrush_minutes);
        goldrush_hours = (TextView) findViewById(R.id.goldrush_hours);
        goldrush_second = (TextView) findViewById(R.id.goldrush_second);
        TextView goldrush_count = (TextView) findViewById(R.id.goldrush_count);
        relative_boy = (RelativeLayout) findViewById(R.id.relative_boy);//男
        goldrush_heart = (ImageView) findViewById(R.id.goldrush_heart);
        goldrush_click = (ImageView) findViewById(R.id.goldrush_click);
        goldrush_lef = (HorizontalScrollView) findViewById(R.id.goldrush_lef);
        goldrush_right = (HorizontalScrollView) findViewById(R.id.goldrush_right);
        relative_gril = (RelativeLayout) findViewById(R.id.relative_gril);//女
        goldrush_lef_ll = (LinearLayout) findViewById(R.id.goldrush_lef_ll);//左边的背景图片机计数的整个LinearLayout
        goldrush_right_ll = (LinearLayout) findViewById(R.id.goldrush_right_ll);//右边的背景图片机计数的整个LinearLayout
        TextView layout_tv = (TextView) findViewById(R.id.title);
        layout_tv.setText("抢伊甸币");
        // Clicks on views other than back and goldrush_click reach onClick but match no case and
        // do nothing.
        goldrush_back.setOnClickListener(this);
        goldrush_minutes.setOnClickListener(this);
        goldrush_second.setOnClickListener(this);
        goldrush_count.setOnClickListener(this);
        relative_boy.setOnClickListener(this);
        goldrush_heart.setOnClickListener(this);
        goldrush_click.setOnClickListener(this);
        goldrush_lef.setOnClickListener(this);
        goldrush_right.setOnClickListener(this);
        relative_gril.setOnClickListener(this);

        // One-shot timer: it fires after 500 ms, posts to heartHandler and cancels itself.
        final Timer timers = new Timer();
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                heartHandler.sendMessage(heartHandler.obtainMessage(1));
                timers.cancel();
            }
        }, 500);
        Intent intent = getIntent();
        // code and countdown must be present, since equals and length on null throw
        // NullPointerException.
        String code = intent.getStringExtra("code");
        final String countdown = intent.getStringExtra("countdown");
        String surplusNumber = intent.getStringExtra("surplusNumber");
        goldrush_count.setText(surplusNumber);
        // Before the start, countdown is [m]mss. For example, "1230" gives 12:30, "945" gives 9:45
        // and "7" gives 0:7. The tap button stays disabled until the countdown ends.
        if (code.equals("活动未开始")) {
            goldrush_click.setClickable(false);

            if (countdown.length() == 4) {
                minutes = countdown.substring(0, 2);
                seconds = countdown.substring(2, 4);
                getData();
            }


            if (countdown.length() == 3) {
                minutes = countdown.substring(0, 1);
                seconds = countdown.substring(1, 3);
                getData();
            }
            if (countdown.length() == 2) {
                minutes = "0";
                seconds = countdown.substring(0, 2);
                getData();

            }
            // A single digit is below 60, so it is parsed directly without getData's range step.
            if (countdown.length() == 1) {
                minutes = "0";
                seconds = countdown.substring(0, 1);
                minutesnum = Integer.parseInt(minutes);

                secondnum = Integer.parseInt(seconds);
            }
            goldrush_minutes.setText(minutes);
            goldrush_second.setText(seconds);
            // Starts the one-second ticks; the tap button stays disabled until countdownHandler
            // sees the end.
            starttimer();
        } else {
            // After the start, countdown is [h]hmmss. For example, "10502" gives hours "1"; "05"
            // is parsed to minutes "5", dropping the zero; seconds stay "02".
            if (countdown.length() == 6) {
                hours = countdown.substring(0, 2);
                String str = countdown.substring(2, 4);
                int number = Integer.parseInt(str);
                minutes = number + "";
                seconds = countdown.substring(4, 6);
                getData();
            }

            if (countdown.length() == 5) {
                hours = countdown.substring(0, 1);
                String str = countdown.substring(1, 3);
                int number = Integer.parseInt(str);
                minutes = number + "";
                seconds = countdown.substring(3, 5);
                getData();
            }

            if (countdown.length() == 4) {
                hours = "0";
                minutes = countdown.substring(0, 2);
                seconds = countdown.substring(2, 4);
                getData();
            }


            if (countdown.length() == 3) {
                hours = "0";
                minutes = countdown.substring(0, 1);
                seconds = countdown.substring(1, 3);
                getData();
            }
            if (countdown.length() == 2) {
                hours = "0";
                minutes = "0";
                seconds = countdown.substring(0, 2);
                getData();

            }
            if (countdown.length() == 1) {
                hours = "0";
                minutes = "0";
                seconds = countdown.substring(0, 1);
                getData();
            }
            // hours is shown as parsed and keeps that value.
            goldrush_hours.setText(hours);
            goldrush_minutes.setText(minutes);
            goldrush_second.setText(seconds);
            starttimer();
        }
        // Fills both strips with images and starts their scroll timers.
        left();
        right();
    }

    /**
     * Values from 60 to 99 are lowered by 40, so "75" becomes 35; values under 60 or of 100 and up
     * pass unchanged. The results fill the numeric counters.
     */
    private void getData() {
        if (Integer.parseInt(minutes) >= 60 && Integer.parseInt(minutes) < 100) {
            minutes = (Integer.parseInt(minutes) - 40) + "";
        }
        if (Integer.parseInt(seconds) >= 60 && Integer.parseInt(seconds) < 100) {
            seconds = (Integer.parseInt(seconds) - 40) + "";
        }

        minutesnum = Integer.parseInt(minutes);
        secondnum = Integer.parseInt(seconds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // An empty userId opens LoginActivity; otherwise the tap may advance the race and,
            // once per visit, fires the heart burst.
            case R.id.goldrush_click:

                userId = SharedPreferencesUtil.getString(GoldRushActivity.this, "userId", "");
                if ("".equals(userId)) {
                    Intent loginIntent = new Intent(GoldRushActivity.this, LoginActivity.class);
                    startActivity(loginIntent);

                } else {
                    SharedPreferences sharedPreferences7 = getSharedPreferences("mydistances1",
                            MODE_PRIVATE);
                    String spString1 = sharedPreferences7.getString("mydistances2", "");
                    // "mydistances3" is written when the race reaches 400, so later taps no longer
                    // animate or post the result.
                    if (!"mydistances3".equals(spString1))//没运行过的话
                    {
                        clickAnimator();
                        getRandom();
                    }
                    //                    获取点点点的状态

                    SharedPreferences sharedPreferences6 = getSharedPreferences("sp",
                            MODE_PRIVATE);
                    String spString = sharedPreferences6.getString("divergenceheart", "");
                    // On the first tap the hearts burst, both strips hide and their timers stop.
                    if (!"mydivergenceheart".equals(spString)) {
                        divergenceheart();
                        goldrush_lef.setVisibility(View.GONE);
                        goldrush_right.setVisibility(View.GONE);
                        stoptimerright();
                        stoptimerleft();
                        heartAnimator();

                    }

                }
                // The burst flag is written after the branch on every goldrush_click tap,
                // including one that opens login.
                SharedPreferences mSharedPreferences2 = getSharedPreferences("sp",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor2 = mSharedPreferences2.edit();
                editor2.putString("divergenceheart", "mydivergenceheart");
                editor2.commit();
                break;


        }
    }


    /**
     * Loads the heart animation and keeps it in heartAnim so onStop knows to clear it.
     */
    public void heartAnimator() {
        heartAnim = AnimationUtils.loadAnimation(this, R.anim.heart_animator);
        goldrush_heart.startAnimation(heartAnim);

    }

    /**
     * Keeps the animation in clickAnim so getRandom clears it only if it was started.
     */
    public void clickAnimator() {
        clickAnim = AnimationUtils.loadAnimation(this, R.anim.clickanimator);
        goldrush_click.startAnimation(clickAnim);

    }

    /**
     * Adds a random step of 1 to 10 per tap. With count 395 and a step of 7, count reaches 402, so
     * that tap moves nothing and posts the result instead.
     */
    public void getRandom() {

        // This local x hides the heart's x coordinate field.
        int x = (int) (Math.random() * 10) + 1;
        count = count + x;
        if (count < 400) {
                // The boy moves right and the girl left, from the last end point to the new total.
                boyAnimator(fromx, count);
                grilAnimator(fromx, count);
            // fromx and count grow by the same step from 0, so fromx matches count after each
            // step.
            fromx = fromx+x;
        } else {
            // shakeId comes from the intent that opened this screen and is sent with userId.
            String shakeId = getIntent().getStringExtra("shakeId");
            goldRush(userId, shakeId);
            if (clickAnim != null) {
                goldrush_click.clearAnimation();
            }
            SharedPreferences mSharedPreferences2 = getSharedPreferences("mydistances1",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor2 = mSharedPreferences2.edit();
            // Marks the race finished until onStop or a failed request clears it.
            editor2.putString("mydistances2", "mydistances3");
            editor2.commit();
        }

    }

    /**
     * Slides the boy's layout from fromX to toX pixels in 300 ms.
     */
    public void boyAnimator(int fromX, int toX) {
            Animation animation = new TranslateAnimation(
                    fromX,
                    toX,
                    0, 0);
            animation.setDuration(300);
            // One repeat plays the slide twice; fill-after keeps the view at toX.
            animation.setRepeatCount(1);
            animation.setFillAfter(true);
            Animation animation1 = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, -1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(animation1);
            animationSet.setDuration(300);
            animationSet.setRepeatCount(1);
            animationSet.setFillAfter(true);
            relative_boy.startAnimation(animation);
    }

    /**
     * Negated values move the girl's layout left by the same amount.
     */
    public void grilAnimator(int fromX, int toX) {
            Animation animation = new TranslateAnimation(
                    -fromX,
                    -toX,
                    0, 0);
            animation.setDuration(300);
            animation.setRepeatCount(1);
            animation.setFillAfter(true);
            Animation animation1 = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(animation1);
            animationSet.setDuration(300);
            animationSet.setRepeatCount(1);
            animationSet.setFillAfter(true);
            relative_gril.startAnimation(animation);

    }


    /**
     * First tick after one second, then one each second on the timer's thread.
     */
    public void starttimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Seconds wrap from 0 to 59 before being sent; countdownHandler then takes one
                // minute off.
                secondnum = secondnum - 1;
                if (secondnum == -1) {
                    secondnum = 59;
                }
                Message message = Message.obtain();
                message.arg1 = secondnum;
                countdownHandler.sendMessage(message);

            }
        }, 1000, 1000);

    }

    /**
     * The null check covers a call before starttimer has run.
     */
    public void stoptimer() {
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * All three timers stop here; in this class, starttimer, left and right are called only from
     * onCreate.
     */
    @Override
    protected void onPause() {
        stoptimer();
        stoptimerright();
        stoptimerleft();
        super.onPause();
    }


    /**
     * Shows the prize dialog with edenNum as its argument; it cannot be dismissed by back or
     * tapping outside.
     */
    public void getfargment(int edenNum) {
        Gold_RushDialogFragment gold_rushDialogFragment = new Gold_RushDialogFragment();
        gold_rushDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("edenNum", edenNum);
        gold_rushDialogFragment.setArguments(bundle);
        gold_rushDialogFragment.show(getFragmentManager(), "success");
    }

    /**
     * Builds a particle system of up to 500 hearts, each living 6000 ms, which grow and fade.
     */
    public void divergenceheart() {
        ParticleSystem ps = new ParticleSystem(GoldRushActivity.this, 500, R.mipmap.chageheart, 6000L);
        //                 设置加速度和角度

        ps.setAcceleration(3.0E-5F, 270);
        ScaleModifier scale = new ScaleModifier(0f, 1.8f, 1000, 6000);
        ps.addModifier(scale);
        ps.setFadeOut(1000);
        ps.setScaleRange(0.6f, 10);
        ps.setSpeedRange(0.01f, 0.03f);
//                 进行平面位置的代表一个爆炸点
        ps.emit(x + 15, y + 15, 20);
    }

    /**
     * Adds 100 copies of the image so the strip is wide enough to scroll, then ticks every 100 ms
     * with no delay.
     */
    public void left() {
        for (int i = 0; i < 100; i++) {
            Drawable drawable = getResources().getDrawable(R.mipmap.left);
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(drawable);
            goldrush_lef_ll.addView(imageView);
        }
        leftTimer = new Timer();
        leftTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                leftHandler.sendMessage(leftHandler.obtainMessage(1));
            }
        }, 0, 100);
    }

    /**
     * The null check covers a call before left has run.
     */
    public void stoptimerleft() {
        if (leftTimer != null) {
            leftTimer.cancel();
        }
    }

    /**
     * Same as left, for the right strip and its image.
     */
    public void right() {
        for (int i = 0; i < 100; i++) {
            Drawable drawable2 = getResources().getDrawable(R.mipmap.right);
            ImageView imageView2 = new ImageView(this);
            imageView2.setImageDrawable(drawable2);
            goldrush_right_ll.addView(imageView2);
        }
        rightTimer = new Timer();
        rightTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                rightHandler.sendMessage(rightHandler.obtainMessage(1));
            }
        }, 0, 100);
    }

    /**
     * The null check covers a call before right has run.
     */
    public void stoptimerright() {
        if (rightTimer != null) {
            rightTimer.cancel();
        }
    }

    /**
     * Clearing both preference files, and the race's count and fromx, re-arms the heart burst and
     * the race for the next visit.
     */
    @Override
    protected void onStop() {
        count = 0;
        fromx = 0;
        SharedPreferences share = getSharedPreferences("sp",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.clear();
        editor.commit();
        SharedPreferences mSharedPreferences2 = getSharedPreferences("mydistances1",
                MODE_PRIVATE);
        SharedPreferences.Editor editor2 = mSharedPreferences2.edit();
        editor2.clear();
        editor2.commit();
        // Clears the heart animation only if heartAnimator started it.
        if (heartAnim != null) {
            goldrush_heart.clearAnimation();
        }
        super.onStop();
    }

//从服务器拿数据
    public void goldRush(String userId, String shakeId) {

        // Posts userId and shakeId to UrlUtil.GOLDRUSH; the callbacks run off the main thread, so
        // UI work goes through runOnUiThread.
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        //创建表单
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shakeId", shakeId);

        // A failed request clears the finished flag, so the next tap posts the result again.
        OkHttpUtil.post(okHttpClient, UrlUtil.GOLDRUSH, params, new okhttp3.Callback() {

            // Holds the reply text so the main-thread runnable can read it.
            private String body;

            @Override
            public void onFailure(Call call, IOException e) {
                GoldRushActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSharedPreferences("mydistances1", MODE_PRIVATE).edit()
                                .remove("mydistances2").commit();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status or empty body is dropped with no message, and the finished flag
                // stays set.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The body is read on the callback thread before switching threads.
                body = response.body().string();
                GoldRushActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        try {
                            // Malformed JSON is ignored and no dialog is shown.
                            goldRushBean = g.fromJson(body, MeGoldRushBean.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        if (goldRushBean == null || goldRushBean.getDatas() == null) {
                            return;
                        }
                        // Only isPrize 1 opens the dialog with the won amount; other values show
                        // nothing.
                        if (goldRushBean.getDatas().getIsPrize() == 1) {
                            int edenNum = goldRushBean.getDatas().getEdenNum();
                            getfargment(edenNum);
                        }
                    }
                });
            }
        });
    }


}
