/*
 * First registration step: the user enters a phone number, asks the server for a verification code
 * and then moves on to the second step. initViews attaches the text watchers first and the click
 * handlers second. Two paths use the same phone rule, telRegex, with a trimmed phone. The code
 * link posts the phone to the server and starts a 60-second VerifyCodeTimer. The next button
 * stores the phone and the code in shared preferences and opens RegisterTwoActivity_. The timer is
 * the only state kept across calls, and onDestroy cancels it.
 */
package com.jaltavik.jaltavik.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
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
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.DoneETDelte;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.registerone_activity)
public class RegisterOneActivity extends BaseActivity {

	/**
	 * matches() needs the whole string to fit, so this takes exactly 11 digits: 1, then one of
	 * 3/4/5/6/7/8/9, then nine digits. For example 13812345678 passes and 12812345678 fails.
	 */
	private static final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}";

	@ViewById
	EditText et_register_phone, et_register_certify;
	@ViewById
	ImageView iv_register_clear, iv_register_back;
	@ViewById
	TextView tv_get_verifycode;
	@ViewById
	Button bt_register_one;

	/**
	 * Stays null until the first reply that starts a countdown, so onDestroy must check it before
	 * cancelling.
	 */
	private VerifyCodeTimer timer;// 验证码设置时间

	@Override
	protected void initViews() {
		showOrNotDelte();
		registerClick();
	}

	private void registerClick() {
		bt_register_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast();
			}
		});

		iv_register_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_register_phone.setText("");
			}
		});

		tv_get_verifycode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tests run in order: empty first, then the pattern. Only a trimmed phone that is
				// not empty and matches telRegex reaches getVerfy, with service type "register".
				String registerphone = et_register_phone.getText().toString()
						.trim();
				if (TextUtils.isEmpty(registerphone)) {
					toast("手机号不能为空");
				} else if (!registerphone.matches(telRegex)) {
					toast("手机号不合法");
				} else if (!TextUtils.isEmpty(registerphone)
						&& registerphone.matches(telRegex)) {
					getVerfy(registerphone, "register");
				}
			}
		});
	}

	/**
	 * Posts the phone and the service type to GET_VERFY. On the reply, code "12000003" shows the
	 * already-registered toast and leaves the link clickable. Any other code locks the link and
	 * starts the countdown.
	 */
	private void getVerfy(String phoneNumber, String serviceType) {
		HashMap<String, Object> getVerfyMap = new HashMap<String, Object>();
		getVerfyMap.put("phone", phoneNumber);
		getVerfyMap.put("serviceType", serviceType);
		OkHttpUtil.post_execute(UrlUtil.GET_VERFY, getVerfyMap,
				new BaseHttpCallBack() {
					@Override
					protected void parseData(Gson gson, String result) {
						SuccessBean success = gson.fromJson(result,
								SuccessBean.class);
						if ("12000003".equals(success.getCode())) {
							ToastUtil.show(mActivity, "手机号已经被注册过了");
						} else {
							tv_get_verifycode.setClickable(false);
							// 60000 ms in total with a tick every 1000 ms, so the link shows a
							// falling count of seconds for one minute.
							timer = new VerifyCodeTimer(60000, 1000);
							timer.start();
						}
					}
				});
	}

	@Click
	protected void iv_register_back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing tv_get_verifycode after the activity
		// is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Only the phone field's watcher does any work. The certify watcher has empty bodies.
	 * DoneETDelte is then applied to each field with a new instance.
	 */
	private void showOrNotDelte() {
		et_register_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field and trims it, so text made only of spaces counts as empty and
				// hides the clear icon.
				if (!TextUtils.isEmpty(et_register_phone.getText().toString()
						.trim())) {
					iv_register_clear.setVisibility(View.VISIBLE);
				} else {
					iv_register_clear.setVisibility(View.GONE);
				}
			}
		});

		et_register_certify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		DoneETDelte doneETDelte = new DoneETDelte();
		doneETDelte.doneDelete(et_register_phone);
		DoneETDelte doneETDelte1 = new DoneETDelte();
		doneETDelte1.doneDelete(et_register_certify);
	}

	// 下一步
	private void showToast() {
		// Runs when the next button is pressed. Both fields are trimmed. The phone is checked for
		// empty, then the code, then the phone pattern. The code is only stored here and is not
		// sent anywhere. It is saved under "registerVerify" next to "registerPhone" for later
		// screens to read.
		String registerphone = et_register_phone.getText().toString().trim();
		String register_verify = et_register_certify.getText().toString()
				.trim();
		if (TextUtils.isEmpty(registerphone)) {
			ToastUtil.show(mActivity, "手机号不能为空");
		} else if (TextUtils.isEmpty(register_verify)) {
			ToastUtil.show(mActivity, "验证码不能为空");
		} else if (!registerphone.matches(telRegex)) {
			toast("手机号不存在");
		} else if (!TextUtils.isEmpty(registerphone)
				&& !TextUtils.isEmpty(register_verify)) {
			SharedPreferencesUtil.putString(mActivity, "registerPhone",
					registerphone);
			SharedPreferencesUtil.putString(mActivity, "registerVerify",
					register_verify);
			startActivity(new Intent(mActivity, RegisterTwoActivity_.class));
		}
	}

	/*
	 * 内部类的验证码时间设置
	 */
	class VerifyCodeTimer extends CountDownTimer {

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			tv_get_verifycode.setClickable(false);
			tv_get_verifycode.setTextColor(getResources().getColor(
					R.color.black));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 59500 ms left shows "59s", and 999 ms left
			// shows "0s".
			tv_get_verifycode.setText(millisUntilFinished / 1000 + "s");
			tv_get_verifycode.setClickable(false);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onFinish() {
			tv_get_verifycode.setClickable(true);
			tv_get_verifycode.setText("重新获取");
		}
	}

}
