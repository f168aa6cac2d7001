/*
 * Second certification step. It reads the school, major and entrance-time strings that step one
 * put in its arguments, and collects name, ID number, student number and sex. It posts these, with
 * an uploaded photo key, to UrlUtil.COMMITCERFY. Submit is wired only by uploadPhoto, so a photo
 * key must come first. On success the school is saved and the host CertificationActivity moves to
 * step three; the back icon returns to step one.
 */
package com.jaltavik.jaltavik.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.CertificationActivity;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class CertificationStep2Fragment extends BaseFragment implements View.OnClickListener {
    private Dialog mDialog;
    private TextView tv_next;
    private EditText et_name, et_idcard, et_studentnumber, et_sex;
    private CheckBox check_boy, check_gril;
    private ImageView iv_back;
    private ImageView mIv_back;

    @Override
    public View initView() {
        //接收数据
        Bundle arguments = getArguments();
        // Step one fills this bundle before switching here. Here the values are only logged;
        // commitData reads them again.
        String school = arguments.getString("school");
        String specialty = arguments.getString("major");
        String xueli = arguments.getString("xueli");
        LogUtils.e("tzy", " school: " + school + " specialty: " + specialty + " xueli: " + xueli);
        View view = View.inflate(getActivity(), R.layout.fragmment_step2, null);
        check_boy = (CheckBox) view.findViewById(R.id.check_boy);
        check_gril = (CheckBox) view.findViewById(R.id.check_gril);
        // The two boxes act as a pair. Checking boy unchecks girl and sets et_sex to 男; unchecking
        // boy checks girl and sets 女. The listeners call each other, but setChecked with the
        // current state fires no callback, so the chain stops after one hop. Until either box is
        // touched, et_sex stays empty.
        check_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    check_gril.setChecked(false);
                    et_sex.setText("男");
                } else {
                    check_gril.setChecked(true);
                    et_sex.setText("女");
                }
            }
        });
        check_gril.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    check_boy.setChecked(false);
                    et_sex.setText("女");
                } else {
                    check_boy.setChecked(true);
                    et_sex.setText("男");
                }
            }
        });
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_idcard = (EditText) view.findViewById(R.id.et_IDCARD);
        et_studentnumber = (EditText) view.findViewById(R.id.et_studentnumber);
        et_sex = (EditText) view.findViewById(R.id.et_sex);
        et_sex.setFocusable(false);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv5 = (ImageView) view.findViewById(R.id.iv5);
        iv5.setOnClickListener(this);
        // tv_next gets no listener here; uploadPhoto attaches it.
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        mIv_back = (ImageView) view.findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);
        et_sex.setFocusable(false);
        return view;
    }

    //上传图片的ImageView:
    private ImageView iv5;

    @Override
    protected void initData() {
    }


    public void uploadPhoto(String key, Bitmap bitmap) {
        final String photoKey = key;
        // When IsEmptyUtils reports the bitmap empty, the preview is left as it is, but submit is
        // still rebound with the new key.
        if (!IsEmptyUtils.isEmpty(bitmap)) {
            iv5.setImageBitmap(bitmap);
        }

        // Each call replaces the submit listener, so the key from the last call is the one sent.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitData(photoKey);
            }
        });
    }

    private void commitData(String photokey) {

        Bundle arguments = getArguments();
        String school = arguments.getString("school");
        String specialty = arguments.getString("major");
        String xueli = arguments.getString("xueli");
        // The entrance-time text is expected as year, then 入学, then degree. For example,
        // "2016入学本科" splits into "2016" and "本科", giving entranceYear 2016 and degree 2.
        String[] split = xueli.split("入学");
        String entranceYear = split[0];
        String degree = split[1];
        // Degree names map to codes 大专 1, 本科 2, 研究生 3 and 博士生 4; any other text is sent unchanged.
        if (degree.equals("大专")) {
            degree = "1";
        }
        if (degree.equals("本科")) {
            degree = "2";
        }
        if (degree.equals("研究生")) {
            degree = "3";
        }
        if (degree.equals("博士生")) {
            degree = "4";
        }
        String realName = et_name.getText().toString().trim();
        String certificateNo = et_idcard.getText().toString();
        String studentCardNo = et_studentnumber.getText().toString();
        String sex = et_sex.getText().toString();
        // Sex maps 男 to 0 and 女 to 1; an empty field stays empty and is caught below.
        if (sex.equals("男")) {
            sex = "0";
        }
        if (sex.equals("女")) {
            sex = "1";
        }
        // Only the name is trimmed. Checks run in the order name, ID, student number, sex, and the
        // first empty one shows a toast and sends nothing.
        if ("".equals(realName)) {
            toast("姓名不能为空");
            return;
        }
        if ("".equals(certificateNo)) {
            toast("身份证号不能为空");
            return;
        }
        if ("".equals(studentCardNo)) {
            toast("学生证号不能为空");
            return;
        }
        if ("".equals(sex)) {
            toast("请输入性别");
            return;
        }
        // The name is stored before the request, whether or not the submission later succeeds.
        SharedPreferencesUtil.putString(getActivity(), "realName", realName);


        HashMap<String, Object> map = new HashMap<>();
        map.put("sex", sex);
        map.put("realName", realName);
        map.put("school", school);
        map.put("degree", degree);
        map.put("entranceYear", entranceYear);
        map.put("specialty", specialty);
        map.put("studentCardNo", studentCardNo);
        // Only the first certificate image carries the photo key; the student card image and the
        // second certificate image go out as empty strings.
        map.put("studentCardImg", "");
        map.put("certificateNo", certificateNo);
        map.put("certificateImg1", photokey);
        map.put("certificateImg2", "");
        OkHttpUtil.post_execute(UrlUtil.COMMITCERFY, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String data) {
                // Saving the school under "school" prefills step one's school field the next time
                // it is built.
                SharedPreferencesUtil.putString(getActivity(), "school", school);
                ((CertificationActivity) getActivity()).switchFragment(CertificationActivity.FRAGMENT_STEP3);
                toast("信息提交成功，等待审核");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ((CertificationActivity) getActivity()).switchFragment(CertificationActivity.FRAGMENT_STEP1);
                break;
            case R.id.iv5:
                showChoosePhotoDialog();
                break;
        }
    }
}
