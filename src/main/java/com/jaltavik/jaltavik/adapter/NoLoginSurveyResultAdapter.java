/*
 * Fills a ListView with survey results, one row per option showing its percent, its text and a
 * progress bar. Options whose id appears in the string array given to the constructor have both
 * texts recoloured with text_color.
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

public class NoLoginSurveyResultAdapter extends BaseAdapter {

    Context con;
    String[] string;
    List<SurveyResultBean.DatasBean.ResultBean> list;

    public NoLoginSurveyResultAdapter(Context con, List<SurveyResultBean.DatasBean.ResultBean> list, String[] string) {
        this.con = con;
        this.string = string;
        this.list = list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder vh;
        if (view == null) {
            view = View.inflate(con, R.layout.surveyresultadapter, null);
            vh = new MyViewHolder();
            vh.survey_text11 = (TextView) view.findViewById(R.id.survey_text11);
            vh.survey_text12 = (TextView) view.findViewById(R.id.survey_text12);
            vh.survey_progressBar = (ProgressBar) view.findViewById(R.id.survey_progressBar);
            // The layout's original colours are saved once per inflated view. A reused view can
            // then be reset before highlighting, so a highlight from an earlier row does not stay.
            vh.default_text11 = vh.survey_text11.getTextColors();
            vh.default_text12 = vh.survey_text12.getTextColors();
            view.setTag(vh);
        } else {
            vh = (MyViewHolder) view.getTag();
        }
        vh.survey_text11.setText(list.get(i).getPercent() + "%");
        vh.survey_text12.setText(list.get(i).getContent());
        // The percent string must be a plain integer: "40" gives a "40%" label and progress 40,
        // while "33.3" or null makes parseInt throw.
        vh.survey_progressBar.setProgress(Integer.parseInt(list.get(i).getPercent()));

        vh.survey_text11.setTextColor(vh.default_text11);
        vh.survey_text12.setTextColor(vh.default_text12);
        // Every array entry is compared with no early exit, and a repeated matching id only sets
        // the same colour again. A null entry in the array throws.
        for (int j = 0; j < string.length; j++) {
            if (string[j].equals(list.get(i).getOptionsId())) {
                vh.survey_text11.setTextColor(con.getResources().getColor(R.color.text_color));
                vh.survey_text12.setTextColor(con.getResources().getColor(R.color.text_color));
            }
        }
        return view;
    }


    class MyViewHolder {
        TextView survey_text11, survey_text12;
        ProgressBar survey_progressBar;
        ColorStateList default_text11, default_text12;
    }
}
