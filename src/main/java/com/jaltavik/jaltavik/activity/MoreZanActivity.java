/*
 * Lists the users returned by the getZanPhoto request for one post, whose id is read from shared
 * preferences under postId. If that id is missing or empty, a toast is shown and no request is
 * made. Otherwise getZanMoreList sends a single request. On a code of "0" it fills the list and
 * makes each row open UserCenterTwoActivity for that row's user.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MoreBestAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ZanPhotoBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.morezan_activity)
public class MoreZanActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected RefreshRandomRecyclerView refresh_zanmore_recycleview;

    private MoreBestAdapter zanMoreAdapter;

    @Override
    protected void initViews() {
        layout_tv.setText("点赞的宝宝");
        refresh_zanmore_recycleview.setLayoutManager(new LinearLayoutManager(mActivity));

        // With an empty default, a missing key is treated the same as an empty stored id and takes
        // the toast branch.
        String zanpostId = SharedPreferencesUtil.getString(mActivity, "postId","");

        if (!TextUtils.isEmpty(zanpostId)){

            getZanMoreList(zanpostId);
        }else {
            toast("该帖子不存在");
        }


    }

    private void getZanMoreList(String postId) {
        HashMap<String , Object> zanmoreMap = new HashMap<>();
        zanmoreMap.put("postId",postId);
        // num is sent empty; this one request is the only load, and the list here is never
        // refreshed or extended.
        zanmoreMap.put("num","");

        OkHttpUtil.post_execute(UrlUtil.getZanPhoto, zanmoreMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                ZanPhotoBean zanPhotoBean = gson.fromJson(result, ZanPhotoBean.class);
                // Any code other than "0" leaves the screen without an adapter, so the list stays
                // blank.
                if ("0".equals(zanPhotoBean.getCode())){
                   List<ZanPhotoBean.DatasBean> datas =  zanPhotoBean.getDatas();
                    // Each successful response gets a new adapter, which replaces any earlier one.
                    zanMoreAdapter = new MoreBestAdapter(mActivity , datas);
                    refresh_zanmore_recycleview.setAdapter(zanMoreAdapter);
                    zanMoreAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            Intent intent = new Intent(mActivity, UserCenterTwoActivity.class);
                            // position indexes the same datas list the adapter was built from, so
                            // the tapped row's userId is sent as the id extra.
                            intent.putExtra("id" , datas.get(position).getUserId());
                            startActivity( intent );
                        }
                    });
                }
            }
        });
    }


    @Click
    protected void  iv_return(){
        finish();
    }
}
