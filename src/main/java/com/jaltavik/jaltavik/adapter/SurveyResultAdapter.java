/*
 * Shows a survey's result options, each with its percentage as text and as a progress bar, and
 * highlights the options the current user picked. getView reuses rows through a MyViewHolder tag.
 * That holder also keeps the text colours the layout started with, so each bind can restore them
 * before deciding whether to highlight.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.SurveyResultBean;

import java.util.List;

/**
 * 问卷详情适配器
 */

public class SurveyResultAdapter extends BaseAdapter{
    Context con;
    List<SurveyResultBean.DatasBean.ResultBean> list;
    List<SurveyResultBean.DatasBean.UserOptionBean> userList;

    public SurveyResultAdapter(Context con, List<SurveyResultBean.DatasBean.ResultBean> list, List<SurveyResultBean.DatasBean.UserOptionBean> user) {
        this.con=con;
        this.list =list;
        this.userList =user;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        View v;
        if (convertView==null){
            v= View.inflate(con, R.layout.surveyresultadapter,null);
            holder=new MyViewHolder();
            holder.survey_text11=(TextView)v.findViewById(R.id.survey_text11);
            holder.survey_text12=(TextView)v.findViewById(R.id.survey_text12);
            // These colours are captured right after inflation, before any highlight, so they are
            // the layout's own colours. A reused view needs them to undo a highlight left from its
            // previous row.
            holder.defaultColor11=holder.survey_text11.getTextColors();
            holder.defaultColor12=holder.survey_text12.getTextColors();
            holder.survey_progressBar=(ProgressBar)v.findViewById(R.id.survey_progressBar);
            v.setTag(holder);
        }else {
            v=convertView;
            holder=(MyViewHolder)v.getTag();
        }
        holder.survey_text11.setText(list.get(i).getPercent()+"%");
        holder.survey_text12.setText(list.get(i).getContent());
        // The percent string is parsed as an int, so it must be whole-number text such as "45",
        // which gives "45%" and progress 45. A value like "45.5", or null, throws
        // NumberFormatException.
        holder.survey_progressBar.setProgress(Integer.parseInt(list.get(i).getPercent()));
        // Rows whose option id appears among the user's choices get text_color. Other rows keep
        // the layout's default colour.
        holder.survey_text11.setTextColor(holder.defaultColor11);
        holder.survey_text12.setTextColor(holder.defaultColor12);
        // Every user choice is checked against this option, so an empty userList leaves the
        // default colours, and several matches just set the same colour again.
        for (int j = 0; j < userList.size(); j++) {
            if (userList.get(j).getOptionsId().equals(list.get(i).getOptionsId())){
                holder.survey_text11.setTextColor(con.getResources().getColor(R.color.text_color));
                holder.survey_text12.setTextColor(con.getResources().getColor(R.color.text_color));

            }
        }


        return v;
    }
    class MyViewHolder{
        TextView survey_text11,survey_text12;
        ProgressBar survey_progressBar;
        ColorStateList defaultColor11,defaultColor12;
    }
}
