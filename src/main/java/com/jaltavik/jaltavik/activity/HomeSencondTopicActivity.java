/*
 * Shows a two-tab topic screen with two fragments stacked in one container, switched with
 * show/hide when a tab label is tapped. The title from the launching intent is stripped of
 * punctuation and shown on the first tab label. The topic id from the intent is published through
 * a static field. onCreate either creates and adds both fragments or, after recreation, finds them
 * by tag, so onClick reuses the same two instances for every later tab switch.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.homeSecondFragment.HomeSencondTopicFragmentOne;
import com.jaltavik.jaltavik.homeSecondFragment.HomeSencondTopicFragmentTwo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSencondTopicActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds the fragment shown for the first tab; its type is HomeSencondTopicFragmentTwo despite
     * the field name, and the next field is the reverse, so follow the types when editing.
     */
    private HomeSencondTopicFragmentTwo homeSencondTopicFragmentOne;
    private HomeSencondTopicFragmentOne homeSencondTopicFragmentTwo;
    private TextView home_sencond_topic_text1;
    private TextView home_sencond_topic_text2;
    /**
     * Public and static, so it holds the id from whichever instance ran onCreate last and can be
     * read without a reference to the activity.
     */
    public static String topicId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_sencond_topic);
        ImageView back = findViewById(R.id.back);
        home_sencond_topic_text1 = findViewById(R.id.home_sencond_topic_text1);
        home_sencond_topic_text2 = findViewById(R.id.home_sencond_topic_text2);

        Intent intent = getIntent();
        String titleName = null;
        try {
            // If the extra is absent, matcher(null) throws NullPointerException, which is caught
            // below, and the label is then given null text.
            titleName = filtration(intent.getStringExtra("titleName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        home_sencond_topic_text1.setText(titleName);

        if (!"".equals(topicId)){
            topicId="";
        }
        // Overwrites any earlier value; it becomes null if the intent carries no "topicId" extra.
        topicId = intent.getStringExtra("topicId");
        
        // After a configuration change the fragment manager has already re-added both fragments,
        // so they are found by the tags used in the add calls below instead of being created
        // again, which would stack duplicates in the container.
        homeSencondTopicFragmentOne = savedInstanceState == null ? new HomeSencondTopicFragmentTwo()
                : (HomeSencondTopicFragmentTwo) getSupportFragmentManager().findFragmentByTag("home_sencond_text1");
        homeSencondTopicFragmentTwo = savedInstanceState == null ? new HomeSencondTopicFragmentOne()
                : (HomeSencondTopicFragmentOne) getSupportFragmentManager().findFragmentByTag("home_sencond_text2");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both fragments go into the same container; only one is visible at a time because of the
        // show/hide that follows.
        if (savedInstanceState == null) {
            fragmentTransaction
                    .add(R.id.home_second_framelayout,homeSencondTopicFragmentOne,"home_sencond_text1")
                    .add(R.id.home_second_framelayout,homeSencondTopicFragmentTwo,"home_sencond_text2");
        }
        // Runs on every onCreate, so the first tab is visible after recreation even if the second
        // was showing before.
        fragmentTransaction
                .show(homeSencondTopicFragmentOne)
                .hide(homeSencondTopicFragmentTwo)
                .commit();
        back.setOnClickListener(this);
        home_sencond_topic_text1.setOnClickListener(this);
        home_sencond_topic_text2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Swaps the label colors and backgrounds so text1 looks selected, then shows the first
            // tab's fragment and hides the other without recreating either, so each keeps its
            // state.
            case R.id.home_sencond_topic_text1:
                home_sencond_topic_text2.setTextColor(getResources().getColor(R.color.white));
                home_sencond_topic_text1.setTextColor(getResources().getColor(R.color.text_color));
                home_sencond_topic_text1.setBackgroundResource(R.drawable.home_second_topic_text4);
                home_sencond_topic_text2.setBackgroundResource(R.drawable.home_second_topic_text3);
                FragmentManager fm_1 = getSupportFragmentManager();
                FragmentTransaction tran_1 = fm_1.beginTransaction();
                tran_1.show(homeSencondTopicFragmentOne).hide(homeSencondTopicFragmentTwo).commit();
                break;
            // Mirror of the case above for the second tab, with the other pair of backgrounds.
            case R.id.home_sencond_topic_text2:
                home_sencond_topic_text1.setTextColor(getResources().getColor(R.color.white));
                home_sencond_topic_text2.setTextColor(getResources().getColor(R.color.text_color));
                home_sencond_topic_text1.setBackgroundResource(R.drawable.home_second_topic_text1);
                home_sencond_topic_text2.setBackgroundResource(R.drawable.home_second_topic_text2);
                FragmentManager fm_2 = getSupportFragmentManager();
                FragmentTransaction tran_2 = fm_2.beginTransaction();
                tran_2.show(homeSencondTopicFragmentTwo).hide(homeSencondTopicFragmentOne).commit();
                break;
        }
    }
    public String filtration(String str) throws Exception {
        // Character class of ASCII and full-width punctuation to delete; letters, digits and
        // spaces are not in it and are kept.
        String regEx = "[`~!@#$%^&*()+=|{}:;\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Example: "【Hot】 topics!" loses 【, 】 and !, giving "Hot topics"; the trim drops edge
        // spaces left behind, so " ！news" becomes "news".
        return m.replaceAll("").trim();
    }
}
