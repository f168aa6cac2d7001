/*
 * Shows the detail of one child order and the action buttons that fit its current state. onCreate
 * inflates a header and a footer into an XRecyclerView, reads the "type" extra to choose the title
 * and which action rows are visible, and then calls getOrder. getOrder fetches the order, stores
 * it in message and lists, and fills the list and the header and footer text. onClick ignores most
 * taps until message is set. It then either opens another screen with the order's ids, or sends a
 * request through confiemReceipt (after a confirm dialog) or cancelApply; on success these remove
 * a row from lists and refresh the send adapter.
 */
package com.jaltavik.jaltavik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.PlayByPalyAdapter;
import com.jaltavik.jaltavik.adapter.PlayByPlayCommentAdapter;
import com.jaltavik.jaltavik.adapter.PlayByPlaySendAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PlayByPlaySendBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Acts as the click listener for every button wired at the end of onCreate, so all actions go
 * through the one switch on the view id in onClick.
 */
public class PlayByPlaySendActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView playbyplay_back; //返回按钮
    private TextView sure_order_address1; //地址信息
    private TextView molva_shopping_name;  //商家名称
    private TextView sure_order_name; //收件人  名字
    private TextView sure_order_tel;  //收件人 电话
    private TextView playbyplay_pay_orderNum; //订单编号
    private TextView playbyplay_pay_express; //物流信息
    private TextView playbyplay_pay_createTime; //创建时间
    private TextView playbyplay_payTime; //付款时间
    private TextView playbyplay_sendTime; //发货时间
    private TextView playbyplay_successTime; //成交时间
    private TextView molva_menoy; //总金钱  合计
    private TextView playbyplayfoot_wuliu; //物流信息底部
    private ImageView molva_shopping; //商家照片
    private XRecyclerView recycler;
    private RelativeLayout playbyplaysend_rl ;
    private View playbyplaysend_view ;
    private LinearLayout molva_linear;
    private View molva_shopping_views;
    private LinearLayout playbyplayfoot_ll;
    private TextView play_rejected_sure, play_rejected_return,play_comment,my_orders_adapter_detele;//右下角的确认收货 拒绝收货 评价按钮
    private RelativeLayout play_relative_comment, play_relative_detele;
    private RelativeLayout play_relative_applymoney,play_relative_canceltuihuo,play_relative_applyltuihuo,play_relative_wuliu;
    private Intent intent;
    /**
     * Held in a field so the confirm handler and confiemReceipt's reply can dismiss the same
     * dialog that showCancleDialog opened.
     */
    private Dialog dialog;
    /**
     * Child order id taken from the launching intent; it is the only key getOrder sends to load
     * the order.
     */
    private String childOrderId;
    /**
     * Stays null until getOrder gets a "success" reply; onClick checks it before any handler calls
     * its getters.
     */
    private PlayByPlaySendBean.DatasBean message;
    /**
     * Items of the loaded order, passed to the send adapter as its data, so a removal here
     * followed by notifyDataSetChanged changes the rows shown.
     */
    private List<PlayByPlaySendBean.DatasBean.OrderDetailListBean> lists;
    /**
     * Order-state key from the launching intent: it picks the title and buttons in onCreate, and
     * in getOrder the value "comment" picks the single-item comment adapter.
     */
    private String type;
    private RelativeLayout play_relative_cancel,play_relative_cancelhuanhuo,play_relative_applyhuanhuo;
    private TextView my_orders_adapter_cancel,my_orders_adapter_applymoney,my_orders_adapter_canceltuihuo,
            my_orders_adapter_applytuihuo, my_orders_adapter_wuliu,my_orders_adapter_cancelhuanhuo,my_orders_adapter_applyhuanhuo;
    /**
     * Index into lists, read from the "id" extra (default 0) only for the comment, delete,
     * cancelRefunds and putRefunds types, and left at 0 for the others; the comment adapter and
     * the comment button use it.
     */
    private int id;
    private ArrayList<TextView> mSelectList;
    private ArrayList<TextView> mSelectContentList;
    private String mReportContent = "";
    private PlayByPalyAdapter playByPalyAdapter;
    /**
     * Assigned only when getOrder builds the full-list adapter; confiemReceipt and cancelApply
     * redraw through it.
     */
    private PlayByPlaySendAdapter playByPlaySendAdapter;
    private TextView my_orders_adapter_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_by_play_send);

        // Header and footer are inflated without a parent so the recycler can attach them itself;
        // their child views are looked up through these roots, while the action rows are looked up
        // in the activity layout.
        final View playbyplayfoot = View.inflate(this, R.layout.playbyplayfoot_pay, null);
        View playbyplayhead = View.inflate(this, R.layout.playbyplayhead_pay, null);

        playbyplay_back = (ImageView) findViewById(R.id.back);
        playbyplaysend_rl = (RelativeLayout) playbyplayfoot.findViewById(R.id.playbyplaysend_rl);
        playbyplaysend_view = playbyplayfoot.findViewById(R.id.playbyplaysend_view);
        molva_menoy = (TextView) playbyplayfoot.findViewById(R.id.molva_menoy);
        playbyplay_pay_express = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_pay_express);
        playbyplay_payTime = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_payTime);
        playbyplay_sendTime = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_sendTime);
        playbyplay_successTime = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_successTime);
        playbyplayfoot_ll = (LinearLayout) playbyplayfoot.findViewById(R.id.playbyplayfoot_ll);
        playbyplayfoot_wuliu = (TextView) playbyplayfoot.findViewById(R.id.playbyplayfoot_wuliu);
        sure_order_name = (TextView) playbyplayhead.findViewById(R.id.sure_order_name);
        sure_order_tel = (TextView) playbyplayhead.findViewById(R.id.sure_order_tel);
        molva_shopping = (ImageView) playbyplayhead.findViewById(R.id.molva_shopping);
        molva_shopping_name = (TextView) playbyplayhead.findViewById(R.id.molva_shopping_name);
        sure_order_address1 = (TextView) playbyplayhead.findViewById(R.id.sure_order_address1);
        molva_linear = (LinearLayout) playbyplayhead.findViewById(R.id.molva_linear);
        molva_shopping_views = playbyplayhead.findViewById(R.id.molva_shopping_views);
        my_orders_adapter_button = (TextView)findViewById(R.id.my_orders_adapter_button);
       recycler= (XRecyclerView)findViewById(R.id.recycler);
        TextView playbyplay_title = (TextView) playbyplayhead.findViewById(R.id.title);
        RelativeLayout play_relative_send = (RelativeLayout) findViewById(R.id.play_relative_send);
        RelativeLayout  play_relative_rejected= (RelativeLayout) findViewById(R.id.play_relative_rejected);
        play_rejected_sure = (TextView) findViewById(R.id.play_rejected_sure);
        play_rejected_return = (TextView) findViewById(R.id.play_rejected_return);
        play_relative_comment = (RelativeLayout) findViewById(R.id.play_relative_comment);
        play_relative_detele = (RelativeLayout) findViewById(R.id.play_relative_detele);
        play_comment = (TextView) findViewById(R.id.play_comment);
        my_orders_adapter_detele = (TextView) findViewById(R.id.my_orders_adapter_detele);
        play_relative_cancel = (RelativeLayout)findViewById(R.id.play_relative_cancel);
        my_orders_adapter_cancel = (TextView)findViewById(R.id.my_orders_adapter_cancel);
        play_relative_applymoney = (RelativeLayout)findViewById(R.id.play_relative_applymoney);
        my_orders_adapter_applymoney = (TextView)findViewById(R.id.my_orders_adapter_applymoney);
        play_relative_canceltuihuo = (RelativeLayout)findViewById(R.id.play_relative_canceltuihuo);
        my_orders_adapter_canceltuihuo = (TextView)findViewById(R.id.my_orders_adapter_canceltuihuo);
        play_relative_applyltuihuo = (RelativeLayout)findViewById(R.id.play_relative_applyltuihuo);
        my_orders_adapter_applytuihuo = (TextView)findViewById(R.id.my_orders_adapter_applytuihuo);
        play_relative_wuliu = (RelativeLayout)findViewById(R.id.play_relative_wuliu);
        my_orders_adapter_wuliu = (TextView)findViewById(R.id.my_orders_adapter_wuliu);
        play_relative_cancelhuanhuo = (RelativeLayout)findViewById(R.id.play_relative_cancelhuanhuo);
        my_orders_adapter_cancelhuanhuo = (TextView)findViewById(R.id.my_orders_adapter_cancelhuanhuo);
        play_relative_applyhuanhuo = (RelativeLayout)findViewById(R.id.play_relative_applyhuanhuo);
        my_orders_adapter_applyhuanhuo = (TextView)findViewById(R.id.my_orders_adapter_applyhuanhuo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The footer carries the total, the order number, the times and the express lines; the
        // header added below carries the recipient, address and shop.
        recycler.setFootView(playbyplayfoot);

        // These header and footer parts are shown for every type; the branches below only add or
        // hide the time lines, the express lines and the action rows.
        playbyplaysend_rl.setVisibility(View.VISIBLE);
        playbyplaysend_view.setVisibility(View.VISIBLE);
        molva_menoy.setVisibility(View.VISIBLE);
        molva_linear.setVisibility(View.VISIBLE);
        molva_shopping_views.setVisibility(View.VISIBLE);
        recycler.addHeaderView(playbyplayhead);
        playbyplay_pay_orderNum = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_pay_orderNum);
        playbyplay_pay_createTime = (TextView) playbyplayfoot.findViewById(R.id.playbyplay_pay_createTime);
        // Both extras are read once here; a null type matches none of the branches, which leaves
        // the title unset and every row at its layout default.
        intent = getIntent();
        childOrderId = intent.getStringExtra("childOrderId");
        type = intent.getStringExtra("type");
        //根据订单状态显示标题和按钮
        if ("rejected".equals(type)) {
            // Shipped state: shows the express line and swaps the send row for the row with the
            // confirm-receipt and return buttons.
            playbyplay_title.setText("卖家已发货");
            playbyplay_pay_express.setVisibility(View.VISIBLE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_rejected.setVisibility(View.VISIBLE);
        }else if ("waitcomment".equals(type)) {

            // Completed order: only the comment row is turned on, and the return button is also
            // hidden.
            playbyplay_title.setText("订单已完成");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_rejected_return.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_comment.setVisibility(View.VISIBLE);
        }else if ("send".equals(type)) {
            // Only the title changes; every row keeps its layout default.
            playbyplay_title.setText("买家已付款");



        } else if ("comment".equals(type)) {

            // Shows every time line, the express info and the comment row, and reads which item to
            // review from the id extra.
            playbyplay_title.setText("交易成功");
            playbyplay_payTime.setVisibility(View.VISIBLE);
            playbyplay_sendTime.setVisibility(View.VISIBLE);
            playbyplay_successTime.setVisibility(View.VISIBLE);
            playbyplay_pay_express.setVisibility(View.VISIBLE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_comment.setVisibility(View.VISIBLE);
            id  = intent.getIntExtra("id",0);
        } else if ("delete".equals(type)) {
            // Same footer lines as the comment state, but the delete row is hidden and no comment
            // row is turned on.
            playbyplay_title.setText("交易成功");
            playbyplay_payTime.setVisibility(View.VISIBLE);
            playbyplay_sendTime.setVisibility(View.VISIBLE);
            playbyplay_successTime.setVisibility(View.VISIBLE);
            playbyplay_pay_express.setVisibility(View.VISIBLE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            id  = intent.getIntExtra("id",0);
        }else if ("cancelRefunds".equals(type)) {

            // Refund pending: shows the footer's express block and the cancel-refund row.
            playbyplay_title.setText("退款中");
            playbyplayfoot_ll.setVisibility(View.VISIBLE);
            play_relative_cancel.setVisibility(View.VISIBLE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            id  = intent.getIntExtra("id",0);
        }else if ("putRefunds".equals(type)) {
            // Refund refused: offers both cancelling and applying for a refund again.
            playbyplay_title.setText("拒绝退款");
            playbyplayfoot_ll.setVisibility(View.VISIBLE);
            play_relative_cancel.setVisibility(View.VISIBLE);
            play_relative_applymoney.setVisibility(View.VISIBLE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            id  = intent.getIntExtra("id",0);
        }else if ("yes".equals(type)) {
            // The agreed-refund and refund-done states only set the title and hide rows; no action
            // row is turned on.
            playbyplay_title.setText("同意退款");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);

        }else if ("success".equals(type)) {
            playbyplay_title.setText("退款成功");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
        }else if ("tuihuozhong".equals(type)) {
            // Return pending: shows the row whose button cancels the return through cancelApply
            // with code "1".
            playbyplay_title.setText("退货中");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_canceltuihuo.setVisibility(View.VISIBLE);
        }else if ("jujuetuihuo".equals(type)) {
            // Return refused: shows the row that opens the return screen again.
            playbyplay_title.setText("卖家拒绝退货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_applyltuihuo.setVisibility(View.VISIBLE);
        }else if ("wuliu".equals(type)) {
            // Return agreed: shows the row that opens SubmitExpress to enter the return shipment;
            // the agreed-exchange branch below uses the same row.
            playbyplay_title.setText("卖家同意退货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_wuliu.setVisibility(View.VISIBLE);
        }else if ("maijiasend".equals(type)) {
            playbyplay_title.setText("买家已发货，等候商家处理");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
        }else if ("tuikuanseccess".equals(type)) {
            playbyplay_title.setText("退款成功");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
        }else if ("cancelhuanhuo".equals(type)) {
            // Exchange pending: shows the row that cancels through cancelApply with code "2".
            playbyplay_title.setText("换货中");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_cancelhuanhuo.setVisibility(View.VISIBLE);
        }else if ("jujuelhuanhuo".equals(type)) {
            // Exchange refused: shows the row that reopens the return screen for a new exchange
            // request.
            playbyplay_title.setText("卖家拒绝换货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_applyhuanhuo.setVisibility(View.VISIBLE);
        }else if ("wuliuhuan".equals(type)) {
            playbyplay_title.setText("卖家同意换货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_wuliu.setVisibility(View.VISIBLE);
        } else if ("buyerssend".equals(type)) {

            // The buyerssend and suitssend branches show the confirm-receipt row with its return
            // button hidden, so only confirming is offered.
            playbyplay_title.setText("买家已发货，等待商家发货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_rejected_return.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_rejected.setVisibility(View.VISIBLE);
        }else if ("suitssend".equals(type)) {

            playbyplay_title.setText("卖家已发货");
            play_relative_applymoney.setVisibility(View.GONE);
            play_relative_send.setVisibility(View.GONE);
            play_rejected_return.setVisibility(View.GONE);
            play_relative_detele.setVisibility(View.GONE);
            play_relative_rejected.setVisibility(View.VISIBLE);
        }

        // The fetch starts before the listeners are set and its reply arrives later, so taps that
        // come first are filtered by the message check in onClick.
        getOrder(childOrderId);
        play_comment.setOnClickListener(this);
        playbyplay_back.setOnClickListener(this);
        play_rejected_sure.setOnClickListener(this);
        play_rejected_return.setOnClickListener(this);
        my_orders_adapter_button.setOnClickListener(this);
        my_orders_adapter_detele.setOnClickListener(this);
        my_orders_adapter_cancel.setOnClickListener(this);
        my_orders_adapter_applymoney.setOnClickListener(this);
        my_orders_adapter_canceltuihuo.setOnClickListener(this);
        my_orders_adapter_applytuihuo.setOnClickListener(this);
        my_orders_adapter_wuliu.setOnClickListener(this);
        my_orders_adapter_cancelhuanhuo.setOnClickListener(this);
        my_orders_adapter_applyhuanhuo.setOnClickListener(this);
    }

         /*
        订单详细
        传入参数：childOrderId 子订单id
     */
    public void getOrder(String childOrderId) {
        // Posts the id as the only form field; the two callbacks run outside the UI thread's flow,
        // so each posts its view work through runOnUiThread.
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("childOrderId", childOrderId);
        OkHttpUtil.post(ohc, UrlUtil.GETCHILDORDER, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only shows a toast; message stays null, so most
                        // buttons keep doing nothing.
                        Toast.makeText(PlayByPlaySendActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before the switch to the UI thread, because reading it
                // can block on the network.
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        // The same body is parsed three times, once per getter chain; any message
                        // other than "success" leaves the screen unfilled with no notice.
                        String getMessage = g.fromJson(body, PlayByPlaySendBean.class).getMessage();
                        if ("success".equals(getMessage)) {
                            message = g.fromJson(body, PlayByPlaySendBean.class).getDatas();
                            lists = g.fromJson(body, PlayByPlaySendBean.class).getDatas().getOrderDetailList();
                            // With an empty item list no adapter is set, but the header and footer
                            // text below is still filled.
                            if(lists.size() != 0) {
                                if("comment".equals(type)){
                                    // Only the item at id is shown; for example, id 2 with three
                                    // items shows the third one.
                                    PlayByPlayCommentAdapter playByPlayCommentAdapter = new PlayByPlayCommentAdapter(PlayByPlaySendActivity.this, lists.get(id));
                                    recycler.setAdapter(playByPlayCommentAdapter);
                                }else{
                                     playByPlaySendAdapter = new PlayByPlaySendAdapter(PlayByPlaySendActivity.this, lists);
                                    recycler.setAdapter( playByPlaySendAdapter);
                                }


                            }

                            molva_shopping_name.setText(message.getShopName());
                            // Builds the total line from three values; for example, total 99,
                            // freight 10 and a count of 5 give 合计：¥99(运费：¥10，伊甸币：5个).
                            molva_menoy.setText("合计：¥" + message.getTotalMoney() + "(运费：¥" + message.getFreight() + "，伊甸币：" + message.getEdenNum() + "个)");
                            sure_order_name.setText(message.getName());
                            sure_order_address1.setText(message.getAddress());
                            sure_order_tel.setText(message.getPhone());
                            playbyplay_pay_orderNum.setText("订单编号：" + message.getOrderNo());
                            // Joins express company and number with a dash, for example
                            // 物流信息：X-123; the footer express line further down repeats the same
                            // text.
                            playbyplay_pay_express.setText("物流信息：" + message.getExpressName() + "-" + message.getExpressNo());
                            playbyplay_pay_createTime.setText("创建时间：" + message.getCreateTime());

                            playbyplay_payTime.setText("付款时间：" + message.getPayTime());
                            playbyplay_sendTime.setText("发货时间：" + message.getSendTime());
                            playbyplay_successTime.setText("成交时间：" + message.getDealTime());
                            playbyplayfoot_wuliu.setText("物流信息：" + message.getExpressName() + "-" + message.getExpressNo());

                        }

                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only back and the express-submit button work before the order loads, because neither one
        // reads message.
        if (message == null && v.getId() != R.id.back && v.getId() != R.id.my_orders_adapter_wuliu) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_orders_adapter_button: //申请退款
                //---跳转到退款申请页面---ApplyForRefund
                Intent intentapplyfor = new Intent(this,ApplyForRefund.class);
                // Every id comes from the loaded order; payMoney is turned into text by
                // concatenation before it is put in the extras.
                String orderIds = message.getOrderId();
                String orderNos = message.getOrderNo();
                String orderids = message.getId();
                String orderno = message.getChildOrderNo();
                String payMoneys = message.getPayMoney()+"";
                intentapplyfor.putExtra("orderId",orderIds);
                intentapplyfor.putExtra("orderNo",orderNos);
                intentapplyfor.putExtra("childOrderId",orderids);
                intentapplyfor.putExtra("childOrderNo",orderno);
                intentapplyfor.putExtra("payMoney",payMoneys);
                startActivity(intentapplyfor);
                break;
            case R.id.my_orders_adapter_canceltuihuo:
                //取消退货

                String userId = SharedPreferencesUtil.getString(PlayByPlaySendActivity.this, "userId", "");
                // The child order number and id come from the launching intent, not from message;
                // userId falls back to an empty string when none is stored, and code "1" marks
                // this as a return cancel.
                Intent intent1 = getIntent();
                String childOrderNo = intent1.getStringExtra("childOrderNo");
                String childOrderId = intent1.getStringExtra("childOrderId");
                cancelApply(userId, childOrderId, childOrderNo, "1",0);
                break;
            case R.id.my_orders_adapter_applytuihuo:

                // Opens the return screen with the order ids, the paid amount and the coin count,
                // all taken from the loaded order.
                Intent intentapplytuihuo = new Intent(this,RetrunGoodsActivity.class);
                String orderIdt = message.getOrderId();
                String orderNot = message.getOrderNo();
                String orderidst = message.getId();
                String orderNost = message.getChildOrderNo();
                String payMoneyst = message.getPayMoney()+"";
                intentapplytuihuo.putExtra("orderId",orderIdt);
                intentapplytuihuo.putExtra("orderNo",orderNot);
                intentapplytuihuo.putExtra("childOrderId",orderidst);
                intentapplytuihuo.putExtra("childOrderNo",orderNost);
                intentapplytuihuo.putExtra("payMoney",payMoneyst);
                intentapplytuihuo.putExtra("edenNum",message.getEdenNum());
                startActivity(intentapplytuihuo);
                break;
            case R.id.my_orders_adapter_wuliu:
                // Uses only the launching intent's child order id, which is why the guard above
                // lets this button through before the order loads.
                Intent intent = getIntent();
                Intent intent2 = new Intent(PlayByPlaySendActivity.this, SubmitExpress.class);
                intent2.putExtra("childOrderId", intent.getStringExtra("childOrderId"));
                startActivity(intent2);
                break;

            case R.id.play_rejected_sure:

                // The loaded order's id serves as the child order id; position 0 goes to the
                // dialog and from there to the row removal in confiemReceipt.
                String childOrderId1 = message.getId();
                     showCancleDialog(childOrderId1,0);

                break;
            case R.id.play_rejected_return:

                //---跳转到退货申请页面---RetrunGoodsActivity
                Intent intentReturn = new Intent(this,RetrunGoodsActivity.class);
                // Same extras as the return-request button above, built from the loaded order.
                String orderId = message.getOrderId();
                String orderNo = message.getOrderNo();
                String orderids1 = message.getId();
                String orderno1 = message.getChildOrderNo();
                String payMoneys1 = message.getPayMoney()+"";
                intentReturn.putExtra("orderId",orderId);
                intentReturn.putExtra("orderNo",orderNo);
                intentReturn.putExtra("childOrderId",orderids1);
                intentReturn.putExtra("childOrderNo",orderno1);
                intentReturn.putExtra("payMoney",payMoneys1);
                intentReturn.putExtra("edenNum",message.getEdenNum());
                startActivity(intentReturn);
                break;
            case R.id.play_comment://跳转到评论页面----SendCommentsActivity
                         // lists.get(id) picks the item to review; id was set from the intent in
                         // onCreate and defaults to 0.
                         Intent intentsendcomm = new Intent(this,SendCommentsActivity.class);
                intentsendcomm.putExtra("shopId",message.getShopId());
                intentsendcomm.putExtra("goodsId",lists.get(id).getGoodsId());
                intentsendcomm.putExtra("childOrderId",message.getId());
                intentsendcomm.putExtra("orderDetailId",lists.get(id).getId());
                intentsendcomm.putExtra("breviaryImg",lists.get(id).getBreviaryImg());
                intentsendcomm.putExtra("goodsName",lists.get(id).getGoodsName());
                intentsendcomm.putExtra("specifications",lists.get(id).getSpecifications());
                startActivity(intentsendcomm);
                break;
            case R.id.my_orders_adapter_cancel://取消退款
                // Refund cancel: same inputs as the return cancel, sent with code "0".
                String userId1 = SharedPreferencesUtil.getString(PlayByPlaySendActivity.this, "userId", "");
                Intent intent3 = getIntent();
                String childOrderNo1 = intent3.getStringExtra("childOrderNo");
                String childOrderId1s = intent3.getStringExtra("childOrderId");
                cancelApply(userId1, childOrderId1s, childOrderNo1, "0",0);
                break;
            case R.id.my_orders_adapter_cancelhuanhuo:
                //取消换货
                String userId3 = SharedPreferencesUtil.getString(PlayByPlaySendActivity.this, "userId", "");
                // Exchange cancel: same inputs as the other cancel buttons, sent with code "2".
                Intent intentchanghuo = getIntent();
                String childOrderNo2 = intentchanghuo.getStringExtra("childOrderNo");
                String childOrderId2 = intentchanghuo.getStringExtra("childOrderId");
                cancelApply(userId3, childOrderId2, childOrderNo2, "2",0);
                break;

            case R.id.my_orders_adapter_applymoney:
                //---跳转到退款申请页面---ApplyForRefund
                Intent intent4 = getIntent();
                // Unlike the other refund button, the child ids and payMoney here come from the
                // launching intent. orderId is filled from message.getOrderId().
                String childOrderNos = intent4.getStringExtra("childOrderNo");
                String childOrderIds = intent4.getStringExtra("childOrderId");
                String payMoney  = intent4.getStringExtra("payMoney");
                String orderIds3 = message.getOrderId();
                String orderNos3 = message.getOrderNo();

                Intent intent5 = new Intent(this,ApplyForRefund.class);
                 intent5.putExtra("orderId",orderIds3);
                intent5.putExtra("orderNo",orderNos3);
                intent5.putExtra("childOrderId",childOrderIds);
                intent5.putExtra("childOrderNo",childOrderNos);
                intent5.putExtra("payMoney",payMoney);
                startActivity(intent5);
                break;
            case R.id.my_orders_adapter_applyhuanhuo: //换货申请----RetrunGoodsActivity
                // Sends the same extras to the same screen as the return buttons.
                Intent intentchange = new Intent(this,RetrunGoodsActivity.class);
                String orderId4 = message.getOrderId();
                String orderNo4 = message.getOrderNo();
                String orderids4 = message.getId();
                String orderno4 = message.getChildOrderNo();
                String payMoneys44 = message.getPayMoney()+"";
                intentchange.putExtra("orderId",orderId4);
                intentchange.putExtra("orderNo",orderNo4);
                intentchange.putExtra("childOrderId",orderids4);
                intentchange.putExtra("childOrderNo",orderno4);
                intentchange.putExtra("payMoney",payMoneys44);
                intentchange.putExtra("edenNum",message.getEdenNum());
                startActivity(intentchange);

                break;
        }

    }

    /*
                   确认收货对话框
                    */
    private void showCancleDialog(String childOrderId, int id) {
        // Inflated with no parent because the view becomes the dialog window's whole content
        // below.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sure_rejected_dialog, null);
        // Stored in the field so the confirm path can dismiss this exact dialog when the server
        // replies.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set after show(), once the dialog has built its own window content,
        // so that this layout replaces it.
        dialog.getWindow().setContentView(view);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_not_cancle = (TextView) view.findViewById(R.id.tv_not_cancle);
        tv_not_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open during the request; confiemReceipt closes it when the
                // reply arrives.
                confiemReceipt(childOrderId,id);
            }
        });
    }

    /*
                         确认收货
                         */
    private void confiemReceipt(String childOrderId, final int id) {
        // Only the child order id is sent.
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("childOrderId", childOrderId);
        OkHttpUtil.post_execute(UrlUtil.CONFIEMRECEIPT, cancleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // On either reply the dialog is closed first, and then a toast reports the
                // outcome.
                if ("success".equals(gson.fromJson(result,SuccessBean.class).getMessage())){
                    dialog.dismiss();
                    Toast.makeText(PlayByPlaySendActivity.this, "确认收货成功", Toast.LENGTH_LONG).show();
                   // Removes the row at id, which the dialog passes as 0, so the first item leaves
                   // the list before the redraw.
                   lists.remove(id);
                    playByPlaySendAdapter.notifyDataSetChanged();
                }else {
                    dialog.dismiss();
                    Toast.makeText(PlayByPlaySendActivity.this, "该商品暂时不能确认收货", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a cancel request for a pending refund, return or exchange; type carries the code the
     * buttons use: "0" for refund, "1" for return and "2" for exchange.
     */
    public void cancelApply(String userId, String childOrderId, String childOrderNo, String type, final int position) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("childOrderId", childOrderId);
        hm.put("childOrderNo", childOrderNo);
        hm.put("type", type);
        OkHttpUtil.post_execute(UrlUtil.CANCELAPPLY, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // The reply handling is posted to the UI thread because it changes the list and
                // shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("success".equals(gson.fromJson(result,SuccessBean.class).getMessage())){
                            // Removes the first row of lists and redraws; any reply message other
                            // than "success" changes nothing on screen.
                            lists.remove(0);
                            playByPlaySendAdapter.notifyDataSetChanged();
                            Toast.makeText(PlayByPlaySendActivity.this, "取消退款成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }


}
