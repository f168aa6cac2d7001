/*
 * Shows a failed review result. The reason passed in the "failCause" intent extra appears under a
 * fixed title, the back icon closes the screen, and the button opens DresserMessageActivity while
 * this screen stays on the back stack.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

public class ExamineFailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_he_fail);
        final ImageView back = (ImageView) findViewById(R.id.back);
        TextView state = (TextView) findViewById(R.id.state);
        Button darenresult_button = (Button) findViewById(R.id.darenresult_button);
//        设置标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("X货招募");
        //设置内容
        Intent intent = getIntent();
        String stateString = intent.getStringExtra("failCause");
        // A missing extra gives null, which leaves the text view empty.
        state.setText(stateString);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        darenresult_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so leaving the opened screen returns here.
                Intent intent=new Intent(ExamineFailActivity.this,DresserMessageActivity.class);
                startActivity(intent);
            }
        });
    }
}
