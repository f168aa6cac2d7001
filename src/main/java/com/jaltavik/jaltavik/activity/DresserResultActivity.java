/*
 * Static result screen titled X货招募 with two actions: the back image finishes the activity, and the
 * button starts MainActivity. It reads no data and passes no extras.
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

public class DresserResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_ren_result);

        ImageView back = (ImageView) findViewById(R.id.back);
        Button darenresult_button = (Button) findViewById(R.id.darenresult_button);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("X货招募");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        darenresult_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is not called here, so this screen stays on the back stack under
                // MainActivity.
                Intent intent = new Intent(DresserResultActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
