/*
 * Fetches community entries once and shows them in a vertical list. initView inflates the layout
 * and gives the XRecyclerView a vertical LinearLayoutManager. initData calls getFreshData, which
 * posts the request; its callback parses the response into a FreshBean and sets a new
 * MyFreshAdapter over that bean's datas list.
 */
package com.jaltavik.jaltavik.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MyFreshAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FreshBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

public class FreshFragment extends BaseFragment {

    private View view;
    private XRecyclerView fresh_recyclerview;
    private List<FreshBean.DatasBean> datas;
    private MyFreshAdapter myFreshAdapter;

    @Override
    public View initView() {

        view = View.inflate(getActivity(), R.layout.playground_fresh, null);
        fresh_recyclerview = view.findViewById(R.id.fresh_recyclerview);
        //布局管理器
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fresh_recyclerview.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    protected void initData() {
        getFreshData();
    }

    public void getFreshData() {

        // Only tabType carries a value; targetId, pageSize and flag are all sent as empty strings.
        String tabType = "1";

        HashMap<String, Object> freshMap = new HashMap<>();

        freshMap.put("targetId", "");
        freshMap.put("pageSize", "");
        freshMap.put("flag", "");
        freshMap.put("tabType", tabType);

        OkHttpUtil.post_execute(UrlUtil.COMMUNITYLIST, freshMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String responseStr) {

                LogUtils.e("DEV", responseStr);

                // The whole response body is mapped onto FreshBean, and its datas list becomes the
                // adapter's rows.
                FreshBean freshBean = parseDataInFragment(responseStr, FreshBean.class);

                datas = freshBean.getDatas();

                // A new adapter replaces any earlier one on each response, so calling getFreshData
                // again redraws the whole list rather than appending to it.
                myFreshAdapter = new MyFreshAdapter(R.layout.fresh_item, mContext, datas);
                fresh_recyclerview.setAdapter(myFreshAdapter);
            }
        });
    }
}
