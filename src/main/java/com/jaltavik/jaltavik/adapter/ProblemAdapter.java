/*
 * Shows a list of problems as RecyclerView rows, each displaying only the problem's title. Rows
 * are built from one layout for every view type and filled from the adapter's data list by
 * position.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ProblemListBean;

import java.util.List;

public class ProblemAdapter extends BaseRecycleViewAdapter<ProblemListBean.DatasBean,ProblemAdapter.ProblemViewHolder> {


    public ProblemAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected ProblemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so there is no header branch here.
        return new ProblemViewHolder(inflate(R.layout.problem_adapter));
    }
    @Override
    protected void onBindData(ProblemViewHolder holder, int position, int viewType) {
        ProblemListBean.DatasBean datasBean = mDataList.get(position);
        holder.tv_question.setText(datasBean.getTitle());
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    public static class ProblemViewHolder extends BaseRecycleViewHolder {
        public TextView tv_question = $(R.id.tv_question);
        public ProblemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
