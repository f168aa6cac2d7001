/*
 * Collects school, major, entrance time and sex for the user profile and submits them, then opens
 * MainActivity. The three text fields cannot be typed into; tapping their rows opens search
 * screens, and the picked values arrive through RxBus RxPerfectInfo events rather than activity
 * results. Each event fills a field, saves it to SharedPreferences and opens the next screen in
 * the order school, major, entrance time. The subscription opened in onCreate must be closed in
 * onDestroy.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxPerfectInfo;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.PickerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public class ChooseIdentityActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_boy;
    private TextView tv_gril;

    private TextView tv_complete;
    private ImageView boy;
    private ImageView gril;

    private RelativeLayout rl;
    private EditText et_school;
    private RelativeLayout rl2;
    private EditText et_major;
    private RelativeLayout rl3;
    private EditText et_time;
    private TextView tv_jumpto;
    private LinearLayout ll2;
    private LinearLayout ll_complete;

    /**
     * Request codes passed to startActivityForResult when opening the school, major and
     * entrance-time screens.
     */
    private static final int CHOOSE_SCHOOL = 0x004;
    private static final int CHOOSE_MAJOR = 0x005;
    private static final int CHOOSE_TIME = 0x006;
    private PickerView pick1;
    private PickerView pick2;
    private ArrayList<String> list1;
    private ArrayList<String> list2;
    private boolean isShow;
    private boolean isShow2;
    private String entranceYear;
    private String degree;
    private String[] entercontent;
    /**
     * Recomputed from the two sex icons on every submit.
     */
    private String sex = "";
    private Subscription mRxSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseidentity);
        // Views are bound before subscribing because the event handler writes into et_school,
        // et_major and et_time.
        initData();
        initView();
        initRxBus();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops the bus from delivering events into the views of an
        // activity that is being destroyed.
        if (mRxSubscription != null && !mRxSubscription.isUnsubscribed()) {
            mRxSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_boy = (TextView) findViewById(R.id.tv_boy);
        tv_gril = (TextView) findViewById(R.id.tv_gril);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        boy = (ImageView) findViewById(R.id.boy);
        gril = (ImageView) findViewById(R.id.gril);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        et_school = (EditText) findViewById(R.id.et_school);
        // With focus disabled, no keyboard can be opened on these fields, so they change only
        // through picker events.
        et_school.setFocusable(false);
        et_major = (EditText) findViewById(R.id.et_major);
        et_major.setFocusable(false);
        et_time = (EditText) findViewById(R.id.et_time);
        et_time.setFocusable(false);
        boy.setOnClickListener(this);
        gril.setOnClickListener(this);
        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        tv_jumpto = (TextView) findViewById(R.id.tv_jumpto);
        tv_jumpto.setOnClickListener(this);
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        ll_complete.setOnClickListener(this);

    }

    private void initData() {

    }

    private void initRxBus() {
        mRxSubscription = RxBus.getDefault()
                .toObserverable(RxPerfectInfo.class)
                .subscribe(new Action1<RxPerfectInfo>() {
                    @Override
                    public void call(RxPerfectInfo rxPerfectInfo) {
                        switch (rxPerfectInfo.mInfoType) {
                            // A non-empty school is saved as schoolInfo. If the field ends up
                            // empty, the school search opens again; otherwise the flow moves on to
                            // the major picker.
                            case RxPerfectInfo.TAG_SCHOOL:
                                String schoolInfo = rxPerfectInfo.mInfoString;
                                if (!TextUtils.isEmpty(schoolInfo)) {
                                    SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "schoolInfo", schoolInfo);
                                }
                                et_school.setText(schoolInfo);
                                if ("".equals(et_school.getText().toString())) {
                                    startActivity(new Intent(ChooseIdentityActivity.this, SearchSchoolActivity.class));
                                } else {
                                    Intent intent1 = new Intent(ChooseIdentityActivity.this, SearchPrefessionActivity.class);
                                    startActivityForResult(intent1, CHOOSE_MAJOR);
                                }
                                // Written even when the text is empty, so an empty pick clears the
                                // saved school.
                                SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "school", et_school.getText().toString());
                                break;
                            case RxPerfectInfo.TAG_MAJOR:
                                String marjorInfo = rxPerfectInfo.mInfoString;
                                if (!TextUtils.isEmpty(marjorInfo)) {
                                    SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "marjorInfo", marjorInfo);
                                }

                                et_major.setText(rxPerfectInfo.mInfoString);
                                // Moving on depends on the school field, not the major, so an
                                // empty major still leads to the entrance-time screen as long as a
                                // school is set.
                                if ("".equals(et_school.getText().toString())) {
                                    startActivity(new Intent(ChooseIdentityActivity.this, SearchSchoolActivity.class));
                                } else {
                                    Intent intent2 = new Intent(ChooseIdentityActivity.this, EnterSchoolTimeActivity.class);
                                    startActivityForResult(intent2, CHOOSE_TIME);
                                }
                                SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "major", et_major.getText().toString());

                                break;

                            case RxPerfectInfo.TAG_TIME:
                                // School and major are restored from the copies saved by the first
                                // two events, so both fields are refilled whenever a time arrives.
                                String schoolInfo2 = SharedPreferencesUtil.getString(ChooseIdentityActivity.this, "schoolInfo", "");
                                et_school.setText(schoolInfo2);
                                String marjorInfo2 = SharedPreferencesUtil.getString(ChooseIdentityActivity.this, "marjorInfo", "");
                                et_major.setText(marjorInfo2);
                                String enterTime = rxPerfectInfo.mInfoString;
                                // An empty time leaves the previous text in place, and that
                                // previous text is what gets saved as entertime.
                                if (!TextUtils.isEmpty(enterTime)) {
                                    et_time.setText(rxPerfectInfo.mInfoString);
                                }
                                SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "entertime", et_time.getText().toString());

                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy:
                // Choosing one icon always sets the other to the opposite state. For example, with
                // neither selected, tapping boy gives boy on and gril off; tapping boy again gives
                // boy off and gril on.
                boy.setSelected(!boy.isSelected());
                gril.setSelected(boy.isSelected() ? false : true);
                break;
            case R.id.gril:
                gril.setSelected(!gril.isSelected());
                boy.setSelected(gril.isSelected() ? false : true);
                break;
            case R.id.rl:
                Intent intent = new Intent(ChooseIdentityActivity.this, SearchSchoolActivity.class);
                startActivityForResult(intent, CHOOSE_SCHOOL);
                break;
            case R.id.rl2:
                // The major and entrance-time rows first require a school; without one they reopen
                // the school search, with no request code.
                if ("".equals(et_school.getText().toString())) {
                    startActivity(new Intent(ChooseIdentityActivity.this, SearchSchoolActivity.class));
                } else {
                    Intent intent1 = new Intent(ChooseIdentityActivity.this, SearchPrefessionActivity.class);
                    startActivityForResult(intent1, CHOOSE_MAJOR);
                }
                break;
            case R.id.rl3:
                if ("".equals(et_school.getText().toString())) {
                    startActivity(new Intent(ChooseIdentityActivity.this, SearchSchoolActivity.class));
                } else {
                    Intent intent2 = new Intent(ChooseIdentityActivity.this, EnterSchoolTimeActivity.class);
                    startActivityForResult(intent2, CHOOSE_TIME);
                }

                break;
            case R.id.ll_complete:
                commitUserInfo();

                break;
            // Skips the profile and goes straight to MainActivity without saving anything.
            case R.id.tv_jumpto:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    private void commitUserInfo() {
        String s = et_school.getText().toString();
        String s1 = et_major.getText().toString();
        String s2 = et_time.getText().toString();
        final String school = et_school.getText().toString();
        String entertime = et_time.getText().toString();
        final String identity = "1";
        final String specialty = et_major.getText().toString();
        // An empty major stops here. The other toasts only warn and do not return; the request
        // is gated by the entrance-time check further down.
        if ("".equals(s)) {
            ToastUtil.show(this, "输入的学校名称不能为空哦");
        } else if ("".equals(s1)) {
            ToastUtil.show(this, "输入的专业名称不能为空哦");
            return;
        } else if ("".equals(s2)) {
            ToastUtil.show(this, "输入的入学时间不能为空哦");
        } else if ("".equals(entertime)) {
            ToastUtil.show(this, "输入的入学时间不能为空哦");
        }
        // The gril block runs last and overwrites this result, so sex ends up "1" when gril is
        // selected and "0" otherwise.
        if (boy.isSelected()) {
            sex = "0";
        } else {
            sex = "1";
        }
        if (gril.isSelected()) {
            sex = "1";
        } else {
            sex = "0";
        }

        if (!"".equals(entertime)) {
            // The time text is split on its literal separator: the part before it becomes
            // entranceYear and the part after it becomes the degree label.
            entercontent = entertime.split("入学");
            entranceYear = entercontent[0];
            degree = entercontent[1];
            // The four known labels are mapped to the codes "1" to "4"; any other label is sent
            // unchanged.
            if ("大专".equals(degree)) {
                degree = "1";
            } else if ("本科".equals(degree)) {
                degree = "2";
            } else if ("研究生".equals(degree)) {
                degree = "3";
            } else if ("博士生".equals(degree)) {
                degree = "4";
            }

            // identity is always "1". School and specialty come straight from the fields, so an
            // empty school can still be sent here.
            HashMap<String, Object> userInfoMap = new HashMap<>();
            userInfoMap.put("identity", identity);
            userInfoMap.put("school", school);
            userInfoMap.put("entranceYear", entranceYear);
            userInfoMap.put("degree", degree);
            userInfoMap.put("sex", sex);
            userInfoMap.put("specialty", specialty);
            // post_execute is given a BaseHttpCallBack bound to this activity; on the path that
            // reaches parseData, the school is saved and MainActivity is opened.
            OkHttpUtil.post_execute(UrlUtil.COMPLETEINFO, userInfoMap, new BaseHttpCallBack(this) {
                @Override
                protected void parseData(Gson gson, String result) {
                    SharedPreferencesUtil.putString(ChooseIdentityActivity.this, "school", school);
                    startActivity(new Intent(ChooseIdentityActivity.this, MainActivity.class));
                }
            });
        } else {
            // Reached only when the entrance time is empty, which may show a second toast after
            // one of the warnings above.
            ToastUtil.show(this, "请完善信息");
        }


    }

}
