/*
 * Lets the user pick up to three topic labels from a list fetched from the server, and hands the
 * picks back over RxBus on submit. initViews first prepares the shared
 * PlaygroundPage.mSelectedItem set, either resetting the item type of earlier picks or creating an
 * empty set, and then requests the first page of ten labels. The response is shown with those
 * earlier picks placed at the top. Each click on a viewType 2 row toggles that label in two
 * places: the shared set, which is capped at five with the oldest pick dropped, and this screen's
 * own pick list, which is capped at three.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.LabelTypeAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.LabelListBean;
import com.jaltavik.jaltavik.bean.RxLabelListBean;
import com.jaltavik.jaltavik.page.PlaygroundPage;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.postedtopic)
public class PostedTopicActivity extends BaseActivity
{

	@ViewById
	RecyclerView rv_topic;

	@ViewById
	protected ImageView iv_posted_topic_return;
	/**
	 * Labels picked during this visit only. The click handler limits it to three, and iv_submit
	 * sends it; the shared set in PlaygroundPage outlives the screen.
	 */
	private List<LabelListBean.DatasBean> mCurrentSelectedItem;

	@Override
	protected void initViews()
	{
		// Must run before the request so the shared set is non-null by the time the click handler
		// adds to it.
		initItemList();
		getTilte();
	}


	private void initItemList()
	{
		mCurrentSelectedItem = new ArrayList<>();
		//				初始化选中数据
		if (!IsEmptyUtils.isEmpty(PlaygroundPage.mSelectedItem))
		{
			for (LabelListBean.DatasBean selectBean : PlaygroundPage.mSelectedItem)
			{
				// Each earlier pick's mItemType is reset to 0 before it is prepended to the
				// fetched list.
				selectBean.mItemType = 0;
			}
		}else {
			// Creating the set here lets the click handler add to it without a null check.
			PlaygroundPage.mSelectedItem=new LinkedHashSet<>();
		}
	}


	private void getTilte()
	{
		HashMap<String, Object> lableMap = new HashMap<>();
		lableMap.put("pageSize", "10");
		lableMap.put("pageNo", "1");
		OkHttpUtil.post_execute(UrlUtil.LABLES, lableMap, new BaseHttpCallBack()
		{
			@Override
			protected void parseData(Gson gson, String result)
			{

				LabelListBean labelListBean = parseDataInActivity(result, LabelListBean.class);

				final List<LabelListBean.DatasBean> datas = labelListBean.getDatas();
//				填充选中数据
				if (!IsEmptyUtils.isEmpty(PlaygroundPage.mSelectedItem))
				{
					int position = 0;
					// Earlier picks go to the top in the set's insertion order, ahead of the
					// fetched labels.
					datas.addAll(position, PlaygroundPage.mSelectedItem);
				}

				rv_topic.setLayoutManager(new LinearLayoutManager(mActivity));

				final LabelTypeAdapter labelTypeAdapter = new LabelTypeAdapter(mActivity, datas);

				rv_topic.setAdapter(labelTypeAdapter);
				labelTypeAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<LabelTypeAdapter.LabelHolder>()
				{
					@Override
					public void onItemClick(View rootView, LabelTypeAdapter.LabelHolder viewHolder, int position, int viewType)
					{
//										判断选中可视区域的item
						if (viewType == 2)
						{
							// The clicked label is read back from the row's tag, not looked up in
							// datas by position.
							LabelListBean.DatasBean dataBean = (LabelListBean.DatasBean) viewHolder.itemView.getTag();
							boolean isCheck = dataBean.mIsSelected;
							String itemName = dataBean.getName();

							if (!isCheck)
							{

//												判断当前选中的是否够三个
								if (mCurrentSelectedItem.size() >= 3)
								{
									// Reached when three labels are already picked on this screen,
									// so a fourth is refused with a toast.
									toast("最多只能选择3个标签");
								} else
								{
//															判断当前是否已经选中
									boolean isSelected = itemIsSelected(itemName);
									// Duplicate names are checked only against this visit's picks,
									// not against the whole shared set.
									if (isSelected)
									{
										toast("此标签已被选择");


									} else
									{

										//		判断选中的总标签等于五个时候，移除最早的一个
										if (PlaygroundPage.mSelectedItem.size() == 5)
										{

											// A LinkedHashSet iterates in insertion order, so the
											// first element is the oldest pick. With saved picks A
											// to E, adding F drops A.
											Iterator<LabelListBean.DatasBean> iterator = PlaygroundPage.mSelectedItem.iterator();
											if (iterator.hasNext())
											{
												LabelListBean.DatasBean next = iterator.next();
												PlaygroundPage.mSelectedItem.remove(next);
											}


										}

										viewHolder.tv_label_content.setSelected(true);

										// Both collections and the bean flag change together, so
										// the next click on this row takes the deselect branch.
										PlaygroundPage.mSelectedItem.add(dataBean);
										mCurrentSelectedItem.add(dataBean);
										dataBean.mIsSelected = true;
									}

								}

							} else
							{
//											当前已选中，则取消
								viewHolder.tv_label_content.setSelected(false);

								// Deselecting removes the bean from both collections, which frees
								// a slot under the three-pick limit.
								PlaygroundPage.mSelectedItem.remove(dataBean);
								mCurrentSelectedItem.remove(dataBean);

								dataBean.mIsSelected = false;

							}


						}


					}
				});

			}
		});
	}


	/**
	 * 判断是否选中
	 *
	 * @param itemName
	 */
	private boolean itemIsSelected(String itemName)
	{
		// Linear scan by name; entries with an empty name never match.
		boolean isSelected = false;
		for (LabelListBean.DatasBean currentBean : mCurrentSelectedItem)
		{
			String currentName = currentBean.getName();
			if (!IsEmptyUtils.isEmpty(currentName) && currentName.equals(itemName))
			{
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}


	@Click
	protected void iv_submit()
	{
//		字段匹配，然后返回
		if (!IsEmptyUtils.isEmpty(mCurrentSelectedItem) && mCurrentSelectedItem.size() > 0)
		{
			RxLabelListBean rxLabelListBean = new RxLabelListBean();
			// The event carries a reference to this same list, holding only this visit's picks.
			rxLabelListBean.mCurrentSelectedItem = mCurrentSelectedItem;
			RxBus.getDefault().post(rxLabelListBean);

			finish();

		} else
		{
			// With nothing picked, the screen closes without posting an event.
			finish();
		}


	}


	@Click
	protected void iv_posted_topic_return()
	{
		this.finish();
	}

}
