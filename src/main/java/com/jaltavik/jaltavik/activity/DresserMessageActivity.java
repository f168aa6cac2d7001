/*
 * Runs a sign-up form for a school category: it prefills the form from the user's profile, loads
 * the category list, lets the user attach up to two photos, uploads them and then posts the form.
 * onCreate starts two independent POST requests: the profile reply fills name, age, sex and phone,
 * and the category reply fills sdb and a default masterClassId. Picked photos arrive through an
 * RxBus PhotoBusBean event and land in the grid. The submit button validates the input, maps sex
 * to "0" or "1" and starts a worker thread. That thread uploads each image, and uploadFinish then
 * calls joinDaRen with the returned keys. The form fields and mDialog are shared between the click
 * handler, the worker thread and the OkHttp callbacks.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.GridImageViewAdapter;
import com.jaltavik.jaltavik.base.SchoolDersserBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.AliUploadFileUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.RandomFileKeyUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.GridImageView;
import com.jaltavik.jaltavik.view.PopWinChooseSex;
import com.jaltavik.jaltavik.view.PopWinChooseType;
import com.google.gson.Gson;
import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implementing OnDismissListener lets both popups restore the window alpha when they close,
 * however they are dismissed.
 */
public class DresserMessageActivity extends AppCompatActivity implements PopupWindow.OnDismissListener {
    private EditText darenmessage_name;
    private EditText darenmessage_age;
    private EditText darenmessage_hobby;
    private EditText darenmessage_tel;
    private EditText darenmessage_person;
    private TextView darenmessage_sex;
    private ImageView self_image1;
    private Button darenmessage_button;
    private PopWinChooseSex popWinChooseSex;
    private ImageView imageView4;
    private ImageView imageView5;
    private PopWinChooseType popWinChooseType;
    private GridImageView posted_gridimage;
    /**
     * Created again on every submit click. Each validation branch dismisses it, and so do the
     * joinDaRen callbacks.
     */
    private Dialog mDialog;
    /**
     * These values are captured on submit and read later by uploadFinish on the upload thread, so
     * they must be assigned before that thread starts.
     */
    private String sex;
    private String name;
    private String age;
    private String hobby;
    private String phone;
    private String desc;
    /**
     * Stays null until the categories load. It then holds the first row's id, until the type popup
     * replaces it.
     */
    private String masterClassId;
    /**
     * Defaults to an empty string when no userId has been stored, and that empty string is sent as
     * is.
     */
    private String userId;
    private TextView darenmessage_type;
    /**
     * Category rows from the server. The type popup reads indices 0 to 3 by fixed position.
     */
    private List<SchoolDersserBean.DatasBean.RowsBean> sdb;
    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription busSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_ren_message);

        ImageView darenmessage_back = (ImageView) findViewById(R.id.back);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        darenmessage_name = (EditText) findViewById(R.id.darenmessage_name);//真实姓名
        darenmessage_age = (EditText) findViewById(R.id.darenmessage_age);//年龄
        darenmessage_hobby = (EditText) findViewById(R.id.darenmessage_hobby);//爱好
        darenmessage_tel = (EditText) findViewById(R.id.darenmessage_tel);//电话号码
        darenmessage_person = (EditText) findViewById(R.id.darenmessage_person);//个人鉴定
        darenmessage_sex = (TextView) findViewById(R.id.darenmessage_sex);//性别
        darenmessage_type = (TextView) findViewById(R.id.darenmessage_type);//类型
        self_image1 = (ImageView) findViewById(R.id.self_image1);//添加图片的按钮
        darenmessage_button = (Button) findViewById(R.id.darenmessage_button);//报名按钮
        posted_gridimage = (GridImageView) findViewById(R.id.posted_gridimage);//图片网格
        userId = SharedPreferencesUtil.getString(this, "userId", "");

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("报名信息");

        //初始化个人资料
        getUserCenter();

        //获取学校达人类别
        getSchoolDersser();
        darenmessage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加图片
        self_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DresserMessageActivity.this, PhotoPickActivity.class);
                // A limit of two matches the two image fields, img1 and img2, that joinDaRen
                // sends.
                intent.putExtra("max_pick_count", 2);
                intent.putExtra("is_show_camera", true);
                // The cast needs the grid to return an actual ArrayList at runtime; any other List
                // type throws ClassCastException here.
                ArrayList<String> imgDataList = (ArrayList<String>) posted_gridimage.getImgDataList();
                intent.putStringArrayListExtra("select_photo_position", imgDataList);
                // Picked photos reach this activity as the PhotoBusBean event subscribed in
                // initBus, not through a result for request code 1234.
                startActivityForResult(intent, 1234);
                // The placeholder button is swapped for the grid on the first pick. Later
                // additions go through the grid adapter's onAddClick.
                self_image1.setVisibility(View.GONE);
                posted_gridimage.setVisibility(View.VISIBLE);

            }
        });

        //报名
        darenmessage_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, which is why every rejecting branch below
                // must dismiss it again.
                mDialog = ProgressDialogUtil.create(DresserMessageActivity.this, "信息拼命提交中，请稍等...");
                mDialog.show();
                name = darenmessage_name.getText().toString().trim();
                age = darenmessage_age.getText().toString().trim();
                sex = darenmessage_sex.getText().toString().trim();
                hobby = darenmessage_hobby.getText().toString().trim();
                phone = darenmessage_tel.getText().toString().trim();
                desc = darenmessage_person.getText().toString().trim();
                // Trimmed text is checked, so input that is only spaces counts as empty. The type
                // is only checked for having loaded, because masterClassId is set to the first
                // category as soon as the categories load.
                if (name.equals("") || age.equals("") || sex.equals("") || hobby.equals("") || phone.equals("") || desc.equals("")) {
                    mDialog.dismiss();
                    Toast.makeText(DresserMessageActivity.this, "信息不能为空", Toast.LENGTH_LONG).show();
                } else if (masterClassId == null) {
                    mDialog.dismiss();
                    Toast.makeText(DresserMessageActivity.this, "类别加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                    getSchoolDersser();
                } else {
                    // For example, "13812345678" passes, because 138 is followed by eight digits.
                    // "1381234567" fails because it has only seven digits after the prefix.
                    boolean ischeck = checkMobileNumber(phone);
                    if (!ischeck) {
                        mDialog.dismiss();
                        Toast.makeText(DresserMessageActivity.this, "手机号码有误，请核对", Toast.LENGTH_LONG).show();
                    } else {

                        // "男" becomes "0", and anything else, including "女", becomes "1". This
                        // mirrors getUserCenter, where a server "1" displays "女".
                        if ("男".equals(sex)) {
                            sex = "0";
                        } else {
                            sex = "1";
                        }
                        // The image list is taken at this moment. The upload blocks on the
                        // network, so it runs on a separate thread.
                        final List<String> dataList = posted_gridimage.getImgDataList();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImage(dataList);
                            }
                        }).start();


                    }
                }
            }
        });

        //性别弹出
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWinChooseSex == null) {
                    // The popup is built lazily at 450 by 370 and reused on later clicks. Its
                    // callbacks write the label the server reply is later compared against.
                    popWinChooseSex = new PopWinChooseSex(DresserMessageActivity.this, 450, 370) {

                        @Override

                        protected void gril() {
                            darenmessage_sex.setText("女");
                            // The alpha is reset before dismiss. onDismiss resets it again, so
                            // either path leaves the window undimmed.
                            backgroundAlpha(1f);
                            popWinChooseSex.dismiss();
                        }

                        @Override

                        protected void boy() {
                            darenmessage_sex.setText("男");
                            backgroundAlpha(1f);
                            popWinChooseSex.dismiss();
                        }
                    };
                }
                // 设置view获取焦点
                popWinChooseSex.setFocusable(true);
                // 显示
                popWinChooseSex.showAsDropDown(imageView4, -360, 0);
                // 更新
                popWinChooseSex.update();
                popWinChooseSex.getContentView().getId();

                //弹出窗口的界面出现时，背景变灰
                backgroundAlpha(0.8f);
                //当pop对话框销毁时，背景色变回来
                popWinChooseSex.setOnDismissListener(DresserMessageActivity.this);
            }

        });

        //类型弹出
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the categories have loaded do nothing, because the choices below
                // index into sdb.
                if (sdb != null) {
                    if (popWinChooseType == null) {
                        // The four fixed labels map to sdb rows 0 to 3 by position, so choosing an
                        // option needs sdb to hold at least that many rows.
                        popWinChooseType = new PopWinChooseType(DresserMessageActivity.this, 450, 405) {

                            @Override

                            protected void type1() {
                                darenmessage_type.setText("社团抱抱团");
                                // A choice overrides the default first-row id set in
                                // getSchoolDersser.
                                masterClassId = sdb.get(0).getId();
                                backgroundAlpha(1f);
                                popWinChooseType.dismiss();
                            }

                            @Override

                            protected void type2() {
                                darenmessage_type.setText("不美就不约");
                                masterClassId = sdb.get(1).getId();
                                backgroundAlpha(1f);
                                popWinChooseType.dismiss();
                            }

                            @Override

                            protected void type3() {
                                darenmessage_type.setText("嘴巴不寂寞");
                                masterClassId = sdb.get(2).getId();
                                backgroundAlpha(1f);
                                popWinChooseType.dismiss();
                            }

                            @Override

                            protected void type4() {
                                darenmessage_type.setText("不打不相识");
                                masterClassId = sdb.get(3).getId();
                                backgroundAlpha(1f);
                                popWinChooseType.dismiss();
                            }
                        };
                    }
                    // 设置view获取焦点
                    popWinChooseType.setFocusable(true);
                    // 显示
                    popWinChooseType.showAsDropDown(imageView5, -360, 0);
                    // 更新
                    popWinChooseType.update();
                    popWinChooseType.getContentView().getId();

                    //弹出窗口的界面出现时，背景变灰
                    backgroundAlpha(0.8f);
                    //当pop对话框销毁时，背景色变回来
                    popWinChooseType.setOnDismissListener(DresserMessageActivity.this);
                }
            }

        });

        // Runs after the listeners are attached. It sets the grid adapter and starts the photo bus
        // subscription.
        initData();

    }

    private void initData() {
        // The adapter decides how the grid renders each path and what its add and item clicks do.
        posted_gridimage.setAdapter(new GridImageViewAdapter() {

            @Override

            public void onDisplayImage(Context context, ImageView imageView, Object path) {

                Picasso.with(context).load("file://" + path).centerCrop().resize(400, 400).into(imageView);

            }


            @Override

            public void onAddClick(Context context, List list) {

                //添加图片

                Intent intent = new Intent(DresserMessageActivity.this, PhotoPickActivity.class);
                intent.putExtra("max_pick_count", 2);
                intent.putExtra("is_show_camera", true);
                ArrayList<String> imgDataList = (ArrayList<String>) posted_gridimage.getImgDataList();
                intent.putStringArrayListExtra("select_photo_position", imgDataList);
                startActivityForResult(intent, 1234);

            }

            @Override

            public int getShowStyle() {

                //显示样式

                return 0;

            }

            @Override

            public void onItemImageClick(Context context, int index, List list) {

                // Item clicks keep the adapter's default behaviour.
                super.onItemImageClick(context, index, list);

            }

        });

        //注册事件

        initBus();

    }

    private void initBus() {
        // Every PhotoBusBean posted on the default bus while this subscription is live updates the
        // grid.
        busSubscription = RxBus.getDefault().toObserverable(PhotoBusBean.class)
                .subscribe(new Action1<PhotoBusBean>() {
                    @Override
                    public void call(PhotoBusBean photoBusBean) {
                        List<String> photoList = photoBusBean.mPhotoList;
                        if (photoList != null) {
                            // A list longer than two is rejected whole and the grid keeps its
                            // previous images. A null list is ignored silently.
                            if (photoList.size() > 2) {
                                ToastUtil.show(DresserMessageActivity.this, "图片上传的数量不能超过2张");
                            } else {
                                // The grid's image list is replaced with the picked list rather
                                // than appended to.
                                posted_gridimage.setImageData(photoList, true);
                            }

                        }
                    }
                });
    }

    //提交报名
    public void joinDaRen(String userId, String name, String age, String sex, String masterClassId, String hobby
            , String phone, String desc, String img1, String img2) {
        // Keys are the server's parameter names. img1 and img2 carry upload keys or empty strings.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("userId", userId);
        hm.put("name", name);
        hm.put("age", age);
        hm.put("sex", sex);
        hm.put("age", age);
        hm.put("masterClassId", masterClassId);
        hm.put("hobby", hobby);
        hm.put("phone", phone);
        hm.put("desc", desc);
        hm.put("img1", img1);
        hm.put("img2", img2);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        // OkHttp calls back on a background thread, so all dialog and view work below is posted
        // with runOnUiThread.
        OkHttpUtil.post(okHttpClient, UrlUtil.JOINDAREN, hm, new Callback() {
            //提交失败
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        Toast.makeText(DresserMessageActivity.this, "提交失败，请检查网络", Toast.LENGTH_LONG).show();
                    }
                });
            }

            //成功提交到服务器
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread before switching threads, and the
                // response body can only be consumed once.
                final String body = response.body().string();
                final Gson g = new Gson();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gson parsing happens on the UI thread. Only the raw string crosses
                        // threads.
                        SuccessBean sb = g.fromJson(body, SuccessBean.class);
                        // Only a message of exactly "success" leads on to the result page; any
                        // other message closes the progress dialog and shows an error.
                        if (sb.getMessage().equals("success")) {
                            //前往结果页面
                            Intent in = new Intent(DresserMessageActivity.this, DresserResultActivity.class);
                            startActivity(in);
                            // The result page is started without finish(), so this activity stays
                            // on the back stack beneath it.
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                            Toast.makeText(DresserMessageActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    //获取学校达人的类别
    public void getSchoolDersser() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        // The category request is sent with an empty parameter map.
        OkHttpUtil.post(ohc, UrlUtil.SCHOOLDRESSER, hm, new Callback() {
            //提交失败
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DresserMessageActivity.this, "类别加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
            }

            //成功提交到服务器
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String schooldersser = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        SchoolDersserBean sdd = g.fromJson(schooldersser, SchoolDersserBean.class);
                        // Each successful load replaces the whole list. The submit button triggers
                        // a reload when masterClassId is still null.
                        sdb = sdd.getDatas().getRows();
                        // The first row becomes the default category, so masterClassId is non-null
                        // once any load succeeds. A later load resets any earlier popup choice
                        // back to row 0.
                        masterClassId = sdb.get(0).getId();
                    }
                });
            }
        });
    }

    //获取个人资料
    public void getUserCenter() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        // Profile failures are ignored silently, and the form keeps whatever the user typed.
        OkHttpUtil.post(ohc, UrlUtil.GETUSERINFO, hm, new Callback() {
            //提交失败
            @Override
            public void onFailure(Call call, IOException e) {
            }

            //成功提交到服务器
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        PersonalnfoBean.DatasBean personalnfoBean = g.fromJson(data, PersonalnfoBean.class).getDatas();
                        // A late reply overwrites text the user may already have entered in these
                        // fields.
                        darenmessage_name.setText(personalnfoBean.getRealName());
                        darenmessage_age.setText(personalnfoBean.getAge());
                        // "1" shows "女", and any other value, including null, shows "男".
                        if ("1".equals(personalnfoBean.getSex())) {
                            darenmessage_sex.setText("女");
                        } else {
                            darenmessage_sex.setText("男");
                        }

                        darenmessage_tel.setText(personalnfoBean.getPhone());
                    }
                });
            }
        });
    }


    /**
     * 验证手机格式
     */
    public static boolean checkMobileNumber(String mobileNumber) {
        // The value stays false when matching throws, for example when the input is null, because
        // the empty catch swallows it.
        boolean flag = false;
        try {
            // Matches 11 digits in total: a three-digit prefix from 13x, 15x except 154, 18x or
            // 17x, followed by exactly eight digits.
            Pattern regex = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9]))\\d{8}$");
            Matcher matcher = regex.matcher(mobileNumber);
            flag = matcher.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    //上传图片ali
    private void uploadImage(final List<String> pathList) {
        // Keys are added in the same order as the paths, so key 0 belongs to the first grid image.
        final ArrayList<String> keyList = new ArrayList<String>();
        //上传到ali
        for (String path : pathList) {
            // Each file gets a fresh random object key, so uploading the same path twice produces
            // two different keys.
            String randomFileKey = RandomFileKeyUtils.getRandomFileKey();
            // The upload is synchronous and blocks the worker thread until the call returns. Its
            // returned key is what the server later receives.
            String key = AliUploadFileUtils.syncUpLoadFile(DresserMessageActivity.this, randomFileKey, path);
            keyList.add(key);
        }
        // Still running on the worker thread. joinDaRen only enqueues an OkHttp call, and its
        // callbacks switch to the UI thread themselves.
        uploadFinish(keyList);
    }

    private void uploadFinish(List<String> keyList) {
        // The size matches the picker limit of two. For example, one photo sends its key as img1
        // and "" as img2, and no photos sends "" for both.
        switch (keyList.size()) {
            case 0:
                joinDaRen(userId, name, age, sex, masterClassId, hobby, phone, desc, "", "");
                break;
            case 1:
                joinDaRen(userId, name, age, sex, masterClassId, hobby, phone, desc, keyList.get(0), "");
                break;
            case 2:
                joinDaRen(userId, name, age, sex, masterClassId, hobby, phone, desc, keyList.get(0), keyList.get(1));
                break;
            default:
                break;
        }
    }

    //设置背景透明
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.8 dims it behind a popup, and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    @Override

    public void onDismiss() {
        // Called for every popup dismissal, including taps outside the popup, so the dimming never
        // persists.
        backgroundAlpha(1f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where initBus never ran, so busSubscription was never assigned.
        if (busSubscription != null) {
            // Stops bus events from touching the grid of a destroyed activity.
            busSubscription.unsubscribe();
        }
    }
}
