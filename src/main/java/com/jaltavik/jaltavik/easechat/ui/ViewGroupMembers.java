/*
 * Shows the members of a group whose ids arrive in the "listId" string-list extra. onCreate joins
 * the ids into one comma-separated string and passes it to getIdsList, which posts it to the
 * server with the OkHttpUtil from the easeui package. Each response is parsed into IdsBean rows
 * and shown in the ListView through a new ViewGroupMembersAdapter.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ViewGroupMembersAdapter;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.bean.IdsBean;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.hyphenate.easeui.utils.LogUtils;
import com.hyphenate.easeui.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.List;

//查看群组成员
public class ViewGroupMembers extends AppCompatActivity {

    private String id;
    /**
     * Starts empty and collects the ids in reverse order, each with a trailing comma.
     */
    private String ids = "";
    private ListView view_group_members_listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_group_members);

        ImageView view_group_members__back = (ImageView) findViewById(R.id.view_group_members__back);
        view_group_members_listview = (ListView) findViewById(R.id.view_group_members_listview);

        //接收要显示的群组成员id
        Intent intent = getIntent();
        intent.getStringArrayListExtra("listId");
        // With an empty list no request is made and the ListView gets no adapter.
        if (intent.getStringArrayListExtra("listId").size() != 0) {
            for (int i = 0; i < intent.getStringArrayListExtra("listId").size(); i++) {
                id = intent.getStringArrayListExtra("listId").get(i) + ",";
                // Each id is put in front, so ["a", "b"] gives "a," and then "b,a,".
                ids = id + ids;
            }
            LogUtils.e("id串：", "    " + ids);
            // Drops the trailing comma: "b,a," becomes "b,a".
            getIdsList(ids.substring(0, ids.length() - 1));
        }

        view_group_members__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //查看群组成员接口
    private void getIdsList(String idsList) {
        HashMap<String, Object> idsMap = new HashMap<>();
        idsMap.put("ids", idsList);
        OkHttpUtil.post_execute(this, UrlUtil.GETFRIENDS, idsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                LogUtils.e("iiiiiiiiiiiiii", result);
                // The adapter is built from the rows of each response and replaces any earlier
                // one.
                IdsBean idsBean = gson.fromJson(result, IdsBean.class);
                List<IdsBean.DatasBean.RowsBean> rows = idsBean.getDatas().getRows();
                ViewGroupMembersAdapter viewGroupMembersAdapter = new ViewGroupMembersAdapter(ViewGroupMembers.this, rows);
                view_group_members_listview.setAdapter(viewGroupMembersAdapter);
            }
        });

    }

}
