/*
 * Shows the signed-in user's profile and saves each change to the server as soon as it is made.
 * The profile is fetched into datas, which fills the views and supplies most fields of every save.
 * Edits arrive from the name field, the sex dialog, the date picker, the photo upload and two
 * RxBus event streams; each writes the new value into datas or a view, then calls updateUserInfo.
 * updateUserInfo posts the whole profile, and on response broadcasts a refresh event, stores
 * preferences, updates the chat user cache and fetches the profile again. authStatus decides
 * whether sex, birthday, school, major and entrance year may be edited.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PersonalRefreshBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.RxPerfectInfo;
import com.jaltavik.jaltavik.bean.RxSignNameBean;
import com.jaltavik.jaltavik.easechat.cache.UserCacheManager;
import com.jaltavik.jaltavik.utils.EditUtils;
import com.jaltavik.jaltavik.utils.KeyboardUtils;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

/**
 * AndroidAnnotations builds a subclass named with a trailing underscore from this class; it
 * inflates the layout, binds the fields marked with ViewById and wires the methods marked with
 * Click.
 */
@EActivity(R.layout.personalset_activity)
public class PersonSetingActivity extends BaseActivity {

    /**
     * Each ViewById field is bound to the view whose id matches the field name.
     */
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected CircleImageView iv_portrait;
    @ViewById
    protected EditText et_personame;
    @ViewById
    protected RelativeLayout rl_my_reweima;
    @ViewById
    protected TextView tv_complete;
    @ViewById
    protected TextView tv_personalbirth;
    @ViewById
    protected TextView tv_personalsign;
    @ViewById
    protected TextView tv_personyear;
    @ViewById
    protected TextView tv_personalsex;
    @ViewById
    protected TextView tv_personschool;
    @ViewById
    protected TextView tv_personmajor;
    /**
     * Replaced as a whole by every getPersonInfo response and read by every save, so any local
     * change not yet sent is lost on the next fetch.
     */
    private PersonalnfoBean.DatasBean datas;
    /**
     * Subscription to RxPerfectInfo events that carry a new school, major or entrance year;
     * released in onDestroy.
     */
    private Subscription mSubscribe;
    /**
     * Subscription to RxSignNameBean events that carry an edited signature.
     */
    private Subscription mSignSubscribe;
    /**
     * Set only from the fetched profile; compared as a string against "1" to "5" to decide whether
     * the gated fields can be edited.
     */
    private String authStatus;
    /**
     * Built once in initViews and reused each time the birthday row is tapped while editing is
     * allowed.
     */
    private TimePickerView mPvTime;

    /**
     * The profile request is issued before the bus subscriptions and the picker are set up.
     */
    @Override
    protected void initViews() {
        /**
         * 设置光标随文字设置
         */
        et_personame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change to the text, including the setText in getPersonInfo, so
                // the field takes focus whenever its content changes.
                et_personame.requestFocus();
                EditUtils.cursorFollow(et_personame);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        getPersonInfo();//获取个人信息
        initRxBus();
        initSignBus();
        initTimePicker();

    }

    @Click
    protected void iv_return() {
        // Leaves without sending the current nickname to the server.
        finish();
    }

    @Click
    protected void tv_complete() {
        // datas gets the trimmed name, and updateUserInfo trims the edit text the same way.
        datas.setNickName(et_personame.getText().toString().trim());
        // finish is called right after the request is issued, without waiting for its result.
        updateUserInfo(null);
        finish();
    }

