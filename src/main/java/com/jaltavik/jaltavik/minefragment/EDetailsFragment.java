/*
 * Lists bill records for currencyType "0" in pages of ten, using the page field as the page number
 * of every request. Refresh clears the list and resets page to 1, while load-more increments page
 * first, and a failed response rolls that increment back. The first batch after an empty list
 * creates the adapter, and later batches append to it.
 */
package com.jaltavik.jaltavik.minefragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.EDetailAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.EDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EDetailsFragment extends BaseFragment {
	private RefreshRandomRecyclerView e_detail_recyclerview;
	private EDetailAdapter eDetailAdapter;
	private List<EDetailsBean.DatasBean.RowsBean> mEDetailList;
	/**
	 * Page number of the most recent request; starts at 1 and never drops below 1 on failure.
	 */
	private int page = 1;


	@Override
	public View initView() {
		View view = View.inflate(mContext,R.layout.e_detail_fragment,null);
		e_detail_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.e_detail_recyclerview);
		return view;
	}

	@Override
	protected void initData() {
		e_detail_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		getBillList("");
		e_detail_recyclerview.setBothRefreshListener(()->{
				initBillList(String.valueOf(page));
		},()->{
				loadmoreBillList(String.valueOf(page));
		});
	}


	private void initBillList(String pageNo){
			if (mEDetailList != null){
				mEDetailList.clear();
				eDetailAdapter.notifyDataSetChanged();
			}
			page = 1;
			getBillList(pageNo);
	}

	private void loadmoreBillList(String pageNo){
		page++;
		getBillList(pageNo);
	}

	public void getBillList(String pageNo) {
		// Captured so a failure only rolls back the page if no refresh or load-more has changed it
		// since this request; e.g. load-more moves page 2 to 3, the response fails, page returns
		// to 2, and the next load-more asks for 3 again.
		final int requestPage = page;
		HashMap<String, Object> billistMap = new HashMap<>();
		billistMap.put("currencyType", "0");
		billistMap.put("pageNo", page);
		billistMap.put("pageSize", "10");
		OkHttpUtil.post_execute(UrlUtil.GETBILLLIST, billistMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				EDetailsBean eDetailsBean = parseDataInActivity(result, EDetailsBean.class);
				if ("0".equals(eDetailsBean.getCode())){
					EDetailsBean.DatasBean datas = eDetailsBean.getDatas();
					List<EDetailsBean.DatasBean.RowsBean> rows = datas.getRows();
					// After a refresh empties the list, a fresh adapter replaces the old one.
					if (isEmpty(mEDetailList)){
						mEDetailList = new ArrayList<>();
						mEDetailList.addAll(rows);
						eDetailAdapter = new EDetailAdapter(mContext, mEDetailList);
						e_detail_recyclerview.setAdapter(eDetailAdapter);
					}else {
						mEDetailList.addAll(rows);
						eDetailAdapter.notifyDataSetChanged();
					}
				}else {
					onFailureData();
				}
			}

			@Override
			protected void onFailureData() {
				// A failed later page is asked for again by the next load-more.
				if (page == requestPage && page > 1) page--;
			}
		});

	}


}
