/*
 * Shows the user's invite code and lets them copy it or share an invite. initViews colors part of
 * the promo text, shows the code kept in shared preferences, and wires the copy and share
 * handlers. The share button opens a dialog with four platform buttons, and each one passes
 * through shareMethod to isOrNotEmpty. isOrNotEmpty shares only when both the stored name and the
 * stored userId are present. The views and the back click are bound by AndroidAnnotations.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述： 我的邀请码
 */
@EActivity(R.layout.my_visit_activity)
public class MyVisitActivity extends BaseActivity {
	@ViewById
	TextView layout_tv;
	@ViewById
	ImageView iv_return;
	@ViewById
	TextView tv_emoney_content;
	@ViewById
	Button button_visit_friend;
	@ViewById
	TextView tv_visit_code;


	@Override
	protected void initViews() {
		layout_tv.setText("邀请码");
		// 设置部分字体颜色
		SpannableStringBuilder style = new SpannableStringBuilder(tv_emoney_content.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// Colors characters 27 through 32 (end exclusive) red. If the layout text is shorter than
		// 33 characters, setSpan throws. The EXCLUSIVE_EXCLUSIVE flag keeps text inserted at
		// either edge uncolored.
		style.setSpan(redSpan, 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_emoney_content.setText(style);

		// If the "visitcode" preference is empty, the view keeps its layout text.
		String visitcode = SharedPreferencesUtil.getString(mActivity, "visitcode", "");
		if (!TextUtils.isEmpty(visitcode)) {
			tv_visit_code.setText(visitcode);
		}
		button_visit_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog();
			}
		});
		tv_visit_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies whatever the view shows, including the layout default when no code is
				// stored. The toast appears in every case.
				copyText(tv_visit_code);
				toast("复制成功");
			}
		});
	}

	@Click
	protected void iv_return() {
		MyVisitActivity.this.finish();
	}

	private void ShareDialog() {
		View share_view = View.inflate(mActivity, R.layout.share_dialog, null);
		// The same dialog is handed to every button handler so that the share call and the close
		// button act on it.
		final Dialog noTitleDialog = createNoTitleDialog(share_view);
		share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMethod(noTitleDialog, v);
			}
		});
		share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMethod(noTitleDialog, v);
			}
		});
		share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMethod(noTitleDialog, v);
			}
		});
		share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMethod(noTitleDialog, v);
			}
		});
		share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noTitleDialog.dismiss();
			}
		});
	}

	/**
	 * All four platforms pass type "5". An id not listed here does nothing.
	 */
	private void shareMethod(Dialog noTitleDialog, View v) {
		switch (v.getId()) {
			case R.id.share_weixin://微信好友
				isOrNotEmpty(noTitleDialog, Wechat.NAME, "5");
				break;
			case R.id.share_qq://QQ好友
				isOrNotEmpty(noTitleDialog, QQ.NAME, "5");
				break;
			case R.id.share_friend://朋友圈
				isOrNotEmpty(noTitleDialog, WechatMoments.NAME, "5");
				break;
			case R.id.share_qqzone://QQ空间
				isOrNotEmpty(noTitleDialog, QZone.NAME, "5");
				break;
		}
	}

	/**
	 * If either stored value is empty, nothing is shared and the dialog is left open. The link is
	 * the visit-friend URL followed by "userId=" and the id; for example, id "42" gives
	 * VisitFriendUrl + "userId=42". The title is empty and the image URL is fixed.
	 */
	private void isOrNotEmpty(Dialog noTitleDialog, String platformName, String type) {
		String myname = SharedPreferencesUtil.getString(mActivity, "myname", "");
		String userId = SharedPreferencesUtil.getString(mActivity, "userId", "");
		if (!TextUtils.isEmpty(myname) && !TextUtils.isEmpty(userId)) {
			ShareUtils.share(noTitleDialog, mActivity, "", myname + "邀请您加入伊甸城，免费赠送300个伊甸币",
					"http://img.invite-app.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
					UrlUtil.VisitFriendUrl + "userId=" + userId, platformName, type, "");
		}
	}

	// 实现文本复制功能
	private void copyText(TextView tv) {
		// Replaces the clipboard content with the view's current text as plain text.
		ClipboardManager copy = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(tv.getText().toString());
	}
}
