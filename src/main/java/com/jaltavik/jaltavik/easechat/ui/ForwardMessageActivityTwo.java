/*
 * Shows the contacts held in ContactListFragment.listUser. Their ids are joined into one
 * comma-separated string and posted to the friends endpoint, and the returned rows are shown
 * through ForwardMessageActivityTwoAdapter. The back icon finishes the screen.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.easechat.adapter.ForwardMessageActivityTwoAdapter;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.bean.IdsBean;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.hyphenate.easeui.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForwardMessageActivityTwo extends AppCompatActivity {

    private ListView group_members_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_message_activity_two);
        ImageView back = (ImageView) findViewById(R.id.back);
        group_members_listview = (ListView) findViewById(R.id.group_members_listview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Reads the static list shared with ContactListFragment; when it is empty, no request is
        // made and the list view stays blank.
        ArrayList<String> listUser = ContactListFragment.listUser;
        if (listUser.size() != 0) {
            String ids = "";
            // Each id plus a comma is prepended, so ["a","b"] builds "b,a,". The substring then
            // drops the last comma, giving "b,a" in reverse order.
            for (int i = 0; i < listUser.size(); i++) {
                String id = listUser.get(i).toString() + ",";
                ids = id + ids;
            }
            getIdsList(ids.substring(0, ids.length() - 1));
        }


    }

    /**********************************************查询好友集合**************************************************/
    private void getIdsList(String idsList) {

        // The ids travel under the key "ids"; parseData builds the adapter from the rows of the
        // parsed IdsBean.
        HashMap<String, Object> idsMap = new HashMap<>();
        idsMap.put("ids", idsList);
        OkHttpUtil.post_execute(this, UrlUtil.GETFRIENDS, idsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IdsBean idsBean = gson.fromJson(result, IdsBean.class);

                List<IdsBean.DatasBean.RowsBean> rows = idsBean.getDatas().getRows();

                ForwardMessageActivityTwoAdapter groupmemberadapter = new ForwardMessageActivityTwoAdapter(ForwardMessageActivityTwo.this,rows);

                group_members_listview.setAdapter(groupmemberadapter);

            }
        });
    }
}
