/*
 * Booking form built with AndroidAnnotations, whose generated subclass binds views by field name
 * and click handlers by method name. The date and time pickers write formatted text into their
 * TextViews. tv_prepare_next validates the fields, stores them in preferences under fixed keys and
 * opens PrepareDetailActivity_, which reads those keys.
 */
package com.jaltavik.jaltavik.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 在线预约到店: 填人数、日期、时间、联系人、电话和备注, 存入偏好后由 PrepareDetailActivity 确认提交。
 * 店名取偏好 "shopName"。
 */
@EActivity(R.layout.online_prepare_activity)
public class OnLinePrepareActivity extends BaseActivity {

    /**
     * Without an explicit id, each field binds to the view whose id equals its name, so renaming a
     * field breaks the binding.
     */
    @ViewById
    TextView tv_prepare_shop, tv_prepare_date_pick, tv_prepare_time_pick;
    @ViewById
    EditText et_prepare_num, et_prepare_name, et_prepare_phone, et_prepare_info;

    @Override
    protected void initViews() {
        // Shows an empty string when no shopName has been saved.
        tv_prepare_shop.setText(SharedPreferencesUtil.getString(mActivity, "shopName", ""));
    }

    /**
     * Bound to the view with the same id as the method name.
     */
    @Click
    void tv_prepare_date_pick() {
        Calendar c = Calendar.getInstance();
        // DatePicker months are 0-based, hence month + 1; month 2 and day 5 give "-03-05".
        DatePickerDialog dialog = new DatePickerDialog(mActivity, (view, year, month, day) ->
                tv_prepare_date_pick.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // 只能约今天及以后
        dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        dialog.show();
    }

    @Click
    void tv_prepare_time_pick() {
        Calendar c = Calendar.getInstance();
        // 24-hour picker; hour 9 and minute 5 become "09:05".
        new TimePickerDialog(mActivity, (view, hour, minute) ->
                tv_prepare_time_pick.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    @Click
    void tv_prepare_next() {
        String num = et_prepare_num.getText().toString().trim();
        String date = tv_prepare_date_pick.getText().toString();
        String time = tv_prepare_time_pick.getText().toString();
        String name = et_prepare_name.getText().toString().trim();
        String phone = et_prepare_phone.getText().toString().trim();
        // Empty or exactly "0" is rejected.
        if (isEmpty(num) || "0".equals(num)) {
            toast("请输入预约人数");
        } else if (isEmpty(date)) {
            toast("请选择到店日期");
        } else if (isEmpty(time)) {
            toast("请选择到店时间");
        } else if (isEmpty(name)) {
            toast("请输入联系人");
        } else if (phone.length() != 11) {
            toast("请输入正确的手机号");
        } else {
            // PrepareDetailActivity 从这些键读预约信息
            SharedPreferencesUtil.putString(mActivity, "personum", num);
            SharedPreferencesUtil.putString(mActivity, "date", date);
            SharedPreferencesUtil.putString(mActivity, "time", time);
            SharedPreferencesUtil.putString(mActivity, "personame", name);
            SharedPreferencesUtil.putString(mActivity, "personphone", phone);
            // The notes are optional and stored even when empty.
            SharedPreferencesUtil.putString(mActivity, "personinfo", et_prepare_info.getText().toString().trim());
            // The generated PrepareDetailActivity_ must be started, not the annotated class.
            startActivity(new Intent(mActivity, PrepareDetailActivity_.class));
        }
    }

    @Click
    void iv_return() {
        finish();
    }
}
