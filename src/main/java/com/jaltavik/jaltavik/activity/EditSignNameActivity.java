/*
 * Edits a signature of at most 16 characters. initData fills the field from the "signame" extra,
 * and the after-text-change handler cuts the text and updates the counter. tv_sign_complete posts
 * the text on RxBus as an RxSignNameBean and finishes.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.RxSignNameBean;
import com.jaltavik.jaltavik.utils.EditUtils;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.editsigname_activity)
public class EditSignNameActivity extends BaseActivity{

    @ViewById
    EditText et_signame;
    @ViewById
    TextView tv_signumber;
    @ViewById
    TextView tv_sign_complete;

    @ViewById
    ImageView iv_sign_return;
    private ArrayList<String> lists;

    @Override
    protected void initViews() {
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String signame = intent.getStringExtra("signame");
        // When the extra is missing, signame is null and is still passed to setText, and TextView
        // shows null as empty text.
        if(!"".equals(signame)){
            et_signame.setText(signame);
        }
    }

    @AfterTextChange
    protected void et_signame(Editable s) {
        String s1 = et_signame.getText().toString();
        // At 16 or more characters a toast appears, any excess is dropped and the counter shows 0
        // in gray. Below that it shows what is left, e.g. 5 characters leave 11.
        if (!TextUtils.isEmpty(s1) && (s1.length() > 16 || s1.length() == 16)) {
            toast("最多只能输入16个字");
            if (s1.length() > 16) {
                // Deleting from the Editable fires this handler again with exactly 16 characters,
                // which shows the toast and the zero counter once more.
                s.delete(16, s.length());
            }
            tv_signumber.setText(String.valueOf(0));
            tv_signumber.setTextColor(Color.GRAY);
        } else {
            et_signame.requestFocus();
            EditUtils.cursorFollow(et_signame);
            tv_signumber.setText(String.valueOf(16 - s1.length()));
            tv_signumber.setTextColor(getResources().getColor(R.color.my_sign));
        }
    }

    @Click
    protected void tv_sign_complete() {
        String signName = et_signame.getText().toString();
        RxSignNameBean rxSignNameBean = new RxSignNameBean();
        rxSignNameBean.signName = signName;
        // The text is posted even if it is empty or unchanged; subscribers to RxSignNameBean
        // receive it as is.
        RxBus.getDefault().post(rxSignNameBean);
        finish();
    }

    @Click
    protected void iv_sign_return() {
        finish();
    }
}
