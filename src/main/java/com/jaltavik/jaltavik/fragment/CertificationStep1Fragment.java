/*
 * First step of the certification flow, where the user picks a school, a major and an entrance
 * time, prefilled from the shared-preference keys "school", "major" and "entertime". Tapping a row
 * opens a search screen, and the picked value comes back as an RxPerfectInfo2 event on RxBus. That
 * event fills the matching field and chains to the next picker: school leads to major, and major
 * leads to entrance time. On next, the three values are checked and written into the step-two
 * fragment's arguments, and the host CertificationActivity then switches to step two.
 */
package com.jaltavik.jaltavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.CertificationActivity;
import com.jaltavik.jaltavik.activity.EnterSchoolTimeActivity;
import com.jaltavik.jaltavik.activity.NotStudentActivity_;
import com.jaltavik.jaltavik.activity.SearchPrefessionActivity;
import com.jaltavik.jaltavik.activity.SearchSchoolActivity;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.bean.RxPerfectInfo2;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.garbenia.library.util.RxBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CertificationStep1Fragment extends BaseFragment implements View.OnClickListener {

    public TextView tv_next;
    /**
     * These inputs are made non-focusable in initView, so they only show values chosen in the
     * picker screens and are never typed into.
     */
    public EditText et_school, et_major, et_xueli;
    private RelativeLayout rl_school, rl_major, rl_xueli;
    private ImageView iv_back;
    private TextView not_student_certify;
    /**
     * Created in initView and released in onDestroy.
     */
    private Subscription mSubscribe;
    private String school;
    private String major;
    private String xueli;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragmment_step1, null);
        et_school = (EditText) view.findViewById(R.id.et_school);
        et_school.setFocusable(false);
        et_major = (EditText) view.findViewById(R.id.et_major);
        et_major.setFocusable(false);
        et_xueli = (EditText) view.findViewById(R.id.et_xueli);
        et_xueli.setFocusable(false);
        rl_school = (RelativeLayout) view.findViewById(R.id.rl_school);
        rl_major = (RelativeLayout) view.findViewById(R.id.rl_major);
        rl_xueli = (RelativeLayout) view.findViewById(R.id.rl_xueli);
        rl_school.setOnClickListener(this);
        rl_major.setOnClickListener(this);
        rl_xueli.setOnClickListener(this);
        // 设置数据
        String schools = SharedPreferencesUtil.getString(getActivity(), "school", "");
        String majors = SharedPreferencesUtil.getString(getActivity(), "major", "");
        // The entrance-time field is filled from the "entertime" key. An empty saved value leaves
        // a field as inflated.
        String xuelis = SharedPreferencesUtil.getString(getActivity(), "entertime", "");
        if (!isEmpty(schools)) {
            et_school.setText(schools);
        }
        if (!isEmpty(majors)) {
            et_major.setText(majors);
        }
        if (!isEmpty(xuelis)) {
            et_xueli.setText(xuelis);
        }

        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        not_student_certify = (TextView) view.findViewById(R.id.not_student_certify);
        not_student_certify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotStudentActivity_.class));
            }
        });
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // Subscribing here means picker events reach this fragment only after its view is built.
        initRxBus();
        return view;
    }

    private void initRxBus() {
        // Every RxPerfectInfo2 posted on the default bus is handled here while the subscription
        // lives; each event carries a type tag and a display string.
        mSubscribe = RxBus.getDefault().toObserverable(RxPerfectInfo2.class)
                .subscribe(new Action1<RxPerfectInfo2>() {
                    @Override
                    public void call(RxPerfectInfo2 rxPerfectInfo) {
                        switch (rxPerfectInfo.mInfoType) {
                            case RxPerfectInfo2.TAG_SCHOOL:
                                String string = rxPerfectInfo.mInfoString;
                                et_school.setText(string);
                                //顺便跳转到搜索专业界面
                                if (et_school.getText().toString().equals("")) {
                                    // If the event's school string is empty, the school search
                                    // reopens, this time without the "type" extra or a request
                                    // code.
                                    startActivity(new Intent(getActivity(), SearchSchoolActivity.class));
                                } else {
                                    // With a school set, picking a school moves straight on to the
                                    // major search with request code 2, the same code the major
                                    // row uses.
                                    Intent intent = new Intent(getActivity(), SearchPrefessionActivity.class);
                                    intent.putExtra("type", "CertificationStep1Fragment");
                                    startActivityForResult(intent, 2);
                                }
                                break;
                            case RxPerfectInfo2.TAG_MAJOR:
                                et_major.setText(rxPerfectInfo.mInfoString);
                                //顺便跳转到入学时间界面
                                if (et_school.getText().toString().equals("")) {
                                    startActivity(new Intent(getActivity(), SearchSchoolActivity.class));
                                } else {
                                    // A picked major chains to the entrance-time screen with
                                    // request code 3, but only if a school is already filled in;
                                    // otherwise the school search opens again.
                                    Intent intent = new Intent(getActivity(), EnterSchoolTimeActivity.class);
                                    intent.putExtra("type", "CertificationStep1Fragment");
                                    startActivityForResult(intent, 3);
                                }
                                break;
                            case RxPerfectInfo2.TAG_TIME:
                                // Entrance time is the last picker, so it only fills the field and
                                // chains nowhere.
                                et_xueli.setText(rxPerfectInfo.mInfoString);
                                break;

                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_school://选择学校
                intent = new Intent(getActivity(), SearchSchoolActivity.class);
                intent.putExtra("type", "CertificationStep1Fragment");
                // The "type" extra names this fragment for the opened screen; request codes 1, 2
                // and 3 belong to school, major and entrance time.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_major://学科专业
                //未选学校时先跳转到搜索学校的界面
                if (et_school.getText().toString().equals("")) {
                    // Major and entrance time both need a school first. With an empty school, the
                    // school search opens instead as a plain startActivity.
                    startActivity(new Intent(getActivity(), SearchSchoolActivity.class));
                } else {
                    intent = new Intent(getActivity(), SearchPrefessionActivity.class);
                    intent.putExtra("type", "CertificationStep1Fragment");
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.rl_xueli: //入学时间
                if (et_school.getText().toString().equals("")) {
                    startActivity(new Intent(getActivity(), SearchSchoolActivity.class));
                } else {
                    intent = new Intent(getActivity(), EnterSchoolTimeActivity.class);
                    intent.putExtra("type", "CertificationStep1Fragment");
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.tv_next:
                // Values are checked in the order school, major, entrance time. The first empty
                // one shows a toast and stops, so nothing is passed on. Whitespace-only text
                // passes, since nothing is trimmed.
                school = et_school.getText().toString();
                major = et_major.getText().toString();
                xueli = et_xueli.getText().toString();
                //学校
                if ("".equals(school)) {
                    toast("输入的学校名不能为空");
                    return;
                }
                //专业
                if ("".equals(major)) {
                    toast("输入的专业不能为空");
                    return;
                }
                //入学时间
                if ("".equals(xueli)) {
                    toast("入学时间不能为空");
                    return;
                }

                FragmentActivity activity = getActivity();
                // Passing data and switching happen only under CertificationActivity; in any other
                // host a valid tap does nothing.
                if (activity instanceof CertificationActivity) {
                    // 显示数据到下一个Fargment
                    List<Fragment> fragmentList = ((CertificationActivity) activity).getFragmentList();
                    // The second step's initView reads these three keys, so
                    // they have to be set before switchFragment(FRAGMENT_STEP2) runs.
                    Fragment step2Fragment = fragmentList.get(CertificationActivity.FRAGMENT_STEP2);
                    Bundle arguments;
                    // An existing bundle on the step-two fragment is reused and overwritten key by
                    // key; only when it has none is a new one attached.
                    if (!isEmpty(step2Fragment.getArguments())) {
                        arguments = step2Fragment.getArguments();
                    } else {
                        arguments = new Bundle();
                        step2Fragment.setArguments(arguments);
                    }
                    // "xueli" holds the entrance-time text, which step two later splits into year
                    // and degree.
                    arguments.putString("school", school);
                    arguments.putString("major", major);
                    arguments.putString("xueli", xueli);

                    ((CertificationActivity) activity).switchFragment(CertificationActivity.FRAGMENT_STEP2);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops bus delivery, so events posted after destruction no longer touch this fragment's
        // views or start activities. This relies on initView having created mSubscribe.
        if (!mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
