/*
 * Two-pane category browser. At start-up it fetches the top-level categories into a ListView,
 * drops the last row, marks row 0, and loads that category's subcategories into a two-column
 * XRecyclerView grid. Tapping a category stores its id in myid, sets a flag in the "sp"
 * preferences, and requests that category's subcategories. Subcategory replies hop from a worker
 * thread to the `handler` field, which parses them, refills the shared `lists` and refreshes the
 * adapter. Tapping the search area opens SearchShopOrGoodsActivity.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ListViewAdapter;
import com.jaltavik.jaltavik.adapter.SearchShopAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SearchGridBean;
import com.jaltavik.jaltavik.bean.SearchListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class SearchShoppingActivity extends AppCompatActivity {

	private RelativeLayout myrl;
	private ListView listview;
	private ListViewAdapter lva;
	/**
	 * Top-level categories; null until the first getlist reply has been parsed.
	 */
	private List<SearchListBean.DatasBean.RowsBean> list;
	/**
	 * Rows of the most recent successful subcategory reply; null before the first one.
	 */
	private List<SearchGridBean.DatasBean.RowsBean> list2;
	private XRecyclerView search_recycler;
	private SearchShopAdapter ssa;
	private TextView edit_search, cancle;
	/**
	 * The grid adapter keeps this same instance. It is cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged sees the new rows.
	 */
	private List<SearchGridBean.DatasBean.RowsBean> lists = new ArrayList<>();
	/**
	 * Page last requested. The server ignores it and always returns the whole list, which the
	 * handler shows in place of the grid items.
	 */
	private int pagenum = 1;
	/**
	 * Id of the category the user last tapped. The empty string means no tap yet, so refresh and
	 * load-more fall back to the first category.
	 */
	private String myid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shopping);

		myrl = (RelativeLayout) findViewById(R.id.myrl);
		edit_search = (TextView) findViewById(R.id.edit_search);
		cancle = (TextView) findViewById(R.id.cancle);
		listview = (ListView) findViewById(R.id.listview);
		search_recycler = (XRecyclerView) findViewById(R.id.search_recycler);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		search_recycler.setLayoutManager(gridLayoutManager);

		// Starts the chain: categories, then the first category's grid inside the getlist
		// callback.
		getlist();

		myrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SearchShoppingActivity.this, SearchShopOrGoodsActivity.class);
				startActivity(in);
			}
		});

		edit_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SearchShoppingActivity.this, SearchShopOrGoodsActivity.class);
				startActivity(in);
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//设置listview点击事件
		Drawable drawable = getResources().getDrawable(R.drawable.item_single_choice_selector);
		// The selector highlights the tapped category row.
		listview.setSelector(drawable);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lva.changeSelected(position);


				SharedPreferences mSharedPreferences = getSharedPreferences(
						"sp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// The handler clears the whole "sp" file when it sees this flag.
				editor.putString("myloadmore", "loadmore");
				editor.commit();

				// Remembers the tapped id so later refresh and load-more requests stay on this
				// category.
				myid = list.get(position).getId();

				getgrid(myid, 1);
			}
		});


		search_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Waits 2000 ms before reloading. refreshComplete runs right after the request is
				// sent, not when its reply arrives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pagenum = 1;

						// With no categories yet (their request failed), the pull asks for them again.
						if (list == null) {
							// With categories present but no tap yet, the first category is
							// reloaded.
							getlist();
						} else if (myid.equals("")) {
							getgrid(list.get(0).getId(), pagenum);
						} else {
							getgrid(myid, pagenum);
						}

						search_recycler.refreshComplete();
					}
				}, 2000);            //refresh data here
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pagenum++;

						// Before any tap, load-more uses list.get(0), so the categories must
						// already be loaded.
						if (myid.equals("")) {
							getgrid(list.get(0).getId(), pagenum);
						} else {
							// An empty previous reply stops further requests and shows a toast
							// instead; pagenum has already been incremented.
							if (list2.size() == 0) {
								Toast.makeText(SearchShoppingActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
							} else {
								getgrid(myid, pagenum);
							}
						}

						search_recycler.refreshComplete();
					}
				}, 2000);
			}

		});


	}

	public void getlist() {
		HashMap<String, String> hm = new HashMap<String, String>();
		OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
		OkHttpUtil.post(ohc, UrlUtil.GETGOODSONECATEGORY, hm, new Callback() {//注意类Callback
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// okhttp3 Callback methods run on a background thread, so all view work below is
				// moved onto the UI thread with runOnUiThread.
				String re = response.body().string();
				Gson g = new Gson();
				list = g.fromJson(re, SearchListBean.class).getDatas().getRows();
				// Drops the last category row. An empty row list makes this call remove(-1) and
				// throw.
				list.remove(list.size() - 1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lva = new ListViewAdapter(SearchShoppingActivity.this, list);
						listview.setAdapter(lva);
						// Called directly so row 0 is focused and checked as soon as the adapter
						// exists.
						onWindowFocusChanged(true);
						// Loads the first category's grid once the categories are shown.
						getgrid(list.get(0).getId(), 1);
					}
				});
			}

		});
	}

	public void getgrid(String id, int pageNo) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("parentId", id);
		OkHttpUtil.post_execute(UrlUtil.GETGOODSTWOCATEGORY, hm, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, final String result) {
				// Forwards the raw reply through the handler. The handler is created with the
				// activity, so handleMessage runs on the main thread, where the grid may be
				// touched.
				new Thread() {
					@Override
					public void run() {
						super.run();
						Message message = handler.obtainMessage();
						message.obj = result;
						handler.sendMessage(message);
					}
				}.start();
			}
		});
	}

	//处理延时返回
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = msg.obj.toString();

			Gson g = new Gson();
			// The reply is parsed twice. Anything other than message "success" is dropped and the
			// grid keeps its rows.
			if (g.fromJson(result, SearchGridBean.class).getMessage().equals("success")) {
				list2 = g.fromJson(result, SearchGridBean.class).getDatas().getRows();

				// Every reply holds all of the category's subcategories, so it replaces the shown
				// items.
				if (lists != null) {
					lists.clear();
				}

				// Reads the flag written by the row click. clear() then erases every key in the
				// "sp" file, not just this flag.
				SharedPreferences share = getSharedPreferences("sp", Context.MODE_PRIVATE);
				String str = share.getString("myloadmore", "");
				if ("loadmore".equals(str)) {
					SharedPreferences.Editor editor = share.edit();
					editor.clear();
					editor.commit();

					lists.clear();
				}

				// Whichever branch ran, lists is empty here, so it ends up holding exactly the
				// rows of this reply.
				lists.addAll(list2);

				update();
			}
		}
	};


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (listview != null) {
			// 使ListView获取焦点
			listview.requestFocus();
			// 设置ListView的默认选中项
			listview.setItemChecked(0, true);
			listview.smoothScrollToPosition(0);
			listview.setSelection(0);
		}

	}


	/**
	 * The first call creates the adapter bound to lists; later calls only notify it of changes.
	 */
	public void update() {
		if (ssa == null) {
			ssa = new SearchShopAdapter(this, lists);
			search_recycler.setAdapter(ssa);
		} else {
			ssa.notifyDataSetChanged();
		}
	}
}
