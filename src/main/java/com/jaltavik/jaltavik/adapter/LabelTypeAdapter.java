/*
 * Lists topic labels split into two sections, each opened by a header row. Position 0 is the "最近 /
 * Lately" header and position PlaygroundPage.mSelectedItem.size()+1 is the "热门 / Hot Topic"
 * header. All other positions are labels from mDataList, shifted by the headers above them. The
 * layout depends on the shared static PlaygroundPage.mSelectedItem, so it must not change size
 * without a refresh.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.LabelListBean;
import com.jaltavik.jaltavik.page.PlaygroundPage;

import java.util.List;

public class LabelTypeAdapter extends BaseRecycleViewAdapter<LabelListBean.DatasBean, LabelTypeAdapter.LabelHolder> {
    private  static  final String TAG="LabelTypeAdapter";
    /**
     * This is the number of header rows added on top of the data count; the constructor sets it to
     * 2, one for each section header.
     */
    private int mNoClickItemNumber=0;//不需要点击的条目数量

    public LabelTypeAdapter(Context context, List dataList) {
        super(context, dataList);
        mNoClickItemNumber=2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with mSelectedItem of size 3 the headers sit at positions 0 and 4, and the
        // labels fill positions 1–3 and 5 onward.
        if(position == 0 ||position ==PlaygroundPage.mSelectedItem.size()+1){
            return 1;
        }
        return  2;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + mNoClickItemNumber;
    }

    @Override
    protected LabelHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
       if(viewType ==1){
            return  new LabelHolder(inflate(R.layout.view_type_topic));
        }else {
            return  new LabelHolder(inflate(R.layout.posted_hot));
        }
    }

    @Override
    protected void onBindData( LabelHolder holder, int position, int viewType) {
        if(viewType ==1 ){
            // Header rows only set the offset here; it is read by the label branch below.
            mLabelNumber = position == 0 ? 1 : 2;
            if(position == 0 ){
                holder.tv_lately.setText("最近");
                holder.tv_enlate.setText("Lately");
            }else{
                holder.tv_lately.setText("热门");
                holder.tv_enlate.setText("Hot Topic");
            }
            log("mDataList : "+ mDataList.size() + " viewType : " + viewType + " position: " + position);
        }else {
            log("mDataList : "+ mDataList.size() + " viewType : " + viewType + " position: " + position);
            // This is the offset of headers above the position. It is 1 up to the second header
            // and 2 after it. With mSelectedItem of size 3, position 2 reads data index 1 and
            // position 5 reads index 3.
            mLabelNumber = position > PlaygroundPage.mSelectedItem.size() + 1 ? 2 : 1;
            final  LabelListBean.DatasBean datasBean = mDataList.get(position - mLabelNumber);
            String name = datasBean.getName();
            holder.tv_label_content.setText(name);
            // The bean is stored on the item view so whatever reads the view's tag gets the label
            // behind that row.
            holder.itemView.setTag(datasBean);//设置对象
        }
    }

    public class LabelHolder extends BaseRecycleViewHolder {
        /**
         * Every holder looks up all three ids, whichever layout it holds. onBindData touches only
         * the ones that fit the row's view type.
         */
        public TextView tv_lately = (TextView) $(R.id.tv_lately);
        public TextView  tv_enlate= (TextView) $(R.id.tv_enlate);
        public TextView tv_label_content = (TextView) $(R.id.tv_label_content);
        public LabelHolder(View itemView) {
            super(itemView);
        }
    }
}
