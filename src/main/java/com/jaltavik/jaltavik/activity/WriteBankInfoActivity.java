/*
 * Collects the phone number tied to a bank card, then hands it to phone certification. Bank name
 * and card type arrive as extras. The profile phone is fetched asynchronously and prefilled as a
 * masked, space-grouped value. The text watcher and changUi keep the next button enabled only for
 * a complete number. On next, the number is stored under "bankPhone" with spaces removed, and
 * CertifyPhoneActivity_ opens. For a masked entry, the asterisks are first filled from the profile
 * phone.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.write_bankinfo_activity)
public class WriteBankInfoActivity extends BaseActivity {

    @ViewById
    protected TextView layout_tv;


    @ViewById
    protected ImageView iv_return;

    @ViewById
    protected TextView tv_bankname;

    @ViewById
    protected TextView tv_bank_type;

    @ViewById
    protected EditText et_bank_phone;

    @ViewById
    protected ImageView iv_clear;

    @ViewById
    protected Button button_next;

    @ViewById
    protected LinearLayout ll_servicedetails;



    private boolean flag = false;
    /**
     * An 11-digit number that starts with 1, then one of 3/4/5/6/7/8/9, then 9 more digits. For
     * example, 13812345678 matches and 12812345678 does not.
     */
    private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";

    /**
     * Set only when the user-info reply arrives. changUi and button_next read it when the field
     * contains asterisks.
     */
    private PersonalnfoBean personalnfoBean;

    @Override
    protected void initViews() {
        layout_tv.setText("填写银行卡信息");
        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)){
            String bankName = intent.getStringExtra("bankName");
            String cardType = intent.getStringExtra("cardType");
            // Both labels are filled only when both extras are non-empty, so one missing value
            // leaves both at their layout defaults.
            if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardType)) {
                tv_bankname.setText(bankName);
                tv_bank_type.setText(cardType);
            }
        }

        // The request is asynchronous, so the field may still be empty when the watcher is
        // attached on the next line.
        getUserInfo();

        et_bank_phone.addTextChangedListener(textWatch);

        //客服详情
        ll_servicedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, ProblemDetailsActivity_.class));
            }
        });

    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Click
    protected void iv_clear() {
        // Clearing fires the watcher, which disables next through changUi and hides this clear
        // icon.
        et_bank_phone.setText("");

    }

    private TextWatcher textWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Only a single typed character is handled, which lets a pasted block or this method's
            // own setText skip the spacing. For example, typing the third digit turns "138" into
            // "138 ", and the eighth character turns "138 1234" into "138 1234 ". The cursor is
            // then moved to the end.
            if (i2 == 1){
                int length = charSequence.toString().length();
                if (length == 3 || length == 8){
                    et_bank_phone.setText(charSequence + " ");
                    et_bank_phone.setSelection(et_bank_phone.getText().toString().length());

                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {


            // Re-evaluates the next button on every edit, including edits made by setText.
            changUi();

            if (!TextUtils.isEmpty(editable)){
                iv_clear.setVisibility(View.VISIBLE);
            }else {
                iv_clear.setVisibility(View.GONE);
            }

        }
    };


    /**
     * Works on the text with spaces removed. Exactly 11 characters containing an asterisk counts
     * as the prefilled masked number. That case enables next only when the profile phone is
     * non-empty, and otherwise leaves the button state as it was. Any other non-empty text must be
     * 11 characters matching telRegex. Empty or invalid text disables next.
     */
    private void changUi() {

        String str = et_bank_phone.getText().toString().replaceAll(" ", "");
        if (str.contains("*") && str.length() == 11){
           if (!TextUtils.isEmpty(personalnfoBean.getDatas().getPhone())){
               button_next.setSelected(true);
               button_next.setClickable(true);
           }
        }else if (!TextUtils.isEmpty(str)) {

            if (str.length() == 11) {
                if (str.matches(telRegex)) {
                    button_next.setSelected(true);
                    button_next.setClickable(true);
                }else{
                    button_next.setSelected(false);
                    button_next.setClickable(false);
                }
            } else {
                button_next.setSelected(false);
                button_next.setClickable(false);
            }

        } else{
            button_next.setSelected(false);
            button_next.setClickable(false);



        }
    }


    @Click
    protected void button_next() {

        // For masked text, the field's asterisks are filled from the profile phone. Typed
        // numbers are saved with spaces removed. Both paths open CertifyPhoneActivity_.
        if (et_bank_phone.getText().toString().contains("*")){
            if (!TextUtils.isEmpty(et_bank_phone.getText().toString())){
                String masked = et_bank_phone.getText().toString().replaceAll(" ", "");
                String phone = personalnfoBean.getDatas().getPhone();
                StringBuilder merged = new StringBuilder();
                for (int i = 0; i < masked.length(); i++) {
                    char c = masked.charAt(i);
                    // Each asterisk is replaced by the profile digit at the same index. For
                    // example, "138****5678" with profile phone "13812345678" becomes
                    // "13812345678". An asterisk past the end of the profile phone is kept as is.
                    merged.append(c == '*' && i < phone.length() ? phone.charAt(i) : c);
                }
                SharedPreferencesUtil.putString(mActivity,"bankPhone",merged.toString());
                startActivity(new Intent(mActivity, CertifyPhoneActivity_.class));
            }

        }else if (!TextUtils.isEmpty(et_bank_phone.getText().toString())){
            String bankPhone = et_bank_phone.getText().toString().replaceAll(" ", "");
            SharedPreferencesUtil.putString(mActivity,"bankPhone",bankPhone);

            startActivity(new Intent(mActivity, CertifyPhoneActivity_.class));

        }

    }

    /**
     * 隐藏手机号码中间四位数
     *
     * @param card 手机号码
     * @return 隐藏处理后的手机号码
     */
    public static String HideMobile(String card) {
        StringBuilder result = new StringBuilder();
        // Keeps indexes 0–2 and 7 onward and masks indexes 3–6. For example, "13812345678" becomes
        // "138****5678". A null value, an empty value or one of 6 characters or fewer returns an
        // empty string.
        if (!TextUtils.isEmpty(card) && card.length() > 6){
            for (int i = 0; i < card.length(); i++) {
                char c = card.charAt(i);
                if (i < 3) {
                    result.append(c);
                } else if (i > 2 && i <= 6) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            }

        }
        return result.toString();
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {

        HashMap<String, Object> userinfoMap = new HashMap<>();

        // Posts an empty parameter map and parses the reply as PersonalnfoBean. The field itself
        // is assigned before the code check.
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                personalnfoBean = gson.fromJson(result,PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())){
                    String phone = personalnfoBean.getDatas().getPhone();
                    if (!TextUtils.isEmpty(phone)){
                        String substring = HideMobile(phone);
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < substring.length(); i++){
                            // Adds a space after indexes 2 and 6, so "138****5678" becomes "138
                            // **** 5678". This matches the spacing the watcher applies to typed
                            // input.
                            if (i == 2 || i == 6){
                                stringBuffer.append(substring.charAt(i) + " ");
                            }else{
                                stringBuffer.append(substring.charAt(i));
                            }

                        }
                        et_bank_phone.setText(stringBuffer.toString());
                        et_bank_phone.setSelection(stringBuffer.toString().length());
                    }
                    // Called again after personalnfoBean is set, because the watcher's earlier
                    // changUi run during setText happened inside this same callback.
                    changUi();

                    //保存用户名
                    String realName = personalnfoBean.getDatas().getRealName();
                    SharedPreferencesUtil.putString(mActivity,"realName",realName);

                }
            }
        });

    }



}
