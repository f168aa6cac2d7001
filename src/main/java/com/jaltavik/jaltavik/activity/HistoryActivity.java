/*
 * Shows a ranking list for a chosen month, with a header row that holds the month picker.
 * initViews builds the header, the list layout and the picker before setDate, which needs both the
 * calendar and the header's date label, then requests last month. Choosing a month in the picker
 * relabels the header and requests that month. Each successful reply builds a fresh adapter with
 * the header attached and toggles the empty-state image.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.HistoryAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.HistoryBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.history_activity)
public class HistoryActivity extends BaseActivity {

    @ViewById
    RecyclerView history_recycleview;

    @ViewById
    ImageView iv_return;

    @ViewById
    TextView layout_tv;
    private View historyHeadView;
    private TextView tv_history_date;
    private RelativeLayout rl_choose_date;
    private TimePickerView mPvTime;
    private Calendar calendar;
    private HistoryAdapter historyAdapter;

    @ViewById
    ImageView iv_history_nothing;

    @Override
    protected void initViews() {
        layout_tv.setText("历史排名");
        initHeaderView();
        initRecycleView();
        initTimePicker();
        setDate();
    }

    private void initHeaderView() {
        // The header is inflated apart from the layout and handed to each new adapter in
        // getHistoryData, so its date label and picker trigger carry over across reloads.
        historyHeadView = inflate(R.layout.history_headview);
        rl_choose_date = $(historyHeadView, R.id.rl_choose_date);
        tv_history_date = $(historyHeadView, R.id.tv_history_date);
        rl_choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvTime.show();
            }
        });
    }
    private void initRecycleView() {
        history_recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void initTimePicker() {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mPvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Years run from 2017 to the current year; Calendar.MONTH is zero-based, hence the +1
        // below. Example: in October 2017 MONTH is 9, 10 > 8, so months 8 to 10 are offered; in
        // any later year all twelve months are offered.
        mPvTime.setRange(2017,calendar.get(Calendar.YEAR));
        if (calendar.get(Calendar.YEAR)>2017) {
            mPvTime.setMouth(1,12);
        }else {
            if (calendar.get(Calendar.MONTH)+1>8){
                mPvTime.setMouth(8,calendar.get(Calendar.MONTH)+ 1);
            }else {
                mPvTime.setMouth(8,8);
            }

        }

        mPvTime.setTime(new Date());
        mPvTime.setCyclic(false);
        mPvTime.setCancelable(true);
        //时间选择后回调
        mPvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Example: a date in March 2018 formats as "2018-03", becomes "201803", shows as
                // "2018年03月" and is sent as the timestamp.
                String  selectTime= getTime(date).replaceAll("-","");
                tv_history_date.setText(selectTime.substring(0,4) + "年" +selectTime.substring(4,6) +"月");
                getHistoryData(selectTime);

            }
        });

    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    private void setDate() {
        // Because Calendar.MONTH is zero-based, its raw value equals last month's number, so this
        // picks last month; January (0) becomes December of the year before.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month == 0) {
            year = year - 1;
            month = 12;
        }
        // This tests the current year, not the adjusted one. Example: March 2018 gives MONTH 2,
        // shown as "2018年02月" and requested as "201802"; in January 2018 the month is 12, needs no
        // padding and gives "201712".
        if (calendar.get(Calendar.YEAR)>2017) {
            if (month<10){
                String dateSmall = year + "年0" + month + "月";
                tv_history_date.setText(dateSmall);
                getHistoryData(String.valueOf(year) +"0"+ String.valueOf(month));
            }else {
                String dateBig = year + "年" + month + "月";
                tv_history_date.setText(dateBig);
                getHistoryData(String.valueOf(year) + String.valueOf(month));
            }
        }else {
            // In 2017, a current month before October shows and requests August ("201708"); from
            // November on the previous month is used, e.g. November gives "2017年10月" and "201710".
            if ((month+1)<10){
                if ((month+1)>9){
                    String dateSmall = year + "年0" + month + "月";
                    tv_history_date.setText(dateSmall);
                    getHistoryData(String.valueOf(year) +"0"+ String.valueOf(month));
                }else {
                    String dateSmall = year + "年08月";
                    tv_history_date.setText(dateSmall);
                    getHistoryData(String.valueOf(year) +"08");
                }
            }else {
                String dateBig = year + "年" + month + "月";
                tv_history_date.setText(dateBig);
                getHistoryData(String.valueOf(year) + String.valueOf(month));
            }

        }

    }

    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * Sends the month as "yyyyMM" under "timestamp"; the screen changes only when the reply's code
     * is "0".
     */
    private void getHistoryData(String time) {
        HashMap<String,Object> historyMap =new HashMap<>();
        historyMap.put("timestamp",time);
        OkHttpUtil.post_execute(UrlUtil.GETHISTORYRESULT, historyMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                HistoryBean historyBean = gson.fromJson(result, HistoryBean.class);
                if ("0".equals(historyBean.getCode())) {
                    List<HistoryBean.DatasBean.RowsBean> rows = historyBean.getDatas().getRows();
                    // A new adapter is built per reply with the rows and the shared header; the
                    // empty-state image shows only when the month has no rows.
                    historyAdapter = new HistoryAdapter(mActivity,rows);
                    historyAdapter.setHeaderView(historyHeadView);
                    history_recycleview.setAdapter(historyAdapter);
                    if (rows.size() > 0) {
                        iv_history_nothing.setVisibility(View.GONE);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyAdapter.notifyDataSetChanged();
                        iv_history_nothing.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }
}
