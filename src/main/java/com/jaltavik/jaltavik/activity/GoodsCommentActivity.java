/*
 * Lists the comments for the "goodsId" passed in the Intent, filtered by one of four tabs: all,
 * good, medium and bad, sent to the server as type "", "0", "1" and "2". commentType holds the
 * chosen tab and is turned back into a type code by onCreate, the tab clicks, and the refresh and
 * load-more runnables, while pageNum tracks the page the list holds. getGoodsCommentList numbers
 * every request and passes the JSON body to the main thread, then on to the handler with its
 * number in arg1. The handler drops responses older than the latest page-one request, then
 * replaces or appends rows and refreshes the adapter through update. A failed request shows a
 * toast and can step pageNum back.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.GoodsCommentAdapter;
import com.jaltavik.jaltavik.bean.GetGoodsCommentListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Serves as the click listener for the four tab images and the back button.
 */
public class GoodsCommentActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView               goods_details_all_image;//全部评论
    private ImageView               goods_details_hao_image;//好评
    private ImageView               goods_details_zhong_image;//中评
    private ImageView               goods_details_cha_image;//差评
    private ImageView               goods_comment_back;//返回
    private TextView                goods_details_all;//全部评论
    private TextView                goods_details_hao;//好评
    private TextView                goods_details_zhong;//中评
    private TextView                goods_details_cha;//差评
    private TextView                goods_comment_number;//评论数量
    private XRecyclerView           goods_comment_xrecyclerview;
    private LinearLayoutManager     linearLayoutManager;
    private GoodsCommentAdapter     goodsCommentAdapter;
    /**
     * The page the next response is treated as. A value of 1 makes the handler clear lists first.
     */
    private int pageNum = 1;
    private List<GetGoodsCommentListBean.DatasBean.RowsBean> lists = new ArrayList<GetGoodsCommentListBean.DatasBean.RowsBean>();
    /**
     * "good", "zhong" and "bad" each pick a filter. Anything else, including a missing extra or
     * the "all" set by a tab click, means all comments.
     */
    private String commentType;//评论类型
    private String goodsId;
    /**
     * Increases by one for every request sent, and each response carries its value back in arg1.
     */
    private int requestSeq;
    /**
     * The value of requestSeq for the most recent page-one request. Responses with a lower value
     * are ignored.
     */
    private int pageOneSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        goods_details_all_image = (ImageView) findViewById(R.id.goods_details_all_image);
        goods_details_hao_image = (ImageView) findViewById(R.id.goods_details_hao_image);
        goods_comment_back = (ImageView) findViewById(R.id.back);
        goods_details_zhong_image = (ImageView) findViewById(R.id.goods_details_zhong_image);
        goods_details_cha_image = (ImageView) findViewById(R.id.goods_details_cha_image);
        goods_details_all = (TextView) findViewById(R.id.goods_details_all);
        goods_comment_number = (TextView) findViewById(R.id.goods_comment_number);
        goods_details_hao = (TextView) findViewById(R.id.goods_details_hao);
        goods_details_zhong = (TextView) findViewById(R.id.goods_details_zhong);
        goods_details_cha = (TextView) findViewById(R.id.goods_details_cha);
        goods_comment_xrecyclerview = (XRecyclerView) findViewById(R.id.goods_comment_xrecyclerview);
        TextView titles = (TextView) findViewById(R.id.title);
        titles.setText("评价");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        goods_comment_xrecyclerview.setLayoutManager(linearLayoutManager);
        goods_details_all_image.setOnClickListener(this);
        goods_details_hao_image.setOnClickListener(this);
        goods_details_zhong_image.setOnClickListener(this);
        goods_details_cha_image.setOnClickListener(this);
        goods_comment_back.setOnClickListener(this);
        //接收传递过来的参数
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        // May be null when the extra is absent, which falls through to the all-comments branch
        // below.
        commentType = intent.getStringExtra("commentType");
        //0 好评   1中评  2差评  空是全部评论
        if ("good".equals(commentType)) {
            goods_details_hao_image.setImageResource(R.mipmap.goods_detaails_type);
            goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_zhong_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_cha_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_hao.setTextColor(getResources().getColor(R.color.color_white));
            goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_zhong.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_cha.setTextColor(getResources().getColor(R.color.user_center_normal));
            getGoodsCommentList(goodsId, "0", "1");
        } else if ("zhong".equals(commentType)) {
            goods_details_zhong_image.setImageResource(R.mipmap.goods_detaails_type);
            goods_details_hao_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_cha_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_zhong.setTextColor(getResources().getColor(R.color.color_white));
            goods_details_hao.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_cha.setTextColor(getResources().getColor(R.color.user_center_normal));
            getGoodsCommentList(goodsId, "1", "1");
        } else if ("bad".equals(commentType)) {
            goods_details_cha_image.setImageResource(R.mipmap.goods_detaails_type);
            goods_details_hao_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_zhong_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
            goods_details_cha.setTextColor(getResources().getColor(R.color.color_white));
            goods_details_hao.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_zhong.setTextColor(getResources().getColor(R.color.user_center_normal));
            goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
            getGoodsCommentList(goodsId, "2", "1");
        } else {
            // Only requests the data. Tab images and colors are left as the layout sets them.
            getGoodsCommentList(goodsId, "", "1");
        }
        goods_comment_xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Runs after 2000 ms on the handler's thread. pageNum is reset before the request,
                // and the call with page "1" raises pageOneSeq, so any load-more still in flight
                // is ignored and the reply clears the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        if ("good".equals(commentType)) {
                            getGoodsCommentList(goodsId, "0", "1");
                        } else if ("zhong".equals(commentType)) {
                            getGoodsCommentList(goodsId, "1", "1");
                        } else if ("bad".equals(commentType)) {
                            getGoodsCommentList(goodsId, "2", "1");
                        } else {
                            getGoodsCommentList(goodsId, "", "1");
                        }
                        goods_comment_xrecyclerview.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised first so the handler appends. If this request fails while it is
                        // still the latest, onFailure lowers it again.
                        pageNum += 1;
                        if ("good".equals(commentType)) {
                            getGoodsCommentList(goodsId, "0", pageNum + "");
                        } else if ("zhong".equals(commentType)) {
                            getGoodsCommentList(goodsId, "1", pageNum + "");
                        } else if ("bad".equals(commentType)) {
                            getGoodsCommentList(goodsId, "2", pageNum + "");
                        } else {
                            getGoodsCommentList(goodsId, "", pageNum + "");
                        }
                        goods_comment_xrecyclerview.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //查看全部评论
            case R.id.goods_details_all_image:
                goods_details_all_image.setImageResource(R.mipmap.goods_detaails_type);
                goods_details_hao_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_zhong_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_cha_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_all.setTextColor(getResources().getColor(R.color.color_white));
                goods_details_hao.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_zhong.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_cha.setTextColor(getResources().getColor(R.color.user_center_normal));
                // The order of these two lines does not matter here. The reply reaches
                // handleMessage through the main thread's queue, so it cannot run until this click
                // handler returns.
                getGoodsCommentList(goodsId, "", "1");//加载全部的数据
                pageNum = 1;
                // "all" matches none of the branches in the refresh and load-more runnables, so
                // they fall through to the empty type.
                commentType = "all";
                break;
            //查看好评
            case R.id.goods_details_hao_image:
                goods_details_hao_image.setImageResource(R.mipmap.goods_detaails_type);
                goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_zhong_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_cha_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_hao.setTextColor(getResources().getColor(R.color.color_white));
                goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_zhong.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_cha.setTextColor(getResources().getColor(R.color.user_center_normal));
                getGoodsCommentList(goodsId, "0", "1");//加载好评的数据
                pageNum = 1;
                commentType = "good";
                break;
            //查看中评
            case R.id.goods_details_zhong_image:
                goods_details_zhong_image.setImageResource(R.mipmap.goods_detaails_type);
                goods_details_hao_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_cha_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_zhong.setTextColor(getResources().getColor(R.color.color_white));
                goods_details_hao.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_cha.setTextColor(getResources().getColor(R.color.user_center_normal));
                getGoodsCommentList(goodsId, "1", "1");//加载中评的数据
                pageNum = 1;
                commentType = "zhong";
                break;
            //查看差评
            case R.id.goods_details_cha_image:
                goods_details_cha_image.setImageResource(R.mipmap.goods_detaails_type);
                goods_details_hao_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_zhong_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_all_image.setImageResource(R.mipmap.goods_details_type_nor);
                goods_details_cha.setTextColor(getResources().getColor(R.color.color_white));
                goods_details_hao.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_zhong.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_all.setTextColor(getResources().getColor(R.color.user_center_normal));
                getGoodsCommentList(goodsId, "2", "1");//加载差评的数据
                pageNum = 1;
                commentType = "bad";
                break;
            default:
                break;
        }
    }

    /**
     * Built on the main thread without a Looper argument, so messages are handled there. msg.obj
     * is the response body and msg.arg1 is its request number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response to a request made before the latest first-page request (tab switch or
            // refresh) is stale and dropped.
            if (msg.arg1 < pageOneSeq) {
                return;
            }
            String result = msg.obj.toString();
            Gson gson = new Gson();
            GetGoodsCommentListBean getGoodsCommentListBean;
            // Malformed JSON, or a body without datas or rows, ends handling silently and leaves
            // the list and pageNum as they are.
            try {
                getGoodsCommentListBean = gson.fromJson(result, GetGoodsCommentListBean.class);
            } catch (JsonParseException e) {
                return;
            }
            if (getGoodsCommentListBean == null || getGoodsCommentListBean.getDatas() == null) {
                return;
            }
            GetGoodsCommentListBean.DatasBean datasBean = getGoodsCommentListBean.getDatas();
            // The count comes from datas even when rows is null, so it updates before the rows
            // check.
            goods_comment_number.setText(datasBean.getCount() + "");
            List<GetGoodsCommentListBean.DatasBean.RowsBean> getGoodsCommentListBean2 = datasBean.getRows();
            if (getGoodsCommentListBean2 == null) {
                return;
            }
            // Decided by the current pageNum, not by the page the response asked for. After a tab
            // switch or refresh it is 1, so the old rows are replaced.
            if (pageNum == 1) {
                if (lists != null) {
                    lists.clear();
                }
            }
            // An empty rows list adds nothing but still notifies the adapter.
            lists.addAll(getGoodsCommentListBean2);
            update();//更新适配器数据
        }
    };

    /**
     * @param goodsId 商品ID
     * @param type    评论是好评还是差评  0 好评   1中评  2差评  空是全部评论
     */
    public void getGoodsCommentList(String goodsId, String type,String pageNo) {
        // Every call takes a new number, and only page "1" calls move pageOneSeq. For example, a
        // refresh takes 3 (pageOneSeq becomes 3) and a load-more takes 4. Replies 3 and 4 are both
        // kept, while a late reply numbered 2 is dropped.
        final int seq = ++requestSeq;
        if ("1".equals(pageNo)) {
            pageOneSeq = seq;
        }
        // OkHttpUtil supplies the client for this context. Parameters go as a string map with a
        // fixed page size of "10".
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("goodsId", goodsId);
        hm.put("type", type);
        hm.put("pageSize", "10");
        hm.put("pageNo", pageNo);
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSCOMMENTLIST, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Moves the work to the main thread, so seq, requestSeq and pageNum are read on
                // the same thread that changes them in the clicks, the runnables and the handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest request rolls the page back, and never below 1. For
                        // example, a load-more sent as request 7 raises pageNum to 3 and then
                        // fails while still the latest, so pageNum returns to 2 and the next
                        // load-more asks for page 3 again. If request 8 had been sent meanwhile,
                        // pageNum stays at 3.
                        if (seq == requestSeq && pageNum > 1) {
                            pageNum -= 1;
                        }
                        Toast.makeText(GoodsCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on the callback's thread before switching threads,
                // so only the text passes to the main thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        message.obj = body;
                        // Carries the request number so handleMessage can compare it with
                        // pageOneSeq.
                        message.arg1 = seq;
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }
    //更新适配器数据
    public void update() {
        // The adapter is created once around lists and later calls only notify it, so lists must
        // stay the same instance.
        if (goodsCommentAdapter == null) {
            goodsCommentAdapter = new GoodsCommentAdapter(this, lists);
            goods_comment_xrecyclerview.setAdapter(goodsCommentAdapter);
        } else {
            goodsCommentAdapter.notifyDataSetChanged();
        }
    }
}
