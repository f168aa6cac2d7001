/*
 * Shows a scrolling list of detail images passed in by the launching screen, under a fixed title
 * and with a back icon that closes the activity. It extends AppCompatActivity directly and does
 * its own view lookups, so none of BaseActivity's injection, bus or upload helpers apply here.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.CarouselFigureAdapter;

import java.util.ArrayList;

public class CarouselFigureDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lun_bo_image_details);
        ImageView lbid_back = (ImageView) findViewById(R.id.back);
        ListView lbid_listView = (ListView) findViewById(R.id.lbid_listView);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("伊甸城");
        lbid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The list is read from the launching Intent under "detailImgs" and is null when the
        // caller set no such extra.
        ArrayList<String> detailImgs = getIntent().getStringArrayListExtra("detailImgs");
        CarouselFigureAdapter lunBoImageDetailsAdapter = new CarouselFigureAdapter(this,detailImgs);
        lbid_listView.setAdapter(lunBoImageDetailsAdapter);
    }
}
