/*
 * Runs the order-confirmation screen for a cart checkout. It takes the chosen shop rows, a total
 * price string and a freight list from the launching intent, and shows them in a list whose header
 * holds the delivery address and whose footer holds the invoice title, a coin entry and the coin
 * balance. On create it starts two async requests, one for the wallet balance and one for the
 * default address, and child screens can later replace the address and invoice title through
 * onActivityResult. Entering coins lowers the shown price at 100 coins per currency unit.
 * Submitting copies each shop's message into its row, joins item ids, quantities and remarks into
 * pipe-separated strings, checks the balance and address, then posts the order; on success it
 * stores amount and order number in preferences and opens the payment screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.SureOrderAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.GetShoppingCartBean;
import com.jaltavik.jaltavik.bean.SureOrderAddressBean;
import com.jaltavik.jaltavik.bean.SureOrderBean;
import com.jaltavik.jaltavik.bean.WalletBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 确认订单
 */
public class SureOrdersActivity extends AppCompatActivity {

	private RelativeLayout sure_order_relative;
	private TextView sure_order_person1;
	private TextView sure_order_address1;
	private TextView sure_order_tel;
	private TextView sure_order_price;
	/**
	 * One row per shop, each with its goods list and a message; the same list object is handed to
	 * the adapter and later given messages before submit.
	 */
	private ArrayList<GetShoppingCartBean.DatasBean.RowsBean> data;
	/**
	 * Price text with a one-character currency prefix, which the coin watcher strips with
	 * substring(1) before parsing.
	 */
	private String priceCount;
	private ArrayList<String> listfreight = new ArrayList<>();
	private SureOrderAdapter sureOrderAdapter;
	private TextView fapiao;//抬头
	private String userId;
	/**
	 * Accumulators that hold a trailing "|"; they are reset at the start of each submit, and the
	 * trimmed results go into goodsNums1, goodsItemIds1 and remarks1.
	 */
	private String goodsNums2 = "";//商品数量
	private String goodsItemIds2 = "";//商品id
	private String goodsNums1;//商品数量
	private String goodsItemIds1;//商品id
	private  EditText sure_order_edenNum;//伊甸币个数
	/**
	 * Stays null until a wallet response with code "0" arrives; the submit check treats null as
	 * "only zero coins allowed".
	 */
	private String balance;
	private TextView sure_order_edenCount;
	private String remarks1 ;
	private String remarks2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_orders);
		data = (ArrayList<GetShoppingCartBean.DatasBean.RowsBean>) getIntent().getSerializableExtra("abc");
		priceCount = getIntent().getStringExtra("priceCount");
		listfreight = getIntent().getStringArrayListExtra("asd");
		ImageView sure_order_back = (ImageView) findViewById(R.id.back);
		ListView sure_order_listview = (ListView) findViewById(R.id.sure_order_listview);
		Button sure_order_button = (Button) findViewById(R.id.sure_order_button);
		TextView title_text = (TextView) findViewById(R.id.title);
		title_text.setText("确认订单");
		sure_order_price = (TextView) findViewById(R.id.sure_order_price);

		// Header and footer are attached before setAdapter, which older ListView versions require.
		View view = View.inflate(this, R.layout.sure_order_head, null);
		View footer = View.inflate(this, R.layout.sure_order_footer, null);
		sure_order_listview.addHeaderView(view);
		sure_order_listview.addFooterView(footer);
		sure_order_tel = (TextView) view.findViewById(R.id.sure_order_tel);
		sure_order_relative = (RelativeLayout) view.findViewById(R.id.sure_order_relative);
		sure_order_person1 = (TextView) view.findViewById(R.id.sure_order_person1);
		sure_order_address1 = (TextView) view.findViewById(R.id.sure_order_address1);
		fapiao = (TextView) footer.findViewById(R.id.fapiao);
		sure_order_edenNum = (EditText) footer.findViewById(R.id.sure_order_edenNum);
		sure_order_edenCount = (TextView) footer.findViewById(R.id.sure_order_edenCount);
		RelativeLayout soa_buyer_right = (RelativeLayout) footer.findViewById(R.id.soa_buyer_right);
		sure_order_price.setText(priceCount);
		sureOrderAdapter = new SureOrderAdapter(this, data, listfreight);
		sure_order_listview.setAdapter(sureOrderAdapter);
		userId = SharedPreferencesUtil.getString(this, "userId", "");
		sure_order_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SureOrdersActivity.this.finish();
			}
		});
		sure_order_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 进入选择地址
				Intent intent = new Intent(SureOrdersActivity.this, ChooseAddressActivity.class);
				// Request code 1 is matched by the address branch of onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		soa_buyer_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 进入开发票页面
				Intent intent = new Intent(SureOrdersActivity.this, InvoiceMessageActivity.class);
				// Request code 0 is matched by the invoice branch, which expects result code 2.
				startActivityForResult(intent, 0);
			}
		});
		sure_order_button.setOnClickListener(new View.OnClickListener() {

			// These live on the listener, so they persist across clicks, but each click assigns
			// them again before use.
			private String title;
			private String isInvoice;
			private String edenNum;

			@Override
			public void onClick(View view) {
				//记录每个店铺的留言
				ArrayList<EditText> editTextList = sureOrderAdapter.getEditTextList();
				// Each EditText's tag holds the index of its row in data, so messages land on the
				// right shop even if the list order differs.
				for (int i = 0; i < editTextList.size(); i++) {
					EditText editText = editTextList.get(i);
					int poi = (int) editText.getTag();
					String ret = editText.getText().toString().trim();
					if (TextUtils.isEmpty(ret)) {
						if (poi != i) {
							ret = "";
						}
					}
					data.get(poi).setMessage(ret);
				}

				// Cleared first so a second tap does not append to the strings built by the
				// previous tap.
				goodsItemIds2 = "";
				goodsNums2 = "";
				remarks2 = "";
				// Example: shop 5 with items 11 (qty 2) and 12 (qty 1) and no message, shop 7 with
				// item 20 (qty 3) and message "fast" gives ids "11|12|20|", nums "2|1|3|" and
				// remarks "5:无|7:fast|".
				for (int i = 0; i < data.size(); i++) {
					for (int j= 0;j< data.get(i).getGoodsList().size();j++){
						goodsItemIds2 =
								goodsItemIds2 + data.get(i).getGoodsList().get(j).getGoodsItemId()
										+
										"|";
						goodsNums2 = goodsNums2 + data.get(i).getGoodsList().get(j).getGoodsNum() + "|";
					}
					if("".equals(data.get(i).getMessage())){
						remarks2 = remarks2 + data.get(i).getShopId() + ":无|" ;
					}else {
						remarks2 = remarks2 +data.get(i).getShopId() + ":"+ data.get(i).getMessage() + "|" ;
					}
				}
				// Drops the trailing "|" from each joined string, giving "2|1|3" in the example
				// above.
				goodsNums1 = goodsNums2.substring(0, goodsNums2.length() - 1);
				goodsItemIds1 = goodsItemIds2.substring(0,goodsItemIds2.length()-1);
				remarks1 = remarks2.substring(0,remarks2.length()-1);
				// Only this exact label means no invoice; any other text in the field is sent as
				// the invoice title with isInvoice "1".
				if ("不开发票".equals(fapiao.getText().toString())) {
					isInvoice = "0";
					title = "";
				} else {
					isInvoice = "1";
					title = fapiao.getText().toString();
				}
				// A blank coin field is sent as "0".
				if ("".equals(sure_order_edenNum.getText().toString())){
					edenNum = "0";
				}else {
					edenNum = sure_order_edenNum.getText().toString();
				}

				// With a known balance, the request is blocked when coins exceed it (balance "50",
				// input "80" shows the toast); with no balance yet, any non-zero amount is
				// blocked.
				if (balance != null ? Integer.parseInt(balance) < Integer.parseInt(edenNum) : !"0".equals(edenNum)){
					Toast.makeText(SureOrdersActivity.this, "您的伊甸币数量不足，请充值", Toast.LENGTH_SHORT).show();
				}else {
					// All three header fields must be filled, either by the default-address
					// request or by the address chooser.
					if ("".equals(sure_order_tel.getText().toString()) ||
							"".equals(sure_order_address1.getText().toString())
							|| "".equals(sure_order_person1.getText().toString())) {
						Toast.makeText(SureOrdersActivity.this, "请完善收货地址", Toast.LENGTH_SHORT).show();
					} else {
						//先创建订单，再进入支付页面

						createOrder(userId, sure_order_person1.getText().toString(),
								sure_order_tel.getText().toString(),
								sure_order_address1.getText().toString(),
								goodsItemIds1, goodsNums1,
								edenNum,
								remarks1, isInvoice,
								title);

					}
				}
			}
		});
		sure_order_edenNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The displayed total is recomputed on every edit of the coin field.
				if (!"".equals(editable.toString())){
					float edenPrice = Float.parseFloat(editable.toString());
					float goodsPrice = Float.parseFloat(priceCount.substring(1));
					// Price is compared in hundredths: for ¥12.50 (1250), entering 1250 gives 0,
					// under 1, so it is rejected, while 1249 is allowed and shows ¥0.01.
					if (goodsPrice*100-edenPrice<1f){
						Toast.makeText(SureOrdersActivity.this, "伊甸币数量不能超过商品价格,请重新输入",
								Toast.LENGTH_LONG).show();
						// Clearing the field calls this watcher again with empty text, whose else
						// branch also restores the full price.
						sure_order_edenNum.setText("");
						sure_order_price.setText(priceCount);
					}else {
						// 100 coins equal one currency unit: 350 coins on ¥12.50 gives 3.5 off,
						// shown as ¥9.00.
						int num = Integer.parseInt(editable.toString());
						float count = num / 100f;
						float ss =  Float.parseFloat(priceCount.substring(1)) - count;
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						String p = decimalFormat.format(ss);
						sure_order_price.setText("¥"+p);

					}

					} else {
					sure_order_price.setText(priceCount);
				}
			}
		});

		// Both requests are asynchronous, so the balance text and address fields fill in after
		// onCreate returns.
		getWallet();
		getDefaultAddress(userId);
	}

	/**
	 * Posts the order fields to the create-order endpoint; a failed request does nothing, and a
	 * reply is handled on the UI thread.
	 */
	public void createOrder(String userId,
							String name,
							String phone,
							String address,
							String goodsItemIds,
							String goodsNums,
							String edenNum,
							String remarks,
							String isInvoice,
							String title) {
		OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
		HashMap<String, String> hm = new HashMap<>();
		hm.put("userId", userId);
		hm.put("name", name);
		hm.put("phone", phone);
		hm.put("address", address);
		hm.put("goodsItemIds", goodsItemIds);
		hm.put("goodsNums", goodsNums);
		hm.put("edenNum", edenNum);
		hm.put("remarks", remarks);
		hm.put("isInvoice", isInvoice);
		hm.put("title", title);
		OkHttpUtil.post(ohc, UrlUtil.CREATEORDER, hm, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the callback thread, and only the parsing and the view and
				// navigation work move to the UI thread.
				final String body = response.body().string();
				SureOrdersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Gson g = new Gson();
						String message = g.fromJson(body, SureOrderBean.class).getMessage();
						// Only a "success" message continues; any other reply leaves the screen
						// unchanged with no message to the user.
						if ("success".equals(message)){
							goodsItemIds2 ="";
							goodsNums2 = "";
							remarks2 = "";
							String offerOrderNo = g.fromJson(body, SureOrderBean.class).getDatas()
									.getOrderNo();
							String money
									= g.fromJson(body, SureOrderBean.class).getDatas().getMoney() + "";
							Intent intent = new Intent(SureOrdersActivity.this, OfferToPayActivity_.class);
							// Amount and order number go to the payment screen through shared
							// preferences under "OfferMoney" and "OfferOrderNo", not as intent
							// extras.
							SharedPreferencesUtil.putString(SureOrdersActivity.this,"OfferMoney",money);
							SharedPreferencesUtil.putString(SureOrdersActivity.this,"OfferOrderNo",offerOrderNo);
							startActivity(intent);
						}
					}
				});
			}
		});
	}

	private void getWallet() {
		HashMap<String, Object> waletMap = new HashMap<>();
		// The request is sent with an empty parameter map.
		OkHttpUtil.post_execute(UrlUtil.GETWALLT, waletMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				progressJson(result);
				sure_order_edenCount.setText("伊甸币余额：" + balance + "个");
			}
		});
	}

	/**
	 * Sets balance only when the parsed bean is non-empty and its code is "0"; otherwise balance
	 * keeps its previous value.
	 */
	private void progressJson(String json) {
		WalletBean walletBean = JsonUtil.parseJsonToBean(json, WalletBean.class);
		if (!IsEmptyUtils.isEmpty(walletBean)) {
			String code = walletBean.getCode();
			if ("0".equals(code)) {
				balance = walletBean.getDatas().getBalance() + "";
			}
		}
	}

	/**
	 * Fills the header from the server's default address, setting each field only when the
	 * returned value is non-empty.
	 */
	public void getDefaultAddress(String userId) {
		OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
		HashMap<String, String> hm = new HashMap<>();
		hm.put("userId", userId);
		OkHttpUtil.post(ohc, UrlUtil.GETDEFAULTADDRESS, hm, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				SureOrdersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Gson g = new Gson();
						String code = g.fromJson(body, SureOrderAddressBean.class).getCode();
						SureOrderAddressBean.DatasBean sureOrderAddressBean = g.fromJson(body,
								SureOrderAddressBean.class).getDatas();
						if ("0".equals(code) && sureOrderAddressBean != null) {
							if (sureOrderAddressBean.getName() != null
									&& !"".equals(sureOrderAddressBean.getName())) {
								sure_order_person1.setText(sureOrderAddressBean.getName());
							}
							if (sureOrderAddressBean.getPhone() != null && !"".equals(sureOrderAddressBean.getPhone
									())) {
								// The phone is shown split 3-4-4, so "12345678901" becomes
								// "123-4567-8901".
								sure_order_tel.setText
										(sureOrderAddressBean.getPhone().substring(0, 3) + "-" + sureOrderAddressBean
												.getPhone()
												.substring(3, 7) + "-" + sureOrderAddressBean.getPhone()
												.substring(7, 11));
							}
							if (sureOrderAddressBean.getAddress() != null && !"".equals(sureOrderAddressBean
									.getAddress())) {
								sure_order_address1.setText(sureOrderAddressBean.getAddress());
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invoice screen returns its title under "invoiceTitle" with result code 2.
		if (resultCode == 2 && requestCode == 0) {
			//填写发票信息
			String str = data.getStringExtra("invoiceTitle");
			fapiao.setText(str);
		}
		// Request 1 is the address chooser, which may return result 3 or be cancelled.
		if ((resultCode == 3|| resultCode==RESULT_CANCELED) && requestCode == 1) {
			//选择收货地址   name phone
			if (data!=null) {
				String name =  data.getStringExtra("name");
					String phone = data.getStringExtra("phone");
				String address = data.getStringExtra("address");
					if (!"".equals(name)){
					sure_order_person1.setText(name);
				} else{
					sure_order_person1.setText("");
				}if (!"".equals(phone)){
					sure_order_tel.setText
							(phone.substring(0, 3) + "-" + phone
									.substring(3, 7) + "-" + phone.substring(7,
									11));
				}else{
					sure_order_tel.setText("");
				}if (!"".equals(address)){
					sure_order_address1.setText(address);
				}else{
					sure_order_address1.setText("");
				}
		} else {
				// With no intent returned, the address comes from preferences under "name",
				// "phone" and "address", empty when absent.
				String name = SharedPreferencesUtil.getString(this, "name", "");
				String phone = SharedPreferencesUtil.getString(this, "phone", "");
				String address = SharedPreferencesUtil.getString(this, "address", "");

				sure_order_person1.setText(name);
				if (!"".equals(phone)) {
				sure_order_tel.setText
						(phone.substring(0, 3) + "-" + phone
								.substring(3, 7) + "-" + phone.substring(7, 11));
				} else {
					sure_order_tel.setText("");
				}
				sure_order_address1.setText(address);
			}
		}
	}
}
