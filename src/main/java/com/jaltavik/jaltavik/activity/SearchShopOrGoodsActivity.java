/*
 * Search entry screen with a two-way type chooser. A dropdown arrow toggles a panel holding two
 * options. Picking an option writes its text into the type label and hides the panel. The search
 * button sends the edit text, untrimmed, as the "content" extra to the goods or the shop results
 * screen, depending on that label.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

public class SearchShopOrGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView search_shop_or_goods_back;
    private TextView search_shop_or_goods_text1;
    private TextView search_shop_or_goods_text2;
    private TextView search_shop_or_goods_type;
    private ImageView search_shop_or_goods_down;
    private ImageView search_shop_or_goods_search;
    private EditText search_shop_or_goods_edit;
    private RelativeLayout search_shop_or_goods_rl;
    /**
     * Mirrors the panel's visibility. Every branch that shows or hides search_shop_or_goods_rl
     * also updates this flag, so the arrow's toggle stays in step.
     */
    private boolean isShow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_or_goods);
        initView();
    }

    private void initView() {
        search_shop_or_goods_type = (TextView) findViewById(R.id.search_shop_or_goods_type);
        search_shop_or_goods_back = (ImageView) findViewById(R.id.search_shop_or_goods_back);
        search_shop_or_goods_text1 = (TextView) findViewById(R.id.search_shop_or_goods_text1);
        search_shop_or_goods_text2 = (TextView) findViewById(R.id.search_shop_or_goods_text2);
        search_shop_or_goods_down = (ImageView) findViewById(R.id.search_shop_or_goods_down);
        search_shop_or_goods_search = (ImageView) findViewById(R.id.search_shop_or_goods_search);
        search_shop_or_goods_edit = (EditText) findViewById(R.id.search_shop_or_goods_edit);
        search_shop_or_goods_rl = (RelativeLayout) findViewById(R.id.search_shop_or_goods_rl);

        search_shop_or_goods_down.setOnClickListener(this);
        search_shop_or_goods_search.setOnClickListener(this);
        search_shop_or_goods_back.setOnClickListener(this);
        search_shop_or_goods_text1.setOnClickListener(this);
        search_shop_or_goods_text2.setOnClickListener(this);
        // The edit box is registered here but has no case in onClick, so tapping it only gets the
        // normal focus behaviour.
        search_shop_or_goods_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_shop_or_goods_back:
                finish();
                break;
            case R.id.search_shop_or_goods_down:
                // First tap shows the panel and the next tap hides it. For example, starting from
                // false: tap shows it (true), tap hides it (false).
                if (!isShow){
                    search_shop_or_goods_rl.setVisibility(View.VISIBLE);
                    isShow=true;
                }else {
                    search_shop_or_goods_rl.setVisibility(View.GONE);
                    isShow=false;
                }
                break;
            case R.id.search_shop_or_goods_search:
                // The text is not trimmed and may be empty. The receiving screen decides what an
                // empty query does.
                String content = search_shop_or_goods_edit.getText().toString();
                // The label text is the only record of the chosen type; it starts as "商品", the
                // first choice. Anything other than "商品" opens the shop search.
                if ("商品".equals(search_shop_or_goods_type.getText().toString())) {
                    Intent intent = new Intent(this, SearchGoodsPageActivity.class);
                    intent.putExtra("content",content);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, SearchShopsPageActivity.class);
                    intent.putExtra("content",content);
                    startActivity(intent);
                }
                break;
            case R.id.search_shop_or_goods_text1:
                // Picking an option hides the panel and resets the flag, so the next arrow tap
                // opens the panel again.
                search_shop_or_goods_rl.setVisibility(View.GONE);
                isShow=false;
                search_shop_or_goods_type.setText("商品");
                break;
            case R.id.search_shop_or_goods_text2:
                search_shop_or_goods_rl.setVisibility(View.GONE);
                isShow=false;
                // Selects the shop branch of the search button on its next press.
                search_shop_or_goods_type.setText("店铺");
                break;
        }
    }
}
