/*
 * Lets the user withdraw a whole amount from the balance stored under "rmbMoney" to a bank card,
 * and links to the card list, details, help and success screens. initViews shows the card, either
 * from stored preferences or by fetching the card list, formats the balance and wires the input
 * and buttons. The next button checks the amount against the balance and the 50 to 50000 range,
 * then sets "setpay" to "2" so isOrNotSetPayPwd opens the password dialog. The card row sets "1"
 * to open the card list instead. A completed password calls toTiXian, which posts the amount, the
 * card id and the MD5 of the password, then acts on the response code.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.IsOrNotAddBean;
import com.jaltavik.jaltavik.bean.OnPasswordInputFinish;
import com.jaltavik.jaltavik.bean.TiXianBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.MD5Encoder;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.PasswordView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tixian_acitivity)
public class TiXianActivity extends BaseActivity {
    /**
     * This balance text is read once in initViews, and both formatMoney and the next button parse
     * it as a double.
     */
    private String rmbMoney;
    @ViewById
    TextView tv_bankinfo;
    @ViewById
    EditText et_text_money;
    @ViewById
    TextView tv_warning;
    @ViewById
    Button button_next;
    @ViewById
    RelativeLayout rl_choose_bankcard;
    @ViewById
    TextView tv_tixian_all;
    @ViewById
    TextView tv_tixian_money;
    @ViewById
    TextView tv_problem;
    @ViewById
    TextView tv_mingxi;
    @ViewById
    TextView layout_tv;
    @ViewById
    ImageView iv_return;
    /**
     * Set by showPopuWindow and read by toTiXian for the typed password, so toTiXian can only run
     * after the dialog has been built.
     */
    private PasswordView pwd_pay;

    @Override
    protected void initViews() {
        rmbMoney = SharedPreferencesUtil.getString(mActivity, "rmbMoney", "");

        layout_tv.setText("提现");

        tv_mingxi.setVisibility(View.VISIBLE);
        String isChecked = SharedPreferencesUtil.getString(mActivity, "isChecked", "");
        // A non-empty "isChecked" means a card choice is already stored, so its saved name and
        // tail number are shown without a request. Otherwise the first card from the server is
        // used.
        if (!TextUtils.isEmpty(isChecked)) {
            setBankInfo();
        } else {
            getBankCardList();
        }

        formatMoney();


        et_text_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The "isShow" flag is set by the withdraw-all button. Setting the input text
                // fires this listener, so the warning appears for that one change, and the flag is
                // cleared so that later typing hides the warning again.
                String isShow = SharedPreferencesUtil.getString(mActivity, "isShow", "");
                if ("1".equals(isShow)) {
                    tv_warning.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.putString(mActivity, "isShow", "");
                } else {
                    tv_warning.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state follows the text after each change.
                changUi();
            }
        });

        //全部提现
        tv_tixian_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putString(mActivity, "isShow", "1");
                tv_warning.setTextColor(getResources().getColor(R.color.black));
                tv_warning.setText("暂时只支持整数提现");
                // The displayed balance carries thousands separators from formatMoney, e.g.
                // "1,234.56", and these are removed before truncating.
                String money = tv_tixian_money.getText().toString().replace(",", "");
                MathFloat(money);
            }
        });

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tixian = et_text_money.getText().toString().trim();
                if (!TextUtils.isEmpty(tixian)) {
                    double inputValue = Double.parseDouble(tixian);
                    double balance = Double.parseDouble(rmbMoney);
                    // The amount may equal the balance but not exceed it.
                    if (inputValue < balance || inputValue == balance) {
                        // The range test is 49 < amount < 50001, so 49.5 or 50000.5 pass here and
                        // are then stopped by the whole-number test below instead of by a limit
                        // message.
                        if (inputValue > 49 && inputValue < 50001) {
                            double floor = Math.floor(inputValue);
                            String inputText = String.valueOf(inputValue);
                            String floorText = String.valueOf(floor);
                            // Within this range String.valueOf prints a double with a fractional
                            // part, so a whole amount matches its floor: 100 gives "100.0" on both
                            // sides, while 100.5 gives "100.5" against "100.0" and is rejected.
                            if (inputText.equals(floorText)) {
                                // setpay must be written before isOrNotSetPayPwd runs, because
                                // that method reads it back from preferences to choose the
                                // password dialog.
                                SharedPreferencesUtil.putString(mActivity, "setpay", "2");
                                isOrNotSetPayPwd();
                            } else {
                                tv_warning.setVisibility(View.VISIBLE);
                                tv_warning.setTextColor(getResources().getColor(R.color.tixianred));
                                tv_warning.setText("暂时只支持整数提现");
                            }
                        } else if (inputValue > 50000) {
                            tv_warning.setTextColor(getResources().getColor(R.color.tixianred));
                            tv_warning.setVisibility(View.VISIBLE);
                            tv_warning.setText("提现金额已超出单笔限额（5万元）");
                        } else if (inputValue < 50) {
                            tv_warning.setTextColor(getResources().getColor(R.color.tixianred));
                            tv_warning.setVisibility(View.VISIBLE);
                            tv_warning.setText("提现金额不得低于50元");
                        }
                    } else {
                        tv_warning.setTextColor(getResources().getColor(R.color.tixianred));
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_warning.setText("提现金额已超出余额");
                    }

                }
            }
        });


        //到银行卡列表
        rl_choose_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value "1" makes isOrNotSetPayPwd open the card list instead of the password
                // dialog.
                SharedPreferencesUtil.putString(mActivity, "setpay", "1");
                isOrNotSetPayPwd();
            }
        });


        //提现详情
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, TixianDetailsInfo_.class));
            }
        });

        //提现问题
        tv_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ProblemActivity_.class));
            }
        });


    }

    /**
     * Sends an empty body. When code is "0" and at least one card exists, it uses the first row:
     * it shows that card and stores its id, name, tail number and the shown label. toTiXian,
     * setBankInfo and the success screen later read these.
     */
    private void getBankCardList() {
        HashMap<String, Object> bankListMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.getBankList, bankListMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IsOrNotAddBean isOrNotAddBean = gson.fromJson(result, IsOrNotAddBean.class);
                String code = isOrNotAddBean.getCode();
                if ("0".equals(code)) {
                    List<IsOrNotAddBean.DatasBean.RowsBean> rows = isOrNotAddBean.getDatas().getRows();
                    if (rows == null || rows.isEmpty()) return;
                    String bankName = rows.get(0).getBankName();
                    String cardNum = rows.get(0).getCardNum();
                    tv_bankinfo.setText(bankName + "(尾号" + cardNum + ")");
                    SharedPreferencesUtil.putString(mActivity,"bankid",rows.get(0).getId());
                    SharedPreferencesUtil.putString(mActivity, "itemBank", bankName);
                    SharedPreferencesUtil.putString(mActivity, "itemBankNum", cardNum);
                    SharedPreferencesUtil.putString(mActivity, "bankinfo", tv_bankinfo.getText().toString().trim());

                }

            }
        });
    }

    /**
     * Shows the stored card only when both the name and the tail number exist, and rewrites
     * "bankinfo" so the success screen shows the same label.
     */
    private void setBankInfo() {
        String itemBank = SharedPreferencesUtil.getString(mActivity, "itemBank", "");
        String itemBankNum = SharedPreferencesUtil.getString(mActivity, "itemBankNum", "");
        if (!TextUtils.isEmpty(itemBank) && !TextUtils.isEmpty(itemBankNum)) {
            tv_bankinfo.setText(itemBank + "(尾号" + itemBankNum + ")");
            SharedPreferencesUtil.putString(mActivity, "bankinfo", tv_bankinfo.getText().toString().trim());
        }

    }


    @Click
    protected void iv_return() {
        startActivity(new Intent(mActivity, MyBalanceActivity_.class));
    }

    @Override
    public void onBackPressed() {
        // Back also starts the balance screen, and super is not called, so this screen is not
        // finished here.
        startActivity(new Intent(mActivity, MyBalanceActivity_.class));
    }


    private void changUi() {
        // Spaces are stripped first, so input made only of spaces leaves the next button
        // unselected and not clickable.
        String text = et_text_money.getText().toString().replaceAll(" ", "");
        if (!TextUtils.isEmpty(text)) {
            button_next.setSelected(true);
            button_next.setClickable(true);
        } else {
            button_next.setSelected(false);
            button_next.setClickable(false);
        }
    }


    //格式化总金额
    private void formatMoney() {
        // Balances under 1 use "%.2f" because the "#,###.00" pattern puts no digit before the
        // point and would turn 0.5 into ".50" instead of "0.50". From 1 upward, 1234.5 becomes
        // "1,234.50". US symbols keep "," and "." as the separators, which the withdraw-all
        // handler and stringToInt depend on.
        if (!TextUtils.isEmpty(rmbMoney)) {
            double rmbValue = Double.parseDouble(rmbMoney);
            if (rmbValue < 1.0) {
                String format = String.format(Locale.US, "%.2f", rmbValue);
                tv_tixian_money.setText(format);
            } else {
                DecimalFormat df = new DecimalFormat("#,###.00", new DecimalFormatSymbols(Locale.US));
                String format = df.format(rmbValue);
                tv_tixian_money.setText(format);
            }
        }
    }


    //取得提现的钱数，截取整数部分
    private void MathFloat(String moneyText) {
        // Puts the whole-yuan part of the balance in the input and moves the cursor to its end,
        // e.g. "1234.56" becomes "1234".
        if (!TextUtils.isEmpty(moneyText)) {
            int moneyInt = stringToInt(moneyText);
            et_text_money.setText(String.valueOf(moneyInt));
            et_text_money.requestFocus();
            et_text_money.setSelection(et_text_money.getText().toString().trim().length());
        }
    }

    /**
     * Truncates by cutting at the first ".", not by rounding, so the string must contain a point.
     * Both formats in formatMoney always print one.
     */
    public int stringToInt(String string) {
        String str = string.substring(0, string.indexOf("."));
        int intgeo = Integer.parseInt(str);
        return intgeo;

    }


    //根据 setpay 跳转到银行卡列表或弹出支付密码框
    private void isOrNotSetPayPwd() {
        String setpay = SharedPreferencesUtil.getString(mActivity, "setpay", "");
        switch (setpay) {
            case "1":
                Intent intent = new Intent(mActivity, MyBankListActivity_.class);
                intent.putExtra("flagbank", "1");
                startActivity(intent);
                break;
            case "2":
                showPopuWindow();
                break;
            // Any other value, including an empty one, does nothing.
            default:
                break;
        }
    }

    /**
     * createNoTitleDialog has already shown the dialog when it returns. The cancel icon dismisses
     * it, a completed password calls toTiXian, and the forget link starts UserSafeActivity_.
     */
    private void showPopuWindow() {
        View dialogPayView = View.inflate(mActivity, R.layout.my_pay_pop, null);
        final Dialog noTitleDialog = createNoTitleDialog(dialogPayView);
        pwd_pay = (PasswordView) dialogPayView.findViewById(R.id.pwd_pay);
        ImageView cancelImageView = pwd_pay.getCancelImageView();
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
        pwd_pay.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                toTiXian();
            }
        });

        TextView forgetTextView = pwd_pay.getForgetTextView();
        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, UserSafeActivity_.class));
            }
        });
    }

    @Override
    protected Dialog createNoTitleDialog(View view) {
        // Overridden to use the full-screen payment style and to show the dialog before returning
        // it.
        Dialog dialog = new Dialog(mActivity, R.style.Dialog_Fullpayscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }


    //调用提现接口
    private void toTiXian() {
        // The card id comes from "bankid", which getBankCardList stores.
        String bankid = SharedPreferencesUtil.getString(mActivity, "bankid", "");
        HashMap<String, Object> tixianMap = new HashMap<>();
        tixianMap.put("moneyNum", et_text_money.getText().toString().trim());
        tixianMap.put("accountId",bankid);
        // If hashing throws, the request still goes out, without a payPassword entry.
        try {
            tixianMap.put("payPassword", MD5Encoder.encode(pwd_pay.getStrPassword()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtil.post_execute(UrlUtil.tiXianMoney, tixianMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                LogUtils.e("pwjmoney",result);
                TiXianBean tiXianBean = gson.fromJson(result, TiXianBean.class);
                String code = tiXianBean.getCode();
                // Only these three codes are handled, and any other code gives no feedback.
                switch (code) {
                    case "0":
                        // The amount is saved before the success screen starts, because that
                        // screen reads "tixianMoney" in its initViews.
                        SharedPreferencesUtil.putString(mActivity,"tixianMoney",et_text_money.getText().toString().trim());
                        startActivity(new Intent(mActivity, TiXianSuccessActivity_.class));
                        break;
                    case "15000001":
                        toast("支付密码错误，请重新输入");
                        break;
                    case "15000003":
                        toast("提现金额已超出单日限额(5万元)");
                        break;
                }

            }
        });
    }
}
