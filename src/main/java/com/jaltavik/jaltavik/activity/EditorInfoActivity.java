/*
 * First step of profile creation: asks for a nickname and a sex, stores both in SharedPreferences,
 * and opens EditorTwoInfoActivity_, the class AndroidAnnotations generates. The sex choice is kept
 * only in the "sex" preference. initViews clears it, and putSexValue writes it each time a sex
 * image is tapped. The next-step button checks both values before moving on.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.editor_info_acitivty)
public class EditorInfoActivity extends BaseActivity {
    @ViewById
    ImageView iv_return;
    @ViewById
    EditText et_editor_nickname;
    @ViewById
    TextView tv_boy;
    @ViewById
    ImageView boy;
    @ViewById
    TextView tv_gril;
    @ViewById
    ImageView gril;
    @ViewById
    TextView layout_tv;
    @ViewById
    Button bt_editor_one;


    @Override
    protected void initViews() {
        layout_tv.setText("编辑资料");
        bt_editor_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast();
            }
        });
        //创建用户信息之前重置性别
        SharedPreferencesUtil.putString(mActivity,"sex","");
    }

    /**
     * Requires a trimmed non-empty nickname, then a non-empty "sex" preference. Only when both are
     * present is nickName saved and the next screen started.
     */
    private void showToast(){
        String nickName = et_editor_nickname.getText().toString().trim();
        String sex = SharedPreferencesUtil.getString(mActivity, "sex", "");
        if(TextUtils.isEmpty(nickName)){
            toast("昵称不能为空");
        }else if(TextUtils.isEmpty(sex)){
            toast("请选择性别");
        }else{
            if(!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(sex)){
                SharedPreferencesUtil.putString(mActivity, "nickName", nickName);
                startActivity(new Intent(mActivity,EditorTwoInfoActivity_.class));
            }
        }
    }

    /**
     * 将性别的值进行保存缓存
     */
    private void putSexValue(){
        // Stores "0" when boy is selected and "1" in every other case.
        if(boy.isSelected()){
            SharedPreferencesUtil.putString(mActivity, "sex", "0");
        }else{
            SharedPreferencesUtil.putString(mActivity, "sex", "1");
        }
    }

    @Click
    protected void iv_return() {
        finish();
    }



    /**
     * After any tap exactly one of the two is selected, because the other is set to the opposite.
     * For example, tapping an already selected boy deselects it and selects gril.
     */
    @Click({R.id.boy,R.id.gril})
    protected void sexSelected(View view) {
        switch (view.getId()) {
            case R.id.boy:
                boy.setSelected(!boy.isSelected());
                gril.setSelected(boy.isSelected() ? false : true);
                showColor();
                break;
            case R.id.gril:
                gril.setSelected(!gril.isSelected());
                boy.setSelected(gril.isSelected() ? false : true);
                showColor();
                break;
        }
    }

    /**
     * Both branches save the sex first, then give the selected side's label new_color and the
     * other side's label sex_color.
     */
    private void showColor() {
        if (boy.isSelected()) {
            putSexValue();
            tv_boy.setTextColor(getResources().getColor(R.color.new_color));
            tv_gril.setTextColor(getResources().getColor(R.color.sex_color));
        } else {
            putSexValue();
            tv_boy.setTextColor(getResources().getColor(R.color.sex_color));
            tv_gril.setTextColor(getResources().getColor(R.color.new_color));
        }
    }
}
