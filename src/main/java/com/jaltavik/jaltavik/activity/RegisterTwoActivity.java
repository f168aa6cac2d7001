/*
 * Second registration step: a password field and a second field named et_register_visit. The
 * password can be cleared or switched between shown and masked. The agreement row writes "service"
 * = "0" to shared preferences and opens UserArgrementActivity_. The next button saves both fields
 * to shared preferences and opens EditorInfoActivity_. The only state kept is is_password_visible,
 * which switchTextType reads and flips.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.DoneETDelte;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.registertwo_acitivity)
public class RegisterTwoActivity extends BaseActivity {

	@ViewById
	EditText et_register_password, et_register_visit;
	@ViewById
	ImageView iv_phone_clear, iv_see_password, iv_register_back;
	@ViewById
	Button bt_register_two;
	@ViewById
	LinearLayout ll_user_argrement;

	/**
	 * When false, the next toggle reveals the password. switchTextType flips it only after it has
	 * applied the new transformation.
	 */
	private boolean is_password_visible = false;

	@Override
	protected void initViews() {
		showOrNotDelte();
		clickManager();
	}

	private void showOrNotDelte() {
		// Only the password field gets MyWatcher, which shows or hides the clear icon. Both fields
		// get their own DoneETDelte.
		et_register_password.addTextChangedListener(new MyWatcher());
		DoneETDelte doneETDelte = new DoneETDelte();
		doneETDelte.doneDelete(et_register_password);
		DoneETDelte doneETDelte1 = new DoneETDelte();
		doneETDelte1.doneDelete(et_register_visit);
	}

	private void clickManager() {
		// 清除密码
		iv_phone_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_register_password.setText("");
			}
		});

		// 明文密文转换
		iv_see_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTextType();
			}
		});

		bt_register_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast();
			}
		});

		ll_user_argrement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes "0" under "service" before opening the agreement screen.
				SharedPreferencesUtil.putString(mActivity, "service", "0");
				startActivity(new Intent(mActivity, UserArgrementActivity_.class));
			}
		});

		iv_register_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 密码明文密文转换
	 */
	private void switchTextType() {
		// HideReturnsTransformationMethod shows the plain text, and PasswordTransformationMethod
		// masks it. The icon is switched to match each state.
		if (!is_password_visible) {
			et_register_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			iv_see_password
					.setImageResource(R.mipmap.icon_password_diplay);
		} else {
			et_register_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());// 密文
			iv_see_password
					.setImageResource(R.mipmap.icon_password_hide);
		}

		is_password_visible = !is_password_visible;
		et_register_password.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = et_register_password.getText();
		// getText normally gives an Editable, which is Spannable. The check guards the cast before
		// the cursor is moved to the end.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	private void showToast() {
		// Only the password is required. Both values are trimmed. The visit field may be empty and
		// is then stored as "" under "registervisit".
		String registerpassword = et_register_password.getText().toString()
				.trim();
		String registerVisit = et_register_visit.getText().toString().trim();
		if (TextUtils.isEmpty(registerpassword)) {
			toast("密码不能为空");
		} else {
			SharedPreferencesUtil.putString(mActivity, "registerpassword",
					registerpassword);
			SharedPreferencesUtil.putString(mActivity, "registervisit",
					registerVisit);
			startActivity(new Intent(mActivity, EditorInfoActivity_.class));
		}
	}

	/**
	 * 密码编辑框有内容时显示清除按钮
	 */
	private class MyWatcher implements TextWatcher {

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
			// Text made only of spaces counts as empty, so the clear icon stays hidden.
			if (!TextUtils.isEmpty(et_register_password.getText().toString()
					.trim())) {
				iv_phone_clear.setVisibility(View.VISIBLE);
			} else {
				iv_phone_clear.setVisibility(View.GONE);
			}
		}
	}
}
