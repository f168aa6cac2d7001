/*
 * Shows the payment result, displaying the amount saved under the "OfferMoney" key when one is
 * stored; the back arrow finishes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.payresult_activity)
public class PayResultActivity extends BaseActivity {

	@ViewById
	protected ImageView iv_return;
	@ViewById
	protected TextView layout_tv,tv_money;

	@Override
	protected void initViews() {
		layout_tv.setText("支付结果");
		String rmbMoney = SharedPreferencesUtil.getString(mActivity,"OfferMoney","");
		// With no stored amount, tv_money keeps its layout text.
		if (!"".equals(rmbMoney) && !isEmpty(rmbMoney)){
			tv_money.setText(rmbMoney);
		}

	}

	@Click
	protected void iv_return() {
		finish();
	}

}
