/*
 * Builds the first page of an identity-certification form: a name, an ID number, a sex picked with
 * two checkboxes, and a photo picked by tapping iv5. The form cannot be submitted until
 * uploadPhoto has run, because only uploadPhoto attaches the click handler to the next button.
 * Each call to uploadPhoto rebinds that handler to the newest photo key. commitData checks the
 * fields, turns the sex label into a code and posts everything to the certification endpoint. On a
 * response it asks NotStudentActivity to switch to its second fragment.
 */
package com.jaltavik.jaltavik.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.NotStudentActivity;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class WorkerOneFragment extends BaseFragment {
    private TextView layout_tv;
    private ImageView iv_return;
    private ImageView iv5;
    private TextView tv_next;
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_sex;
    private CheckBox check_boy;
    private CheckBox check_gril;
    private RelativeLayout not_student_certify_one;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.not_student_fragmentone, null);
        not_student_certify_one = (RelativeLayout) view.findViewById(R.id.not_student_certify_one);
        iv_return = (ImageView) not_student_certify_one.findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        layout_tv = (TextView) not_student_certify_one.findViewById(R.id.layout_tv);
        layout_tv.setText("实名认证");
        iv5 = (ImageView) view.findViewById(R.id.iv5);
        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoosePhotoDialog();
            }
        });
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_idcard = (EditText) view.findViewById(R.id.et_idcard);
        et_sex = (EditText) view.findViewById(R.id.et_sex);
        // With focus turned off, the sex field cannot be typed into, so its text comes only from
        // the two checkbox listeners below.
        et_sex.setFocusable(false);
        check_boy = (CheckBox) view.findViewById(R.id.check_boy);
        check_gril = (CheckBox) view.findViewById(R.id.check_gril);
        // The two checkboxes act as a pair: checking one unchecks the other, and unchecking one
        // checks the other. For example, checking check_boy sets check_gril to false, whose
        // listener then sets check_boy to true. check_boy is already true, so no further change
        // fires and the chain stops.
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

        return view;
    }

    @Override
    protected void initData() {
    }
    /**
     * Stores the photo key only inside the new click listener. A later call replaces that
     * listener, so the last key passed is the one submitted.
     */
    public void uploadPhoto(final String photokey, Bitmap bitmap) {
        // A null or empty bitmap leaves the previous image in place, but the next button is still
        // rebound with the new key.
        if (!IsEmptyUtils.isEmpty(bitmap)) {
            iv5.setImageBitmap(bitmap);
        }
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commitData(photokey);
            }
        });
    }

    /**
     * Only the name is trimmed, so a name of spaces counts as empty while the ID and sex fields
     * are compared as typed.
     */
    private void commitData(String photoKey) {
        String realName = et_name.getText().toString().trim();
        String certificateNo = et_idcard.getText().toString();
        String sex = et_sex.getText().toString();
        // Maps "男" to "0" and "女" to "1". Any other text is sent unchanged, and an empty field
        // stays empty and is caught below.
        if (sex.equals("男")) {
            sex = "0";
        }
        if (sex.equals("女")) {
            sex = "1";
        }
        // The checks run in order, and only the first failing one shows a toast, so a form missing
        // both name and ID reports only the name.
        if ("".equals(realName)) {
            toast("姓名不能为空");
        } else if ("".equals(certificateNo)) {
            toast("身份证号不能为空");
        } else if ("".equals(sex)) {
            toast("请输入性别");
        } else {
            HashMap<String, Object> certifyMap = new HashMap<>();
            certifyMap.put("sex", sex);
            certifyMap.put("realName", realName);
            certifyMap.put("certificateImg1", photoKey);
            certifyMap.put("certificateNo", certificateNo);
            // The response body is not read. The cast assumes the hosting activity is
            // NotStudentActivity, and the toast follows the fragment switch.
            OkHttpUtil.post_execute(UrlUtil.COMMITCERFY, certifyMap, new BaseHttpCallBack() {
                @Override
                protected void parseData(Gson gson, String result) {
                    ((NotStudentActivity) getActivity()).switchFragment(NotStudentActivity.FRAGMENT_TWO);
                    toast("信息提交成功，等待审核");
                }
            });
        }
    }

}
