/*
 * Lists the user's bank cards and supports three actions. A long press opens a confirm dialog that
 * deletes the card. A tap stores the card as the withdrawal card when the "bankclick" preference
 * is "2". Adding a card first checks on the server whether a pay password is set. Each fetch or
 * delete replaces or edits bankList, and changeUi then chooses between the list and the empty
 * image. Leaving the screen goes to the withdrawal screen when the "flagbank" extra is non-empty,
 * and to the balance screen otherwise.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.IsOrNotAddBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_bank_list_activity)
public class MyBankListActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    RecyclerView mine_bank_list;
    @ViewById
    ImageView iv_empty_banncard;
    @ViewById
    RelativeLayout rl_bankcard_add;

    private MyBankCardListAdapter myBankCardListAdapter;
    /**
     * Null until the first successful fetch; each fetch replaces it with a new list that the new
     * adapter shares.
     */
    ArrayList<IsOrNotAddBean.DatasBean.RowsBean> bankList;

    @Override
    protected void initViews() {
        rl_bankcard_add.setVisibility(View.VISIBLE);

        layout_tv.setText("我的银行卡");
        initData();
        iv_empty_banncard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty image stores toSetPay "1" while the add row stores "0"; both then run
                // the same pay-password check.
                SharedPreferencesUtil.putString(mActivity, "toSetPay", "1");
                isOrNotSetPayPwd();
            }
        });

    }

    @Click
    protected void iv_return() {
        // Starts the target screen without calling finish, unlike onBackPressed. If the intent
        // check fails, nothing happens.
        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            String flagbank = intent.getStringExtra("flagbank");
            if (!TextUtils.isEmpty(flagbank)) {
                startActivity(new Intent(mActivity, TiXianActivity_.class));
            } else {
                startActivity(new Intent(mActivity, MyBalanceActivity_.class));
            }
        }
    }

    private void initData() {
        mine_bank_list.setLayoutManager(new LinearLayoutManager(mActivity));
        getMyBankList();
    }

    private void changeUi() {
        // changeUi is only called after bankList has been assigned, so size() runs on a list. A
        // list with zero entries shows the empty image, and any other case shows the list.
        if (bankList.size() == 0 && !IsEmptyUtils.isEmpty(bankList)) {
            iv_empty_banncard.setVisibility(View.VISIBLE);
            mine_bank_list.setVisibility(View.GONE);
        } else {
            iv_empty_banncard.setVisibility(View.GONE);
            mine_bank_list.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取银行卡列表
     */
    private void getMyBankList() {
        HashMap<String, Object> bankListMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.getBankList, bankListMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IsOrNotAddBean isOrNotAddBean = gson.fromJson(result, IsOrNotAddBean.class);
                String code = isOrNotAddBean.getCode();
                if ("0".equals(code)) {
                    List<IsOrNotAddBean.DatasBean.RowsBean> rows = isOrNotAddBean.getDatas().getRows();
                    // A new list and adapter are made on every fetch, so both listeners must be
                    // registered again on each new adapter.
                    bankList = new ArrayList<>();
                    bankList.addAll(rows);
                    myBankCardListAdapter = new MyBankCardListAdapter(mActivity, bankList);
                    mine_bank_list.setAdapter(myBankCardListAdapter);
                    myBankCardListAdapter.setOnLongItemClickListener(new BaseRecycleViewAdapter.OnLongClickListener() {
                        @Override
                        public void onLongItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            showDeleteDialog(position);
                        }
                    });

                    myBankCardListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            String bankclick = SharedPreferencesUtil.getString(mActivity, "bankclick", "");

                            // "1" does nothing, and any other value, including the default "",
                            // matches no case and is ignored.
                            switch (bankclick) {
                                case "1":

                                    break;
                                case "2":
                                    Intent intent = new Intent(mActivity, TiXianActivity_.class);
                                    // position indexes bankList directly because the adapter was
                                    // built on this same list.
                                    String id = bankList.get(position).getId();
                                    String bankName = bankList.get(position).getBankName();
                                    String cardNum = bankList.get(position).getCardNum();
                                    // Stores the chosen card's id, name and number, with isChecked
                                    // "0", for the withdrawal screen to read.
                                    SharedPreferencesUtil.putString(mActivity, "bankid", id);
                                    SharedPreferencesUtil.putString(mActivity, "isChecked", "0");
                                    SharedPreferencesUtil.putString(mActivity, "itemBank", bankName);
                                    SharedPreferencesUtil.putString(mActivity, "itemBankNum", cardNum);
                                    startActivity(intent);

                                    break;
                            }
                        }
                    });
                    changeUi();
                }
            }
        });
    }


    /**
     * 显示删除银行卡弹框
     */
    private void showDeleteDialog(int position) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.delete_bankcard_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        TextView cancel = dialog.findViewById(R.id.cancel_certify);
        TextView send = dialog.findViewById(R.id.send_certify);
        TextView view = dialog.findViewById(R.id.content);
        cancel.setText("否");
        send.setText("是");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables Yes so a second tap cannot send another delete while the first request
                // is pending.
                v.setEnabled(false);
                deleteBankCard(dialog, position);
            }
        });
    }

    /**
     * 删除银行卡
     */
    private void deleteBankCard(final Dialog dialog, final int position) {
        HashMap<String, Object> deleteMap = new HashMap<>();
        // Reads the card id at the position captured when the dialog opened, before the request is
        // sent.
        String id = bankList.get(position).getId();
        deleteMap.put("userAccountId", id);
        OkHttpUtil.post_execute(UrlUtil.deleteBankCard, deleteMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // isChecked is cleared on every response, before the code is checked.
                SharedPreferencesUtil.putString(mActivity,"isChecked","");
                // Removes the row by the captured position only when the response code is "0".
                JsonObject json = gson.fromJson(result, JsonObject.class);
                // A null body, a missing code or a code other than "0" only dismisses the dialog,
                // so the list stays unchanged.
                if (json == null || !json.has("code") || !"0".equals(json.get("code").getAsString())) {
                    dialog.dismiss();
                    return;
                }
                // Removes by the captured index. changeUi then shows the empty image if this was
                // the last card.
                bankList.remove(position);
                myBankCardListAdapter.notifyDataSetChanged();
                dialog.dismiss();
                changeUi();
                toast("删除成功");
            }
        });

    }

    @Click
    protected void rl_bankcard_add() {
        SharedPreferencesUtil.putString(mActivity, "toSetPay", "0");
        isOrNotSetPayPwd();
    }

    /**
     * 判断是否设置了支付密码
     */
    private void isOrNotSetPayPwd() {
        HashMap<String, Object> userMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                // Any code other than "0" leads to no navigation.
                PersonalnfoBean personalnfoBean = gson.fromJson(result, PersonalnfoBean.class);
                if ("0".equals(personalnfoBean.getCode())) {
                    String isSetPayPassword = personalnfoBean.getDatas().getIsSetPayPassword();
                    //0否，1是
                    if ("0".equals(isSetPayPassword)) {
                        startActivity(new Intent(mActivity, UserSafeActivity_.class));
                    } else {
                        startActivity(new Intent(mActivity, AddBankCardActivity_.class));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen before opening the target chosen by the flagbank extra. If the
        // intent check fails, neither step runs, so the back press has no effect.
        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            String flagbank = intent.getStringExtra("flagbank");
            if (!TextUtils.isEmpty(flagbank)) {
                finish();
                startActivity(new Intent(mActivity, TiXianActivity_.class));
            } else {
                finish();
                startActivity(new Intent(mActivity, MyBalanceActivity_.class));
            }
        }

    }
}
