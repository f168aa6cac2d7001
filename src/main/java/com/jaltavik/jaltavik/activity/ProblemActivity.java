/*
 * Lists common questions fetched from the server and opens a detail page for the one tapped. The
 * layout manager is set before the request, so the list is ready when the adapter arrives in the
 * callback. Only a response code of "0" fills the list. Each tap passes that question's id to
 * ProblemDetailsActivity_ as the questionId extra.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.ProblemAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ProblemListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.problem_activity)
public class ProblemActivity extends BaseActivity {
    @ViewById
    ImageView iv_return;
    @ViewById
    RecyclerView problem_recycleView;
    /**
     * Created anew inside each successful response.
     */
    private ProblemAdapter problemAdapter;
    @ViewById
    TextView layout_tv;


    @Override
    protected void initViews() {
        layout_tv.setText("常见问题");
        initData();
    }

    private void initData() {
        problem_recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
            getQuestionList();
    }

    private void getQuestionList(){
        // The question list is requested with an empty parameter map.
        HashMap<String,Object> questionMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.getQuestion, questionMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Parsed directly with the callback's Gson, unlike the other screens, which use
                // parseDataInActivity.
                ProblemListBean problemListBean = gson.fromJson(result, ProblemListBean.class);
                if ("0".equals(problemListBean.getCode())) {
                    final List<ProblemListBean.DatasBean> datas = problemListBean.getDatas();
                    problemAdapter = new ProblemAdapter(mActivity, datas);
                    problem_recycleView.setAdapter(problemAdapter);
                    problemAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            Intent intent = new Intent(mActivity, ProblemDetailsActivity_.class);
                            // position indexes the same datas list given to the adapter, so
                            // tapping row 2 sends the third question's id.
                            intent.putExtra("questionId",datas.get(position).getQuestionId());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }


}
