/*
 * Lets the user type a bank card number, groups the digits in blocks of four while they type, and
 * sends the number to the server for checking. On start it fetches the user's profile to show the
 * real name, then attaches a TextWatcher to et_bankcard that re-spaces each edit, moves the cursor
 * and enables button_next only for 16 to 19 digits. Tapping the button posts the digits without
 * spaces. A "0" reply stores the bank name, card type and number in SharedPreferences and opens
 * WriteBankInfoActivity_, while three known error codes each put their own message in tv_warning.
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
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CheckBankBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.add_bankcard_activity)
public class AddBankCardActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected EditText et_bankcard;
    @ViewById
    protected Button button_next;
    @ViewById
    protected TextView tv_realname;
    @ViewById
    protected TextView tv_warning;

    @Override
    protected void initViews() {
        layout_tv.setText("添加银行卡");
        getUserInfo();
        addTextWatch();
    }

    private void getUserInfo() {
        HashMap<String, Object> userinfoMap = new HashMap<>();
        // Posts an empty parameter map. Only a "0" code with a non-empty real name changes
        // tv_realname, so any other reply leaves the layout's text in place.
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    String realName = personalnfoBean.getDatas().getRealName();
                    if (!TextUtils.isEmpty(realName)) {
                        tv_realname.setText(realName);
                    }
                }
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * The field's digits with all spaces removed; only the watcher's reformatting pass writes it.
     */
    private String content;

    private void addTextWatch() {
        et_bankcard.addTextChangedListener(new TextWatcher() {
            //        改变前的字符串长度
            private int oldLength = 0;
            //        是否改变
            private boolean isChange = true;
            //         改变后的字符串长度
            private int curLength = 0;
            //        改变前的空格数
            private int emptyNumB = 0;
            //        改变后的空格数
            private int emptyNumA = 0;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and space count before the edit, so afterTextChanged can tell
                // how many spaces its reformatting added.
                oldLength = s.length();
                emptyNumB = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        emptyNumB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                curLength = s.length();
                // Reformatting runs only when the length changed and is above 3, since no space
                // could be inserted at 3 characters or fewer. A setText that keeps the length also
                // leaves isChange false.
                if (curLength != oldLength && curLength > 3) {
                    isChange = true;
                } else {
                    isChange = false;
                }
                tv_warning.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs before the isChange check, so the button state follows every edit, not
                // just the reformatted ones.
                changUi();
                if (isChange) {
                    // Cursor position in the unspaced edit, taken before setText below replaces
                    // the text.
                    int selectIndex = et_bankcard.getSelectionEnd();
                    //得到新的字符串
                    content = s.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(content);
                    //插空
                    int index = 1;
                    emptyNumA = 0;
                    // index is the number of spaces inserted so far plus one, so a space lands
                    // after every fourth original digit. For "12345678", i = 3 inserts at 4 and i
                    // = 7 inserts at 9, giving "1234 5678 ".
                    for (int i = 0; i < content.length(); i++) {
                        if ((i + 1) % 4 == 0) {
                            sb.insert(i + index, " ");
                            index++;
                            emptyNumA++;
                        }
                    }
                    String result = sb.toString();
                    // A space after the last full block is dropped, but emptyNumA still counts it:
                    // "1234" stays "1234" with emptyNumA = 1.
                    if (result.endsWith(" ")) {
                        result = result.substring(0, result.length() - 1);
                    }
                    // setText calls this watcher again. Reformatting already spaced text gives the
                    // same string, so at most one more pass runs before the lengths match and
                    // isChange stays false.
                    et_bankcard.setText(result);

                    //根据空格数调接着光标,确保不影响键盘的退格键
                    if (emptyNumA > emptyNumB) {
                        // Moves the cursor right by the number of spaces gained. When spaces were
                        // lost, as on a deletion, the cursor keeps its position.
                        selectIndex = selectIndex + (emptyNumA - emptyNumB);
                    }
                    // Keeps the position only if it lies within the text and is not exactly one
                    // before the end; otherwise the cursor goes to the end. Typing a fifth digit
                    // after "1234": 5 plus one new space gives 6, the length of "1234 5", so the
                    // cursor stays at 6.
                    if (selectIndex <= result.length() && selectIndex + 1 != result.length()) {
                        if (selectIndex < 0) {
                            selectIndex = 0;
                        }
                    } else {
                        selectIndex = result.length();
                    }
                    et_bankcard.setSelection(selectIndex);
                    isChange = false;
                }
            }
        });
    }


    private void changUi() {
        String s = et_bankcard.getText().toString().replaceAll(" ", "");

        if (!TextUtils.isEmpty(s)) {
            // Only 16 to 19 digits, counted without spaces, make the button selected and
            // clickable. Empty or other lengths turn both off.
            if (s.length() > 15 && s.length() < 20) {
                button_next.setSelected(true);
                button_next.setClickable(true);
            } else {
                button_next.setSelected(false);
                button_next.setClickable(false);
            }
        } else {
            button_next.setSelected(false);
            button_next.setClickable(false);
        }
    }

    @Click
    protected void button_next() {
        // Checks only that the field is not empty and leaves the length rule to changUi.
        if (!TextUtils.isEmpty(et_bankcard.getText().toString())) {
            checkBankCard();
        }

    }

    private void checkBankCard() {
        HashMap<String, Object> bankMap = new HashMap<>();
        String cardNum = et_bankcard.getText().toString().replaceAll(" ", "");
        bankMap.put("cardNum", cardNum);
        OkHttpUtil.post_execute(UrlUtil.checkBankCard, bankMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                CheckBankBean checkBankBean = gson.fromJson(result, CheckBankBean.class);
                String code = checkBankBean.getCode();
                // Any code other than these four leaves the screen as it is.
                switch (code) {
                    case "0":
                        tv_warning.setVisibility(View.GONE);
                        String bankName = checkBankBean.getDatas().getBankName();
                        String cardType = checkBankBean.getDatas().getCardType();

                        // Bank name and card type go both into SharedPreferences and into the
                        // extras for WriteBankInfoActivity_.
                        SharedPreferencesUtil.putString(mActivity, "bankName", bankName);
                        SharedPreferencesUtil.putString(mActivity, "cardType", cardType);
                        Intent intent = new Intent(mActivity, WriteBankInfoActivity_.class);
                        intent.putExtra("bankName", bankName);
                        intent.putExtra("cardType", cardType);
                        startActivity(intent);

                        // The stored number has its spaces removed, the same as the cardNum that
                        // was checked.
                        String banknum = et_bankcard.getText().toString().replaceAll(" ", "");
                        SharedPreferencesUtil.putString(mActivity, "banknum", banknum);

                        break;
                    case "12000021":
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("小主输入的卡号格式不正确，请重新输入");
                        break;
                    case "12000022":
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("该卡暂不能开通快捷支付");
                        break;

                    case "12000023":
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("小主已绑定该银行卡，请返回到“我的银行卡”查看");
                        break;

                }


            }
        });
    }
}