    /**
     * 隐藏键盘
     */
    private boolean isActive(View view) {
        // Returns true only when the input method is active for the name field, and hides the
        // keyboard only in that case.
        boolean active = false;
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        if (imm.isActive(et_personame)) {
            active = true;
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return active;
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        mPvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The wheels open on today's date, do not wrap past their ends, and the picker can be
        // closed without choosing.
        mPvTime.setTime(new Date());
        mPvTime.setCyclic(false);
        mPvTime.setCancelable(true);
        //时间选择后回调
        mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the view changes here; datas keeps its old birthday, and the save reads the
                // new one from this view.
                tv_personalbirth.setText(getTime(date));
                LogUtils.e("pwjpersontime", getTime(date));

                updateUserInfo(null);

            }
        });
    }

    /**
     * Builds a new formatter on each call; the output is a four-digit year, two-digit month and
     * two-digit day joined by hyphens, in the default time zone.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initSignBus() {
        // Each event triggers a save.
        mSignSubscribe = RxBus.getDefault().toObserverable(RxSignNameBean.class).subscribe(new Action1<RxSignNameBean>() {
            @Override
            public void call(RxSignNameBean rxSignNameBean) {
                if (!isEmpty(rxSignNameBean)) {
                    // The view and datas both change; updateUserInfo sends the signature from
                    // datas.
                    tv_personalsign.setText(rxSignNameBean.signName);
                    datas.setSignature(rxSignNameBean.signName);
                }
                // An update is sent even when the bean is empty, resending the current signature.
                updateUserInfo(null);
            }
        });
    }

    private void initRxBus() {
        mSubscribe = RxBus.getDefault().toObserverable(RxPerfectInfo.class)
                .subscribe(new Action1<RxPerfectInfo>() {
                    @Override
                    public void call(RxPerfectInfo rxPerfectInfo) {
                        // An mInfoType that matches none of the three tags changes nothing, but
                        // the save below still runs.
                        switch (rxPerfectInfo.mInfoType) {
                            case RxPerfectInfo.TAG_SCHOOL: {
                                String strSchool = rxPerfectInfo.mInfoString;
                                tv_personschool.setText(strSchool);
                                datas.setSchool(strSchool);
                            }
                            break;
                            case RxPerfectInfo.TAG_MAJOR: {
                                tv_personmajor.setText(rxPerfectInfo.mInfoString);
                                datas.setSpecialty(rxPerfectInfo.mInfoString);
                            }
                            break;
                            case RxPerfectInfo.TAG_TIME: {
                                tv_personyear.setText(rxPerfectInfo.mInfoString);
                                datas.setEntranceYear(rxPerfectInfo.mInfoString);
                            }
                            break;
                        }
                        // Runs once per event, after the matching view and datas field have been
                        // set.
                        updateUserInfo(null);

                    }
                });
    }

    @Click({R.id.rl_portrait, R.id.rl_my_reweima})
    protected void setClick(View view) {
        // The portrait row opens the photo chooser; the QR code row opens the code screen for the
        // user's id.
        switch (view.getId()) {
            //头像更改
            case R.id.rl_portrait: {
                showChoosePhotoDialog();
            }
            break;
            //二维码
            case R.id.rl_my_reweima: {
                Intent intent = new Intent(mActivity, MyReWeiMaActivity_.class);
                // datas must already be loaded, as the id is read from it.
                intent.putExtra("erweiuserId", datas.getUserId());
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void uploadPhoto(String photoKey, Bitmap bitmap) {
        // The base class handles the upload; the key is then stored in datas so the save sends it
        // as the new photo.
        super.uploadPhoto(photoKey, bitmap);
        datas.setPhoto(photoKey);
        // Passing the bitmap means the portrait shows it only in the save's response callback, not
        // before.
        updateUserInfo(bitmap);
    }

    private void initEditListener() {
        // Returns true for every editor action, so all of them are consumed, but only Done saves
        // the trimmed nickname.
        et_personame.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击提示为“完成”的按钮
                    KeyboardUtils.hideSoft(et_personame);
                    datas.setNickName(v.getText().toString().trim());
                    updateUserInfo(null);
                }
                return true;
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(final Bitmap bitmap) {
        // The photo key is written under "userPhoto" before the request; after a response it is
        // written again under "userPic".
        String strUserPhoto = datas.getPhoto();
        SharedPreferencesUtil.putString(mActivity, "userPhoto", strUserPhoto);
        // The nickname comes from the edit text, trimmed, whatever was put into datas.
        String userInputName = et_personame.getText().toString().trim();
        String identity = datas.getIdentity();
        String sex = datas.getSex();
        String school = datas.getSchool();
        String degree = datas.getDegree();
        String specialty = datas.getSpecialty();
        String entranceYear = datas.getEntranceYear();
        // Birthday is read back from its text view, not from datas, so every caller must update
        // the view before calling this method.
        String userBirth = tv_personalbirth.getText().toString();
        String userSignName = datas.getSignature();
        // Ten keys are sent on each save; eight take their values from datas, nickName from the
        // edit text and birthday from the text view.
        HashMap<String, Object> userinfoMap = new HashMap<>();
        userinfoMap.put("photo", strUserPhoto);
        userinfoMap.put("nickName", userInputName);
        userinfoMap.put("identity", identity);
        userinfoMap.put("sex", sex);
        userinfoMap.put("school", school);
        userinfoMap.put("degree", degree);
        userinfoMap.put("specialty", specialty);
        userinfoMap.put("entranceYear", entranceYear);
        userinfoMap.put("birthday", userBirth);
        userinfoMap.put("signature", userSignName);
        // All work below runs only in the response callback.
        OkHttpUtil.post_execute(UrlUtil.EDITUSERINFO, userinfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Only the photo path passes a bitmap; every other caller passes null, so the
                // portrait is left for the refetch to reload.
                if (!isEmpty(bitmap)) {
                    iv_portrait.setImageBitmap(bitmap);
                }
                PersonalRefreshBean personalRefreshBean = new PersonalRefreshBean();
                personalRefreshBean.result = result;
                // Broadcasts the raw response so other screens subscribed to PersonalRefreshBean
                // can refresh.
                RxBus.getDefault().post(personalRefreshBean);
                LogUtils.e("PWJsetting", UrlUtil.IMAGEPATH + datas.getPhoto());
                //存储用户头像
                SharedPreferencesUtil.putString(mActivity, "userPic", datas.getPhoto());
                // This preference takes datas' nickname, while the chat cache below takes the text
                // that was sent; they differ when the field was edited but never copied into
                // datas.
                SharedPreferencesUtil.putString(mActivity, "nickName", datas.getNickName());
                UserCacheManager.save(datas.getUserId(), userInputName, UrlUtil.IMAGEPATH + datas.getPhoto());
                // Refetching replaces datas and rewrites every view, including the name field and
                // authStatus.
                getPersonInfo();//获取个人信息
                toast("修改完成");
            }
        });
    }

    /**
     * The tapped row is stored under "isClick" in shared preferences and read back by clickType
     * once isOrClick has allowed the edit.
     */
    @Click({R.id.rl_changesex, R.id.rl_changebirth})
    protected void rl_changeClick(View view) {

        switch (view.getId()) {
            //更改性别
            case R.id.rl_changesex: {
                // For example, tapping the sex row with authStatus "4" stores "1", isOrClick calls
                // clickType, and the sex dialog opens.
                SharedPreferencesUtil.putString(mActivity, "isClick", "1");
                isOrClick();
            }
            break;
            //更改生日
            case R.id.rl_changebirth: {
                SharedPreferencesUtil.putString(mActivity, "isClick", "2");
                isOrClick();
            }
            break;
        }
    }

    /**
     * 是否点击可以修改
     */
    private void isOrClick() {
        // authStatus is only set once getPersonInfo has returned; until then it matches no case.
        // "1", "4" and "5" allow editing, "2" and "3" show a toast,
        // and any other value does nothing.
        switch (String.valueOf(authStatus)) {
            case "1": {
                clickType();
            }
            break;
            case "2": {
                ToastUtil.show(mActivity, "认证中，信息不能修改");
            }
            break;
            case "3": {
                ToastUtil.show(mActivity, "认证已通过，信息不能修改");
            }
            break;
            case "4": {
                clickType();
            }
            break;
            case "5": {
                clickType();
            }
            break;
        }
    }

    /**
     * 根据点击类型选择性别或生日
     */
    private void clickType() {
        // Any value other than "1", including the empty default, opens the date picker.
        String isClick = SharedPreferencesUtil.getString(mActivity, "isClick", "");
        if ("1".equals(isClick)) {
            showChooseSexDialog();
        } else {
            mPvTime.show();
        }
    }

    @Click({R.id.ll_changename, R.id.ll_changeschool, R.id.ll_changemajor, R.id.ll_changetime})
    protected void changeInfo(View view) {
        // The nickname row only focuses the field; school, major and entrance year use request
        // codes 4, 5 and 6 and follow the same authStatus rules as isOrClick.
        switch (view.getId()) {
            //更改昵称
            case R.id.ll_changename: {
                et_personame.requestFocus();
                EditUtils.cursorFollow(et_personame);
            }
            break;
            //更改所在学校
            case R.id.ll_changeschool: {
                // String.valueOf turns a null authStatus into "null", which matches no case, so
                // the switch cannot throw and nothing happens.
                switch (String.valueOf(authStatus)) {
                    case "1": {
                        Intent intent = new Intent(this, SearchSchoolActivity.class);
                        startActivityForResult(intent, 4);
                    }
                    break;
                    case "2": {
                        ToastUtil.show(mActivity, "认证中，信息不能修改");
                    }
                    break;
                    case "3": {
                        ToastUtil.show(mActivity, "认证已通过，信息不能修改");
                    }
                    break;
                    case "4": {
                        Intent intent = new Intent(this, SearchSchoolActivity.class);
                        startActivityForResult(intent, 4);
                    }
                    break;
                    case "5": {
                        Intent intent = new Intent(this, SearchSchoolActivity.class);
                        startActivityForResult(intent, 4);
                    }
                    break;
                }
            }
            break;
            //更改专业
            case R.id.ll_changemajor: {
                switch (String.valueOf(authStatus)) {
                    case "1": {
                        Intent intent = new Intent(this, SearchPrefessionActivity.class);
                        startActivityForResult(intent, 5);
                    }
                    break;
                    case "2": {
                        ToastUtil.show(mActivity, "认证中，信息不能修改");
                    }
                    break;
                    case "3": {
                        ToastUtil.show(mActivity, "认证已通过，信息不能修改");
                    }
                    break;
                    case "4": {
                        Intent intent = new Intent(this, SearchPrefessionActivity.class);
                        startActivityForResult(intent, 5);
                    }
                    break;
                    case "5": {
                        Intent intent = new Intent(this, SearchPrefessionActivity.class);
                        startActivityForResult(intent, 5);
                    }
                    break;
                }
            }
            break;
            //更改入学时间
            case R.id.ll_changetime: {
                switch (String.valueOf(authStatus)) {
                    case "1": {
                        Intent intent = new Intent(this, EnterSchoolTimeActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    break;
                    case "2": {
                        ToastUtil.show(mActivity, "认证中，信息不能修改");
                    }
                    break;
                    case "3": {
                        ToastUtil.show(mActivity, "认证已通过，信息不能修改");
                    }
                    break;
                    case "4": {
                        Intent intent = new Intent(this, EnterSchoolTimeActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    break;
                    case "5": {
                        Intent intent = new Intent(this, EnterSchoolTimeActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * 编辑签名
     */
    @Click
    protected void rl_changesign() {
        Intent intent = new Intent(mActivity, EditSignNameActivity_.class);
        // Passes whatever the view shows, which is the sex-based placeholder when the fetched
        // signature was empty.
        intent.putExtra("signame", tv_personalsign.getText().toString());
        startActivity(intent);
    }

    /**
     * 获取个人信息
     */
    public void getPersonInfo() {
        // The request carries no parameters.
        HashMap<String, Object> hashMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, hashMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // parseDataInActivity comes from the base class; the bean's datas becomes the
                // working copy for later saves.
                PersonalnfoBean personalnfobean = parseDataInActivity(result, PersonalnfoBean.class);
                datas = personalnfobean.getDatas();
                // Refreshed on each fetch, so a status change on the server takes effect after the
                // next save.
                authStatus = datas.getAuthStatus();
                //用户头像
                Picasso.with(mActivity).load(UrlUtil.IMAGEPATH + datas.getPhoto()).placeholder(R.mipmap.head_bg).into(iv_portrait);
                //用户昵称
                et_personame.setText(datas.getNickName());
                et_personame.requestFocus();
                // Places the cursor after the last character of the nickname.
                et_personame.setSelection(datas.getNickName().length());
                //用户学校
                tv_personschool.setText(datas.getSchool());
                //用户专业
                tv_personmajor.setText(datas.getSpecialty());
                //用户入学年份
                tv_personyear.setText(datas.getEntranceYear());
                //用户性别
                tv_personalsex.setText(datas.getSex().equals("0") ? "男" : "女");
                //用户生日
                tv_personalbirth.setText(datas.getBirthday());
                //个性签名
                if (!TextUtils.isEmpty(datas.getSignature())) {
                    tv_personalsign.setText(datas.getSignature());
                } else {
                    //根据性别来显示不同的个性签名
                    if ("0".equals(datas.getSex())) {
                        // This placeholder is only shown; updateUserInfo sends the signature
                        // from datas.
                        tv_personalsign.setText("等待被王者解救的签名...");
                    } else {
                        tv_personalsign.setText("等待被公主解救的签名...");
                    }
                }
            }
        });
    }

    /**
     * createNoTitleDialog comes from the base class; each button sets the label from its own text,
     * stores "0" or "1" in datas, closes the dialog and saves.
     */
    private void showChooseSexDialog() {
        final View mView_report = View.inflate(this, R.layout.view_choose_sex, null);
        final Dialog noTitleDialog = createNoTitleDialog(mView_report);
        Button bt_man = (Button) mView_report.findViewById(R.id.bt_man);
        Button bt_women = (Button) mView_report.findViewById(R.id.bt_women);
        bt_man.setOnClickListener(v -> {
            tv_personalsex.setText(bt_man.getText().toString());
            // The view label is taken from the button, but the value sent to the server is this
            // code.
            datas.setSex("0");
            noTitleDialog.dismiss();
            updateUserInfo(null);
        });
        bt_women.setOnClickListener(v -> {
            tv_personalsex.setText(bt_women.getText().toString());
            datas.setSex("1");
            noTitleDialog.dismiss();
            updateUserInfo(null);
        });
    }

    @Override
    protected void onDestroy() {
        // Both RxBus subscriptions are released here.
        if (!mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        // mSignSubscribe is checked for null before it is used.
        if (mSignSubscribe != null && !mSignSubscribe.isUnsubscribed()) {
            mSignSubscribe.unsubscribe();
        }
        // The base class teardown runs only after both subscriptions have been released.
        super.onDestroy();
    }
}
