/*
 * Shows one booking's details, fetched by posting the "bespeakId" stored in SharedPreferences, and
 * maps the server's status code to a label, an icon and the text of an action button. The button's
 * current text decides what a tap does: delete the booking, open the evaluation screen, or open a
 * cancel dialog. In the dialog, tapping one of four reason rows runs clickItem, which stores that
 * reason's text in mReportContent and marks only that row selected. Confirming sends the cancel
 * request with that reason. Views and clicks are bound by AndroidAnnotations through matching ids
 * and names.
 */
package com.jaltavik.jaltavik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PrepareOrderDetials;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_details_activity)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	@ViewById
	protected ImageView iv_return,iv_order_state;
	@ViewById
	protected TextView layout_tv,tv_people_num,tv_people_name,tv_people_phone,tv_order_state;
	@ViewById
	protected TextView tv_date,tv_shop_name,tv_time,prepare_detail_cancle;
	@ViewById
	protected LinearLayout ll_prepare_detail;
	/**
	 * Keeps the details from the last fetch that returned code "0".
	 */
	private PrepareOrderDetials.DatasBean datas;
	/**
	 * The cancel reason sent to the server. It is reset to "" each time the dialog opens, so a
	 * reason from an earlier dialog is not reused.
	 */
	private String mReportContent="";
	/**
	 * The reason labels and their content texts are held in two parallel lists, indexed 0 to 3 in
	 * the same order as the positions passed to clickItem.
	 */
	private ArrayList<TextView> mSelectList;
	private ArrayList<TextView> mSelectContentList;
	@Override
	protected void initViews() {
		layout_tv.setText("预约详情");
		initData();
	}

	private void initData() {
		getPrepareDetails();
	}

	private void getPrepareDetails() {
		// The id comes from SharedPreferences rather than the intent, so another screen must store
		// it first; if none is stored, "" is sent.
		String bespeakId = SharedPreferencesUtil.getString(mActivity,"bespeakId","");
		HashMap<String, Object> prepareDetailMap = new HashMap<String, Object>();
		prepareDetailMap.put("bespeakId",bespeakId);
		OkHttpUtil.post_execute(UrlUtil.GETPREPAREDETAILS, prepareDetailMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				PrepareOrderDetials prepareOrderDetials = parseDataInActivity(result, PrepareOrderDetials.class);
				// Only code "0" updates the views; any other code leaves the screen as the layout
				// drew it, with no message.
				if ("0".equals(prepareOrderDetials.getCode())){
					datas = prepareOrderDetials.getDatas();
					tv_shop_name.setText(prepareOrderDetials.getDatas().getShopName());
					tv_people_name.setText(prepareOrderDetials.getDatas().getContactName());
					tv_date.setText(prepareOrderDetials.getDatas().getCreateTime());
					tv_people_num.setText(String.valueOf(prepareOrderDetials.getDatas().getPeopleNum()));
					tv_people_phone.setText(prepareOrderDetials.getDatas().getPhone());
					String status = prepareOrderDetials.getDatas().getStatus();
					// Statuses "1" and "2" display the same. Status "3" sets no button text, so
					// the button keeps its layout text. Any status not listed changes nothing.
					switch (status){
						case "0":
							tv_order_state.setText("已取消");
							iv_order_state.setBackgroundResource(R.mipmap.cancle_order);
							prepare_detail_cancle.setText("删除预约");
							break;
						case "1":
							tv_order_state.setText("等待商家确认");
							iv_order_state.setBackgroundResource(R.mipmap.wait_makesure);
							prepare_detail_cancle.setText("取消预约");
							break;
						case "2":
							tv_order_state.setText("等待商家确认");
							iv_order_state.setBackgroundResource(R.mipmap.wait_makesure);
							prepare_detail_cancle.setText("取消预约");
							break;
						case "3":
							tv_order_state.setText("商家已确认");
							break;
						case "4":
							tv_order_state.setText("商家已拒绝");
							prepare_detail_cancle.setText("删除预约");
							break;
						case "5":
							tv_order_state.setText("去评价");
							prepare_detail_cancle.setText("去评价");
							break;
						case "6":
							tv_order_state.setText("已完成");
							prepare_detail_cancle.setText("删除预约");
							break;
					}
				}
			}
		});
	}

	@Click
	protected void iv_return() {
		finish();
	}

	@Click
	protected void prepare_detail_cancle() {
		// The action is chosen by comparing the shown text, so these strings must match the ones
		// set in the status switch exactly. Any other text, including "取消预约" or the layout
		// default, opens the cancel dialog.
		if ("删除预约".equals(prepare_detail_cancle.getText().toString())){
			deletePrepareOrder();
		}else if ("去评价".equals(prepare_detail_cancle.getText().toString())){
			startActivity(new Intent(mActivity,EVluateActivity_.class));
		}else{
			showCancleDialog();
		}

	}

	private void deletePrepareOrder() {
		String bespeakId = SharedPreferencesUtil.getString(mActivity,"bespeakId","");
		HashMap<String, Object> deleteprepareOrderMap = new HashMap<>();
		deleteprepareOrderMap.put("bespeakId",bespeakId);
		OkHttpUtil.post_execute(UrlUtil.DELETEPREPAREORDER, deleteprepareOrderMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				// As with the details, only code "0" is a success; a refusal shows the server's reason.
				SuccessBean deleted = parseDataInActivity(result, SuccessBean.class);
				if ("0".equals(deleted.getCode())){
					toast("删除成功");
					// After a successful delete, the details block is hidden and the screen stays
					// open.
					ll_prepare_detail.setVisibility(View.GONE);
				}else{
					toast(deleted.getMessage());
				}
			}
		});
	}

	private void showCancleDialog() {
		final LayoutInflater inflater = LayoutInflater.from(this);
		//获取自定义布局文件prepare_cancle_dialog.xml的视图
		final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.prepare_cancle_dialog,null);

		mReportContent = "";
		// The custom view is set after show(), because the dialog builds its own default content
		// on first show, which would replace a view set earlier.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		//设置窗口的内容页面
		window.setContentView(view);

		TextView tv_cancle =(TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent. The request reads mReportContent
				// as it stands at the moment of the tap.
				dialog.dismiss();
				canclePrepareOrder();
			}

		});
		TextView tv_not_cancle =(TextView) view.findViewById(R.id.tv_not_cancle);
		tv_not_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		LinearLayout ll_cancle_xingchen =(LinearLayout) view.findViewById(R.id.ll_cancle_xingchen);
		// All four reason rows share this activity's onClick, which maps each row id to an index
		// for clickItem.
		ll_cancle_xingchen.setOnClickListener(this);
		LinearLayout ll_change_other =(LinearLayout) view.findViewById(R.id.ll_change_other);
		ll_change_other.setOnClickListener(this);
		LinearLayout ll_review =(LinearLayout) view.findViewById(R.id.ll_review);
		ll_review.setOnClickListener(this);
		LinearLayout ll_has_change =(LinearLayout) view.findViewById(R.id.ll_has_change);
		ll_has_change.setOnClickListener(this);

		TextView tv_xingchen = (TextView) view.findViewById(R.id.tv_xingchen);
		TextView tv_change_other = (TextView) view.findViewById(R.id.tv_change_other);
		TextView tv_review = (TextView) view.findViewById(R.id.tv_review);
		TextView tv_has_change = (TextView) view.findViewById(R.id.tv_has_change);
		// Both lists are rebuilt on every opening, so they refer to the views of the dialog that
		// is currently shown.
		mSelectList = new ArrayList<>();
		mSelectList.add(tv_xingchen);
		mSelectList.add(tv_change_other);
		mSelectList.add(tv_review);
		mSelectList.add(tv_has_change);

		TextView tv_xingchen_content = (TextView) view.findViewById(R.id.tv_xingchen_content);
		TextView tv_change_other_content = (TextView) view.findViewById(R.id.tv_change_other_content);
		TextView tv_review_content = (TextView) view.findViewById(R.id.tv_review_content);
		TextView tv_has_change_content = (TextView) view.findViewById(R.id.tv_has_change_content);
		mSelectContentList = new ArrayList<>();
		mSelectContentList.add(tv_xingchen_content);
		mSelectContentList.add(tv_change_other_content);
		mSelectContentList.add(tv_review_content);
		mSelectContentList.add(tv_has_change_content);
	}

	/**
	 * Sets mReportContent to the content text at the given position, selects that label and
	 * deselects the other three. For example, position 2 stores the text of tv_review_content and
	 * selects only tv_review.
	 */
	private void clickItem(int position){
		if (!IsEmptyUtils.isEmpty(mSelectContentList,mSelectList)){
			for (int i = 0; i < mSelectContentList.size(); i++) {
				TextView textView = mSelectContentList.get(i);
				if (position == i){
					mReportContent = textView.getText().toString();
				}
			}
			for (int i = 0; i < mSelectList.size(); i++) {
				TextView textView = mSelectList.get(i);
				if (position == i){
					textView.setSelected(true);
				}else{
					textView.setSelected(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four reason rows fall through and do nothing.
		switch (v.getId()) {
		case R.id.ll_cancle_xingchen:
			clickItem(0);
			break;
		case R.id.ll_change_other:
			clickItem(1);
			break;
		case R.id.ll_review:
			clickItem(2);
			break;
		case R.id.ll_has_change:
			clickItem(3);
			break;
		}
	}

	private void canclePrepareOrder(){
		String bespeakId = SharedPreferencesUtil.getString(mActivity,"bespeakId","");
		HashMap<String, Object> cancleMap = new HashMap<>();
		// The reason is the text of the item chosen in this dialog, or "" if none was picked.
		cancleMap.put("cancelReason",mReportContent);
		cancleMap.put("bespeakId",bespeakId);
		OkHttpUtil.post_execute(UrlUtil.CANCLEPREPAREORDER, cancleMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				SuccessBean cancelled = parseDataInActivity(result, SuccessBean.class);
				if ("0".equals(cancelled.getCode())){
					toast("取消预约成功");
					// On success, the status label changes to the cancelled text and the details
					// block is hidden.
					tv_order_state.setText("已取消预约");
					ll_prepare_detail.setVisibility(View.GONE);
				}else{
					toast(cancelled.getMessage());
				}
			}
		});
	}
}
