/*
 * Search entry for one shop: it keeps the shopId from the launching intent and, when the search
 * label is tapped, opens IntoGoodShopSearchResultActivity with the typed text as "shopname" plus
 * that shopId.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

public class IntoGoodShopSearchActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText into_good_shop_search_edittext;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_good_shop_search);
        TextView into_good_shop_search_textview =  findViewById(R.id.into_good_shop_search_textview);
        into_good_shop_search_edittext = findViewById(R.id.into_good_shop_search_edittext);
        ImageView into_good_shop_search_back = findViewById(R.id.into_good_shop_search_back);
        shopId=getIntent().getStringExtra("shopId");
        into_good_shop_search_textview.setOnClickListener(this);
        // The edit text is registered too, but onClick has no case for its id, so taps on it fall
        // to default and do nothing.
        into_good_shop_search_edittext.setOnClickListener(this);
        into_good_shop_search_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.into_good_shop_search_back:
                finish();
                break;
            case R.id.into_good_shop_search_textview:
                // The text is passed untrimmed and may be empty; nothing is checked before the
                // result screen starts.
                String shopname = into_good_shop_search_edittext.getText().toString();
                Intent intent = new Intent(this, IntoGoodShopSearchResultActivity.class);
                intent.putExtra("shopname",shopname);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
                default:break;
        }
    }
}
