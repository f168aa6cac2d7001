/*
 * Shows the news items of the topic in HomeSencondTopicActivity.topicId in an XRecyclerView, with
 * an optional header for a featured "hot" item. newsList posts a request, and its callback
 * forwards the raw JSON to handler. handleMessage then parses it, shows or hides the header and
 * the empty-state view, and replaces or extends lists. pageNum decides between replacing and
 * appending, and tag records whether the header has been added. Paging uses a cursor: load-more
 * sends the last item's newsId as targetId with flag "1", while the first load and refresh send
 * both as empty strings.
 */
package com.jaltavik.jaltavik.homeSecondFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.HomeSencondTopicActivity;
import com.jaltavik.jaltavik.activity.NewsDetailsActivity_;
import com.jaltavik.jaltavik.adapter.HomeSencondTopicFragmentOneAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.NewsListsBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSencondTopicFragmentOne extends Fragment {

  /**
   * The header layout is inflated once here and added to or removed from the list as first-page
   * responses arrive.
   */
  private  View head;
    private HomeSencondTopicFragmentOneAdapter homeSencondTopicFragmentOneAdapter;
    private XRecyclerView homesencondtopicfragmentone_xRecyclerView;

    /**
     * list holds only the latest page, while lists accumulates every item shown. update passes
     * lists to the adapter only once and later just notifies it, so lists is cleared and refilled
     * in place, never reassigned.
     */
    private List<NewsListsBean.DatasBean.NewsListBean> list;
    private List<NewsListsBean.DatasBean.NewsListBean> lists= new ArrayList<>();
    private ImageView home_one_image;
    private TextView home_one_text;
    private NewsListsBean.DatasBean.HotOneBean hotOne;
    private LinearLayout home_one_linear;
    private RelativeLayout noting_show;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.home_sencond_topic_fragment_one,null);
        head = View.inflate(getActivity(), R.layout.home_sencond_topic_fragment_one_head, null);
        // The topic id is read once from the activity's static field; refresh and load-more reuse
        // this captured value.
        final String topicId= HomeSencondTopicActivity.topicId;

        home_one_image = (ImageView) head.findViewById(R.id.home_one_image);
        home_one_text = (TextView) head.findViewById(R.id.home_one_text);
        home_one_linear = (LinearLayout) head.findViewById(R.id.home_one_linear);
        noting_show = (RelativeLayout) view .findViewById(R.id.noting_show);

        homesencondtopicfragmentone_xRecyclerView = (XRecyclerView) view.findViewById(R.id.homesencondtopicfragmentone_XRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homesencondtopicfragmentone_xRecyclerView.setLayoutManager(layoutManager);
        // The first load runs with pageNum already 1, so its response takes the replace path in
        // handleMessage.
        newsList(topicId,"10","","");
        homesencondtopicfragmentone_xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a 1 second delay the refresh indicator is stopped before the new request
                // is sent, so the spinner ends before the data arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homesencondtopicfragmentone_xRecyclerView.refreshComplete();
                        pageNum = 1;
                        newsList(topicId,"10","","");

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homesencondtopicfragmentone_xRecyclerView.refreshComplete();
                        // pageNum only separates the first page from later ones. Any value above 1
                        // means append.
                        pageNum ++;
                        // Requires at least one loaded item, because the cursor is the newsId of
                        // the last entry in lists.
                        newsList(topicId,"10",lists.get(lists.size()-1).getNewsId(),"1");


                    }
                }, 1000);
            }
        });

        home_one_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity_.class);

                // hotOne is set before the header is ever added to the list, so this click can
                // only happen once hotOne is non-null.
                SharedPreferencesUtil.putString(getActivity(),"newsId",hotOne.getNewsId());
                getActivity().startActivity(intent);
            }
        });

        return  view;
    }

    //话题内信息列表
    private void newsList(String topicId , String pageSize ,String targetId,String flag){
        HashMap<String ,Object> hm = new HashMap<>();
        hm.put("topicId",topicId);
        hm.put("pageSize",pageSize);
        hm.put("targetId",targetId);
        hm.put("flag",flag);
        LogUtils.e("1111111111111","topicId"+topicId);
        OkHttpUtil.post_execute(UrlUtil.NEWSLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                LogUtils.e("11111111111111111111111111",result);
                // Posting the result to handler moves parsing and view changes onto the looper of
                // the thread that created the fragment.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * tag is 1 until the header has been added and 2 after that; nothing resets it to 1.
     */
    int pageNum = 1;
    int tag = 1;
Handler handler= new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result = msg.obj.toString();
        Gson g = new Gson();

        NewsListsBean newsListsBean = g.fromJson(result,NewsListsBean.class);
        // Only code "0" is handled; any other code leaves the list and header untouched.
        if("0".equals(newsListsBean.getCode())) {

            if (1 == pageNum) {
                if (null != newsListsBean.getDatas().getHotOne() && null != newsListsBean.getDatas().getHotOne().getIndexImg()) {

                   // Removing the header before adding it again keeps repeated refreshes from
                   // stacking several copies.
                   if(tag == 2){
                       homesencondtopicfragmentone_xRecyclerView.removeHeaderView(head);
                   }

                    hotOne = g.fromJson(result, NewsListsBean.class).getDatas().getHotOne();
                    ImageLoadUtil.imageLoad_GlideThree(home_one_image, UrlUtil.IMAGEPATH + hotOne.getIndexImg());
                    home_one_text.setText(hotOne.getTitle());
                    homesencondtopicfragmentone_xRecyclerView.addHeaderView(head);
                    tag = 2 ;
                }
            }

            // A first-page hot item without an image drops a header that was added earlier, while
            // tag stays 2.
            if (1 == pageNum && tag == 2) {
                if (null!= newsListsBean.getDatas().getHotOne() && null == newsListsBean.getDatas().getHotOne().getIndexImg()) {
                    homesencondtopicfragmentone_xRecyclerView.removeHeaderView(head);
                }
            }

            if (null != newsListsBean.getDatas().getNewsList()){
                list =  g.fromJson(result,NewsListsBean.class).getDatas().getNewsList();


                // An empty first page shows the placeholder and hides the list. For example, a
                // refresh that returns 0 items clears lists below and shows noting_show.
                if (1 == pageNum && list.size() == 0){
                    noting_show.setVisibility(View.VISIBLE);
                    homesencondtopicfragmentone_xRecyclerView.setVisibility(View.GONE);
                }else {
                    noting_show.setVisibility(View.GONE);
                    homesencondtopicfragmentone_xRecyclerView.setVisibility(View.VISIBLE);
                }

                // Clearing on the first page makes refresh replace the contents. Later pages
                // append, so 10 items plus a load-more of 10 gives 20.
                if (1 == pageNum && lists.size() != 0){
                    lists.clear();
                }
                lists.addAll(list);
                update(lists);
            }
        }

    }
};
    /**
     * Creates the adapter on the first call and only notifies it on later calls, which relies on
     * adapterList being the same lists object each time.
     */
    public void update(List<NewsListsBean.DatasBean.NewsListBean> adapterList) {

        if (homeSencondTopicFragmentOneAdapter == null) {
            homeSencondTopicFragmentOneAdapter = new HomeSencondTopicFragmentOneAdapter(getActivity(),adapterList);
            homesencondtopicfragmentone_xRecyclerView.setAdapter(homeSencondTopicFragmentOneAdapter);
        } else {
            homeSencondTopicFragmentOneAdapter.notifyDataSetChanged();
        }
    }
}
