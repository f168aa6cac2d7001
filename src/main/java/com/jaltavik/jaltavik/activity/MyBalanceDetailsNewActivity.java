/*
 * Shows one month of currency transactions as a paged list, with a header that holds the chosen
 * month and totals gained and spent. initViews builds the header, wires the recycler and sends the
 * request for the current month, then sets up the month picker and the header's date label.
 * Pull-to-refresh and load-more read the month back out of the header label, and a picker
 * selection writes a new label. All three call getBillList, which uses the shared page counter. A
 * successful response either builds a new adapter, when detailist is empty, or appends to it.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DetailsNewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.NewDetialsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.jaltavik.jaltavik.view.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mybalancedetails_newactivity)
public class MyBalanceDetailsNewActivity extends BaseActivity {

    @ViewById
    TextView layout_tv;

    /**
     * Inflated once and passed as the adapter header each time getBillList builds a new adapter,
     * so the date label and totals survive a refresh.
     */
    private View detailsHead;
    private LinearLayout linear1;
    private TextView tv_detail_date;
    private TextView tv_detial_info;

    @ViewById
    ImageView iv_nothing;
    @ViewById
    RefreshRandomRecyclerView edetails_refreshrecycle;
    @ViewById
    ImageView iv_return;

    private ArrayList<NewDetialsBean.DatasBean.RowsBean> detailist;
    private DetailsNewAdapter detailsNewAdapter;

    private Calendar calendar;
    private TimePickerView mPvTime;

    /**
     * One-based page index: reset to 1 by refresh and by a month pick, and incremented before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Six-character year-and-month key, used only for the first request.
     */
    private String timestamp;

    @Override
    protected void initViews() {
        layout_tv.setText("伊甸币明细");

        initHeadView();
        initRecycleView();
        initTimePicker();
        setDate();
    }


    private void initHeadView() {
        detailsHead = inflate(R.layout.balance_details_headview);
        linear1 = $(detailsHead, R.id.linear1);
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvTime.show();
            }
        });
        tv_detail_date = $(detailsHead, R.id.tv_detail_date);
        tv_detial_info = $(detailsHead, R.id.tv_detial_info);
    }


    /**
     * RecycleView布局
     */
    private void initRecycleView() {
        edetails_refreshrecycle.setLayoutManager(new LinearLayoutManager(mActivity));
        edetails_refreshrecycle.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {
                pulltoRefresh();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });

        //默认当前月份的账单
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Pads the month to two digits, so month 3 gives the year followed by "03" and month 12
        // the year followed by "12".
        if (month > 9) {
            timestamp = year + "" + month;
        } else {
            timestamp = year + "0" + month;
        }
        getBillList(timestamp);
    }


    private void pulltoRefresh() {
        // Emptying the list makes getBillList take its rebuild branch, so page 1 replaces the old
        // rows instead of being appended to them.
        if (!IsEmptyUtils.isEmpty(detailist)) {
            detailist.clear();
        }
        page = 1;
        //按当前显示的月份请求
        String s = tv_detail_date.getText().toString();
        // The label has the form four-digit year, 年, two-digit month, 月, so characters 0–3 are the
        // year and 5–6 the month. This holds only because setDate and onTimeSelect both zero-pad
        // the month.
        String s1 = s.substring(0, 4);
        String s2 = s.substring(5, 7);
        String s3 = s1 + s2;
        getBillList(s3);
    }

    private void loadMore() {
        // The list is not cleared here, so getBillList appends the next page to the rows already
        // shown.
        page += 1;
        //按当前显示的月份请求
        String s = tv_detail_date.getText().toString();
        String s1 = s.substring(0, 4);
        String s2 = s.substring(5, 7);
        String s3 = s1 + s2;
        getBillList(s3);
    }

    /**
     * 筛选时间弹框
     */
    private void initTimePicker() {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mPvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Limits selectable years to the span from 2017 through the current year.
        mPvTime.setRange(2017, calendar.get(Calendar.YEAR));
        // The first argument is 1 when the current year is after 2017 and 6 otherwise. The second
        // is the current month, made one-based with + 1.
        if (calendar.get(Calendar.YEAR) > 2017) {
            mPvTime.setMouth(1, calendar.get(Calendar.MONTH) + 1);
        } else {
            mPvTime.setMouth(6, calendar.get(Calendar.MONTH) + 1);
        }
        mPvTime.setTime(new Date());
        mPvTime.setCyclic(false);
        mPvTime.setCancelable(true);
        mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //显示的时间
                String selectTime = getTime(date).replaceAll("-", "");
                tv_detail_date.setText(selectTime.substring(0, 4) + "年" + selectTime.substring(4, 6) + "月");//显示时间
                if (!IsEmptyUtils.isEmpty(detailist)) {
                    detailist.clear();
                }
                page = 1;
                //拿到之后进行网络请求
                getBillList(selectTime);

            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);

    }

    /**
     * 明细时间设置
     */
    private void setDate() {
        // Reads the calendar that initTimePicker reassigned, so this must run after initTimePicker
        // and after initHeadView has created tv_detail_date.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month > 9) {
            tv_detail_date.setText(year + "年" + month + "月");
        } else {
            tv_detail_date.setText(year + "年0" + month + "月");
        }
    }


    /**
     * 账单明细列表
     */
    public void getBillList(String time) {
        HashMap<String, Object> billistMap = new HashMap<>();
        //0e币，1积分
        billistMap.put("currencyType", "0");
        // pageNo is sent as an Integer, while pageSize and currencyType are sent as strings.
        billistMap.put("pageNo", page);
        billistMap.put("pageSize", "10");
        billistMap.put("timestamp", time);

        OkHttpUtil.post_execute(UrlUtil.QUERYMONEY, billistMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Any code other than "0" leaves the list, adapter and totals text as they were.
                NewDetialsBean newDetialsBean = gson.fromJson(result, NewDetialsBean.class);
                String code = newDetialsBean.getCode();
                if ("0".equals(code)) {
                    int gainMoney = newDetialsBean.getDatas().getGainMoney();
                    int expendMoney = newDetialsBean.getDatas().getExpendMoney();
                    tv_detial_info.setText("共收获" + gainMoney + "个E币，消耗" + expendMoney + "个E币");
                    List<NewDetialsBean.DatasBean.RowsBean> rows = newDetialsBean.getDatas().getRows();
                    // An empty or null list means a first page. In that case a fresh list and
                    // adapter are bound with the header. Otherwise the rows are appended and the
                    // existing adapter is notified.
                    if (IsEmptyUtils.isEmpty(detailist) || detailist.size() == 0) {
                        detailist = new ArrayList<>();
                        detailist.addAll(rows);
                        detailsNewAdapter = new DetailsNewAdapter(mActivity, detailist);
                        detailsNewAdapter.setHeaderView(detailsHead);
                        edetails_refreshrecycle.setAdapter(detailsNewAdapter);
                        show();
                    } else {
                        detailist.addAll(rows);
                        detailsNewAdapter.notifyDataSetChanged();
                        show();
                    }


                }
            }

        });
    }

    private void show() {
        // Hands the current list to ShowUtils, which updates iv_nothing after every successful
        // load.
        ShowUtils showUtils = new ShowUtils(detailist);
        showUtils.ShowUtil(iv_nothing);
    }

    /**
     * AndroidAnnotations binds this to the view with id iv_return by matching the method name.
     */
    @Click
    protected void iv_return() {
        finish();
    }
}
