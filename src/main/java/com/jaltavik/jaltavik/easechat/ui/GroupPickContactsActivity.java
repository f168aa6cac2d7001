/*
 * Lets the user tick contacts to add to a group and returns the picks to the caller. When a
 * groupId extra is given, onCreate collects the existing members; it then strips blacklisted names
 * from the shared contact list and posts the remaining ids to the friends endpoint. The reply
 * becomes EaseUser rows shown by PickContactAdapter, which keeps one checked flag per row and
 * rewrites the save button label as "确定(n)" whenever a box changes. save() parses n back out of
 * that label to enforce groupMaxMembers. Existing members appear pre-ticked with a gray box and
 * are left out of the returned array.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.adapter.EaseContactAdapterTwo;
import com.hyphenate.easeui.bean.IdsBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.hyphenate.easeui.utils.OkHttpUtil;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建群组：选人页面
 * 
 * 
 */
public class GroupPickContactsActivity extends BaseActivity2{
	private PickContactAdapter contactAdapter;
	private ListView listView;
	/**
	 * Usernames already in the group plus its owner; empty when creating a new group. Used to lock
	 * their boxes and to filter the result.
	 */
	private List<String> existMembers;
	private List<EaseUser> alluserList;
	private Button save;
	protected boolean isCreatingNewGroup;
	/**
	 * Member cap from the intent as text; null or empty disables both limit checks.
	 */
	private String groupMaxMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);
		save = (Button)findViewById(R.id.save);
		String groupId = getIntent().getStringExtra("groupId");
		groupMaxMembers = getIntent().getStringExtra("groupMaxMembers");
		// No groupId means a new group; otherwise members and owner are read from the SDK's local
		// group object.
		if (groupId == null) {
			isCreatingNewGroup = true;
		}else{
			EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
			existMembers = group.getMembers();
			existMembers.add(group.getOwner());
			
		}
		if(existMembers == null){
			existMembers = new ArrayList<>();
		}



		alluserList = new ArrayList<>();
		// list is the same object as ContactListFragment.listUser, so the removals below change
		// that shared list too.
		ArrayList<String> list = ContactListFragment.listUser;
		String id = "";
		String ids = "";

		EMClient.getInstance().contactManager().getBlackListUsernames();
		// Each blacklisted name is compared against every contact, and matching entries are
		// removed.
		for(int j=0;j<EMClient.getInstance().contactManager().getBlackListUsernames().size();j++){
			for (int i=0;i<list.size();i++){
				if (list.get(i).equals(EMClient.getInstance().contactManager().getBlackListUsernames().get(j))){
					list.remove(i);
				}
			}
		}

		// Ids are prepended with a trailing comma, e.g. [a, b] gives "b,a,"; the guard skips the
		// request when no contacts remain, and the substring drops the last comma.
		for (int i=0;i<list.size();i++){
			id = list.get(i).toString() + ",";
			ids = id + ids;
		}
		if (ids.length() > 0) {
			getIdsList(ids.substring(0,ids.length()-1));
		}

	
		listView = (ListView) findViewById(R.id.list);
		((EaseSidebar)findViewById(R.id.sidebar)).setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling the box fires its change listener, which updates the flag array and the
				// label.
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				checkBox.toggle();
			}
		});
		
			
	}

	public void save(View v) {
		// The label has the form 确定(n): substring(3, length-1) strips the three leading characters
		// and the closing bracket, so 确定(4) yields 4. The pick is refused when n > max-1; with a
		// max of 5, n=4 passes and n=5 shows the limit toast.
		if(groupMaxMembers!=null&&!"".equals(groupMaxMembers)&&(Integer.parseInt((save.getText().toString()).substring(3,(save.getText().toString()).length()-1).toString())>(Integer.parseInt(groupMaxMembers)-1))) {
			Toast.makeText(this, "已超出邀请人数限制咯~", Toast.LENGTH_LONG).show();
		}else {
			ArrayList<String> var = getToBeAddMembers();
			Intent in = new Intent(this, CreateGroupActivity.class);
			in.putExtra("newmembers", var.toArray(new String[var.size()]));
			setResult(Activity.RESULT_OK, in);
			finish();
		}
	}
	
	/**
	 * Returns ticked usernames that are not already members, or an empty list if the friends reply
	 * has not built the adapter yet. Index i in isCheckedArray matches adapter item i.
	 */
	private ArrayList<String> getToBeAddMembers() {
        ArrayList<String> members = new ArrayList<String>();
        if (contactAdapter == null) {
            return members;
        }
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUsername();
            if (contactAdapter.isCheckedArray[i] && !existMembers.contains(username)) {
                members.add(username);
            }
        }
        return members;
    }

	// 单击事件
	public void back(View view) {
		finish();
	}

	/**
	 * Posts the ids to UrlUtil.GETFRIENDS and, on reply, appends one EaseUser (id, nickname) per
	 * row and installs a new adapter whose flag array is sized to that list.
	 */
	private void getIdsList(String ids){
		HashMap<String,Object> idsMap = new HashMap<String,Object>();
		idsMap.put("ids",ids);
		OkHttpUtil.post_execute(this, UrlUtil.GETFRIENDS, idsMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {
				IdsBean idsBean = gson.fromJson(result, IdsBean.class);
				List<IdsBean.DatasBean.RowsBean> rows = idsBean.getDatas().getRows();
				for(int i=0;i<rows.size();i++) {
					EaseUser easeUser = new EaseUser(rows.get(i).getId(), rows.get(i).getNickName());
					alluserList.add(easeUser);
				}

				contactAdapter = new PickContactAdapter(GroupPickContactsActivity.this,  R.layout.em_row_contact_with_checkbox, alluserList,save);
				listView.setAdapter(contactAdapter);

			}
		});

	}

	private class PickContactAdapter extends EaseContactAdapterTwo{
		
		/**
		 * One flag per row, sized once at construction, so positions must stay within the users
		 * list the adapter was built with.
		 */
		private boolean[] isCheckedArray;
		
		public PickContactAdapter(Context context, int resource, List<EaseUser> users, Button save) {
			super(context, resource, users);
			isCheckedArray = new boolean[users.size()];
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
			final ImageView view1 = ((ImageView) view.findViewById(R.id.avatar));
			final TextView view2 = ((TextView) view.findViewById(R.id.name));
			if(checkBox != null){
				// Existing members get the gray box style.
				if (existMembers != null && existMembers.contains(username)) {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				} else {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector2);
				}
				// Attached before setChecked below, so binding a recycled box whose state differs
				// runs this listener for the new position.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Existing members cannot be unticked: the box is set back to true, which
						// fires the listener again with true.
						if (existMembers == null || !existMembers.contains(username)) {
							isCheckedArray[position] = isChecked;
						}else {
							((CheckBox) buttonView).setChecked(true);
							isChecked = true;
							isCheckedArray[position] = isChecked;
						}
						// Counts every ticked flag, existing members included, and writes the
						// count into the label that save() parses.
						int a=0;
						for (int i =0;i<isCheckedArray.length;i++){
							if(isCheckedArray[i]){
								a=a+1;
							}
						}
						save.setText("确定"+"("+a+")");
						// Warns once a+1 exceeds the cap, matching the n > max-1 test in save();
						// the tick itself is kept.
						if(groupMaxMembers!=null&&!"".equals(groupMaxMembers)&&(a + 1)>Integer.parseInt(groupMaxMembers)) {
							Toast.makeText(GroupPickContactsActivity.this, "已超出邀请人数限制咯~", Toast.LENGTH_LONG).show();
						}
					}
				});

				// Restores the row's state from the flags, forcing existing members to ticked.
				if (existMembers != null && existMembers.contains(username)) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					checkBox.setChecked(isCheckedArray[position]);
				}

			}
			
			return view;
		}
	}
	
}
