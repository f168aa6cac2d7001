/*
 * Shows two message fragments, AtMe and SystemNotify, in one frame and switches between them. The
 * "type" intent extra picks the layout and the fragment shown first, and records that choice in
 * two preference files ("atmes" and "systems") and in the static flags. Tab clicks change which
 * fragment is visible, restyle both tab labels and write a marker to the matching preference file.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.MySystemMessage.AtMe;
import com.jaltavik.jaltavik.MySystemMessage.SystemNotify;
import com.jaltavik.jaltavik.R;

public class SystemMessagesActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout system_atme;
    private ImageView system_back;
    private LinearLayout system_notify;
    private TextView system_text;
    private TextView system_text1;
    private TextView notify_text;
    private TextView notify_text1;
    private AtMe atMe;
    private SystemNotify systemNotify;
    /**
     * Public static flags set only in onCreate from the intent type; tab clicks leave them
     * unchanged.
     */
    public static Boolean systemIsShow = false;
    public static Boolean atmeIsShow = false;
    private FragmentManager fragmentManager1 ;
    /**
     * Used only for the first transaction in onCreate; clicks start new transactions because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        if ("system".equals(type)){
            setContentView(R.layout.activity_system_messages_two);
            // The system type clears the "atme" key in "atmes" and marks "system" in "systems";
            // the else branch does the reverse.
            SharedPreferences sharedPreferences = getSharedPreferences("atmes", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("atme","");
            editor.commit();
            SharedPreferences sharedPreferences1 = getSharedPreferences("systems", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
            editor1.putString("system", "system");
            editor1.commit();
            systemIsShow =true;
            atmeIsShow=false;
        }else{
            setContentView(R.layout.activity_system_messages);
            SharedPreferences sharedPreferences1 = getSharedPreferences("systems", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
            editor1.putString("system","");
            editor1.commit();
            SharedPreferences sharedPreferences = getSharedPreferences("atmes", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("atme", "atme");
            editor.commit();
            atmeIsShow =true;
            systemIsShow =false;
        }
        system_back = (ImageView) findViewById(R.id.system_back);
        system_atme = (LinearLayout) findViewById(R.id.system_atme);
        system_notify = (LinearLayout) findViewById(R.id.system_notify);
        system_text = (TextView) findViewById(R.id.system_text);
        system_text1 = (TextView) findViewById(R.id.system_text1);
        notify_text = (TextView) findViewById(R.id.notify_text);
        notify_text1 = (TextView) findViewById(R.id.notify_text1);
        // Fresh instances are created every time, and the restored ones replace them below when
        // the activity is recreated.
        atMe = new AtMe();
        systemNotify = new SystemNotify();
        fragmentManager1 = getSupportFragmentManager();
        fragmentTransaction1 = fragmentManager1.beginTransaction();
        // After recreation the fragment manager already holds both fragments under their tags, so
        // they are looked up instead of being added a second time.
        if (savedInstanceState != null && fragmentManager1.findFragmentByTag("at_me") != null) {
            atMe = (AtMe) fragmentManager1.findFragmentByTag("at_me");
            systemNotify = (SystemNotify) fragmentManager1.findFragmentByTag("system_notify");
        } else if ("system".equals(type)){
            // Both fragments are added and one is hidden, so switching uses show and hide, and
            // neither fragment is removed when the other is shown.
            fragmentTransaction1.add(R.id.system_framelayout, atMe,"at_me").add(R
                    .id.system_framelayout, systemNotify, "system_notify").show(systemNotify).hide(atMe).commit();
        }else{
            fragmentTransaction1.add(R.id.system_framelayout, atMe,"at_me").add(R
                    .id.system_framelayout, systemNotify, "system_notify").show(atMe).hide(systemNotify).commit();
        }
        system_back.setOnClickListener(this);
        system_atme.setOnClickListener(this);
        system_notify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_back:
                finish();
                break;
            case R.id.system_atme:
                // The chosen tab's label turns tabscolor and its indicator becomes visible, while
                // the other label turns grey and its indicator is hidden but keeps its space.
                system_text.setTextColor(this.getResources().getColor(R.color.tabscolor));
                system_text1.setVisibility(View.VISIBLE);
                notify_text.setTextColor(this.getResources().getColor(R.color.title_nor_select));
                notify_text1.setVisibility(View.INVISIBLE);
                FragmentManager fm_1 =getSupportFragmentManager();
                FragmentTransaction tran_1 = fm_1.beginTransaction();
                tran_1.show(atMe).hide(systemNotify).commit();
                // Marks the at-me tab as seen in "atmes"; unlike onCreate, the "systems" entry is
                // left as it was.
                SharedPreferences sharedPreferences = getSharedPreferences("atmes", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("atme", "atme");
                editor.commit();
                break;
            case R.id.system_notify:
                notify_text.setTextColor(this.getResources().getColor(R.color.tabscolor));
                notify_text1.setVisibility(View.VISIBLE);
                system_text.setTextColor(this.getResources().getColor(R.color.title_nor_select));
                system_text1.setVisibility(View.INVISIBLE);
                FragmentManager fm_2 =getSupportFragmentManager();
                FragmentTransaction tran_2 = fm_2.beginTransaction();
                tran_2.show(systemNotify).hide(atMe).commit();
                // Marks the system tab in "systems", leaving the "atmes" entry unchanged.
                SharedPreferences sharedPreferences1 = getSharedPreferences("systems", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("system", "system");
                editor1.commit();
                break;
        }
    }
}
