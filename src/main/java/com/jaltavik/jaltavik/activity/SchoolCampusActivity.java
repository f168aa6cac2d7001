/*
 * Builds a four-page pager of MySchoolCampusFragment, one page per tab view. Category ids and tab
 * titles are read from the extras wp_id1..wp_id4 and name1..name4. Tab clicks move the pager, and
 * page changes mark the matching tab selected, so tabs and pages stay in step both ways.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.SchoolCampusFragment.MySchoolCampusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园达人: 四个达人类别各一页 MySchoolCampusFragment, 类别id和名称由 extra wp_id1..4 / name1..4 传入。
 */
public class SchoolCampusActivity extends AppCompatActivity {

    private TextView[] tabs;
    private ViewPager vp_school_campus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_campus_activity);
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        // The array order fixes the page order: tab i maps to fragment i and to extras numbered
        // i+1.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_campus_tab1), (TextView) findViewById(R.id.tv_campus_tab2),
                (TextView) findViewById(R.id.tv_campus_tab3), (TextView) findViewById(R.id.tv_campus_tab4)};
        vp_school_campus = (ViewPager) findViewById(R.id.vp_school_campus);

        Intent intent = getIntent();
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            // A missing extra yields null, which is passed to the fragment as is.
            fragments.add(MySchoolCampusFragment.newInstance(intent.getStringExtra("wp_id" + (i + 1))));
            tabs[i].setText(intent.getStringExtra("name" + (i + 1)));
            final int index = i;
            tabs[i].setOnClickListener(v -> vp_school_campus.setCurrentItem(index));
        }
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not recreate them.
        vp_school_campus.setOffscreenPageLimit(fragments.size());
        vp_school_campus.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instances; FragmentPagerAdapter asks only when it holds no
                // fragment for the position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp_school_campus.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener does not fire for the initial page, so the first tab is selected by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected; a position outside 0..3 clears them all.
            tabs[i].setSelected(i == position);
        }
    }
}
