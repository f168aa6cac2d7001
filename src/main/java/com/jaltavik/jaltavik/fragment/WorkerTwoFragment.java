/*
 * Second page of the certification flow, shown after the form has been submitted. The back arrow
 * does not close the activity; it switches NotStudentActivity back to its first fragment. The ok
 * button opens MainActivity with the extra "turn" set to "nostudent" and finishes the current
 * activity, so pressing back from MainActivity does not return to this page.
 */
package com.jaltavik.jaltavik.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;
import com.jaltavik.jaltavik.activity.NotStudentActivity;
import com.jaltavik.jaltavik.base.BaseFragment;

public class WorkerTwoFragment extends BaseFragment{
    private TextView layout_tv;
    private ImageView iv_return;
    private TextView tv_ok;
    private RelativeLayout not_student_certify_two;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.not_student_fragment_two, null);
        not_student_certify_two = (RelativeLayout) view.findViewById(R.id.not_student_certify_two);
        iv_return = (ImageView) not_student_certify_two.findViewById(R.id.iv_return);
        // Going back here returns to the form fragment inside the same activity instead of
        // finishing it.
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NotStudentActivity) getActivity()).switchFragment(NotStudentActivity.FRAGMENT_ONE);
            }
        });
        layout_tv = (TextView) not_student_certify_two.findViewById(R.id.layout_tv);
        layout_tv.setText("实名认证");
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "turn" extra tells MainActivity which flow the user came from. Finishing the
                // activity removes the certification screens from the back stack.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("turn", "nostudent");
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
    }

}
