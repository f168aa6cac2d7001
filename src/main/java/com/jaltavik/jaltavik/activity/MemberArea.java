/*
 * Shows a grid of goods that can be exchanged for the user's coin balance, and lets the user
 * exchange one of them. The goods list is fetched when the activity is created and kept in the
 * list field. Tapping an item's exchange button passes its grid position to getWallet, which
 * fetches the wallet balance and opens a quantity dialog. On confirm, the entered quantity is
 * checked against that balance, and postExchangeRecord sends the exchange. The list field links
 * all these steps: adapter positions index into it, and both the dialog's cost check and the
 * posted goods id are read from it.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MemberAreaAdapter;
import com.jaltavik.jaltavik.adapter.MemberAreaBean;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MemberArea extends AppCompatActivity {

    private GridView member_area_gridView;
    /**
     * Filled only when the goods response has code "0"; until then it is unassigned, and the grid
     * has no adapter.
     */
    private List<MemberAreaBean.DatasBean.RowsBean> list;
    /**
     * Reassigned every time getWallet builds a dialog, so the confirm handler always reads the
     * field of the dialog opened last.
     */
    private EditText et_posted_reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_area);

        member_area_gridView = (GridView) findViewById(R.id.member_area_gridView);
        //返回键
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView goods_type_title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取商品列表
        getExchangeGoodsList();

        String title = getIntent().getStringExtra("title");
        goods_type_title.setText(title);
    }

    public void getExchangeGoodsList() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        // The goods list request sends no parameters.
        HashMap<String, String> hm = new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.GETEXCHANGEREGOODSLIST, hm, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background callback thread; only parsing and view
                // updates are posted to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        // The body is parsed once to check the status code and again to pull the
                        // rows; any code other than "0" leaves the grid as it was.
                        String code = g.fromJson(body, MemberAreaBean.class).getCode();
                        if ("0".equals(code)) {
                            list = g.fromJson(body, MemberAreaBean.class).getDatas().getRows();
                            //添加适配器
                            MemberAreaAdapter memberAreaAdapter = new MemberAreaAdapter(MemberArea.this, list) {
                                @Override
                                public void onExchangeClick(int position) {
                                    //商品兑换
                                    getWallet(position);
                                }
                            };
                            member_area_gridView.setAdapter(memberAreaAdapter);
                        }
                    }
                });
            }
        });
    }

    /**
     * The wallet request also sends no parameters, and the dialog is built only when the parsed
     * wallet is not empty and its code is "0".
     */
    private void getWallet(final int position) {
        HashMap<String, Object> waletMap = new HashMap<String, Object>();
        OkHttpUtil.post_execute(UrlUtil.GETWALLT, waletMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                WalletBean walletBean = JsonUtil.parseJsonToBean(result, WalletBean.class);
                if (!IsEmptyUtils.isEmpty(walletBean)) {
                    String code = walletBean.getCode();
                    if ("0".equals(code)) {
                        final View rewardDialog = View.inflate(MemberArea.this, R.layout.memberarea_dialog, null);
                        // createNoTitleDialog has already shown the dialog when it returns.
                        final Dialog noTitleDialog = createNoTitleDialog(rewardDialog);
                        TextView tv_pop_reward_cancle = (TextView) rewardDialog.findViewById(R.id.tv_pop_reward_cancle);
                        et_posted_reward = (EditText) rewardDialog.findViewById(R.id.et_posted_reward);
                        final TextView tv_posted_ebalance = (TextView) rewardDialog.findViewById(R.id.tv_posted_ebalance);
                        // The balance is kept only as the text of this view, and the confirm check
                        // below parses it back from that text.
                        tv_posted_ebalance.setText(String.valueOf(walletBean.getDatas().getBalance()));
                        tv_pop_reward_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noTitleDialog.dismiss();
                            }
                        });
                        TextView tv_pop_reward = (TextView) rewardDialog.findViewById(R.id.tv_pop_reward);
                        tv_pop_reward.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String num = et_posted_reward.getText().toString();
                                // An empty quantity and the exact text "0" are rejected with a
                                // toast, and the dialog stays open.
                                if ("".equals(num)) {
                                    Toast.makeText(MemberArea.this, "请输入兑换数量", Toast.LENGTH_LONG).show();
                                } else {
                                    if ("0".equals(num)) {
                                        Toast.makeText(MemberArea.this, "兑换数量不能为0", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Cost is the item's per-unit amount times the quantity.
                                        // For example, 30 per unit times 2 gives 60: against a
                                        // balance of 50 the exchange is refused, while against 60
                                        // or more it proceeds, because the test is strictly
                                        // greater-than.
                                        if (list.get(position).getEdenNum() * Integer.parseInt(num) > Integer.parseInt(tv_posted_ebalance.getText().toString())) {
                                            Toast.makeText(MemberArea.this, "伊甸币数量不足", Toast.LENGTH_LONG).show();
                                        } else {
                                            noTitleDialog.dismiss();
                                            //商品兑换记录
                                            String userId = SharedPreferencesUtil.getString(MemberArea.this, "userId", "");
                                            postExchangeRecord(userId, list.get(position).getId(), num);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /***
     * 自定义无标题样式的Dialog
     */
    private Dialog createNoTitleDialog(View view) {
        final Dialog dialog = new Dialog(this, R.style.Dialog_No_Fullscreen);
        // This changes the soft-input mode of the activity's own window, not the dialog's: the
        // window resizes for the keyboard and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    //商品兑换记录
    public void postExchangeRecord(String userId, String goodsId, String goodsNum) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("goodsId", goodsId);
        hm.put("goodsNum", goodsNum);
        // 执行post请求
        OkHttpUtil.post(ohc, UrlUtil.POSTEXCHANGERECORD, hm, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MemberArea.this, "兑换失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String code = g.fromJson(body, MemberAreaBean.class).getCode();
                        if ("0".equals(code)) {
                            Toast.makeText(MemberArea.this, "兑换成功", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
