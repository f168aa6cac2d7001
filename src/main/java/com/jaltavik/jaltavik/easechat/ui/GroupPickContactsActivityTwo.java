/*
 * Lets the user tick contacts for a group, starting from a preselected set, and returns the full
 * ticked set. The "exist" extra supplies those preselected usernames and must be present. onCreate
 * sets the save label to their count, drops blacklisted names from the shared contact list and, if
 * any contacts remain, posts their ids to the friends endpoint. The reply builds
 * PickContactAdapter, which pre-ticks the preselected users, keeps one flag per row and rewrites
 * the "确定(n)" label on every change. save() parses n from that label to enforce groupMaxMembers,
 * then returns every ticked username as the "newmembers" array.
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
import android.widget.ListView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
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
public class GroupPickContactsActivityTwo extends BaseActivity2{
	private PickContactAdapter contactAdapter;
	private ListView listView;
	private List<EaseUser> alluserList;
	private Button save;
	private ArrayList<String> existList;
	private String groupMaxMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);
		save = (Button)findViewById(R.id.save);

			existList = getIntent().getStringArrayListExtra("exist");


        groupMaxMembers = getIntent().getStringExtra("groupMaxMembers");

		// Both branches write 确定(count); the label starts at the preselected count so save() can
		// parse it before any box changes.
		if(existList.size()==0){
			save.setText("确定"+"("+0+")");
		}else{
			save.setText("确定"+"("+existList.size()+")");
		}

		alluserList = new ArrayList<>();
		// Same object as ContactListFragment.listUser, so removing blacklisted names below also
		// changes that list.
		ArrayList<String> list = ContactListFragment.listUser;
		String id = "";
		String ids = "";

		EMClient.getInstance().contactManager().getBlackListUsernames();
		for(int j=0;j<EMClient.getInstance().contactManager().getBlackListUsernames().size();j++){
			for (int i=0;i<list.size();i++){
				if (list.get(i).equals(EMClient.getInstance().contactManager().getBlackListUsernames().get(j))){
					list.remove(i);
				}
			}
		}

		// With no contacts, the toast shows, save stops responding to clicks, and no request or
		// list setup happens.
		if(list.size()==0){
			new MyToast(GroupPickContactsActivityTwo.this).show("您还没有好友，快去添加吧", Toast.LENGTH_SHORT);
			save.setClickable(false);
		}else{

			// Ids are prepended with a trailing comma, e.g. [a, b] becomes "b,a," and the
			// substring then sends "b,a".
			for (int i=0;i<list.size();i++){
				id = list.get(i).toString() + ",";
				ids = id + ids;
			}
			getIdsList(ids.substring(0,ids.length()-1));

			listView = (ListView) findViewById(R.id.list);
			((EaseSidebar)findViewById(R.id.sidebar)).setListView(listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
					checkBox.toggle();
				}
			});
		}
	}

	public void save(View v) {
		// Label 确定(n) is parsed by dropping its first three characters and its last one, e.g.
		// 确定(3) gives 3. With a max of 5, any n above 4 is refused with "最多再邀请4人"; otherwise the
		// selection is returned.
		if(groupMaxMembers!=null&&!"".equals(groupMaxMembers)&&(Integer.parseInt((save.getText().toString()).substring(3,(save.getText().toString()).length()-1).toString())>(Integer.parseInt(groupMaxMembers)-1))) {

		    int num = Integer.parseInt(groupMaxMembers)-1;
			Toast.makeText(this, "最多再邀请"+num+"人",Toast.LENGTH_LONG).show();
		}else {
			ArrayList<String> var = getToBeAddMembers();
			Intent in = new Intent(this, CreateGroupActivity.class);
			in.putExtra("newmembers", var.toArray(new String[var.size()]));
			setResult(Activity.RESULT_OK, in);
			finish();
		}
	}

	/**
	 * Before the friends reply arrives, returns a copy of the preselected list; afterwards it
	 * returns every ticked row, preselected users included.
	 */
	private ArrayList<String> getToBeAddMembers() {
		ArrayList<String> members = new ArrayList<String>();
		if (contactAdapter == null) {
			return new ArrayList<String>(existList);
		}
		int length = contactAdapter.isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getUsername();
			if (contactAdapter.isCheckedArray[i]) {
				members.add(username);
			}
		}
		return members;
	}

	// 单击事件
	public void back(View view) {
		finish();
	}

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

				contactAdapter = new PickContactAdapter(GroupPickContactsActivityTwo.this,  R.layout.em_row_contact_with_checkbox, alluserList,save);
				listView.setAdapter(contactAdapter);

			}
		});

	}

	private class PickContactAdapter extends EaseContactAdapterTwo{

		private boolean[] isCheckedArray;

		/**
		 * Pre-ticks rows whose usernames are in existList, so the flags and the initial label
		 * agree before any row is drawn.
		 */
		public PickContactAdapter(Context context, int resource, List<EaseUser> users, Button save) {
			super(context, resource, users);
			isCheckedArray = new boolean[users.size()];
			for (int i = 0; i < isCheckedArray.length; i++) {
				if (existList != null && existList.contains(getItem(i).getUsername())) {
					isCheckedArray[i] = true;
				}
			}
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
			if(checkBox != null){
				if (existList != null && existList.contains(username)) {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				} else {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector2);
				}
				// The listener is cleared first so that setChecked below, on a recycled box, does
				// not run the previous row's listener and rewrite its flag.
				checkBox.setOnCheckedChangeListener(null);
				// Preselected rows are forced ticked on each bind; unticking one stores false, but
				// the next bind of that row sets it back to true.
				if (existList != null && existList.contains(username)) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					checkBox.setChecked(isCheckedArray[position]);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Records the change and recounts all flags to refresh the label; past the
						// cap (a+1 > max) it only warns, e.g. a max of 5 with a=5 shows "最多再邀请4人".
						isCheckedArray[position] = isChecked;
						int a=0;
						for (int i =0;i<isCheckedArray.length;i++){
							if(isCheckedArray[i]){
								a=a+1;
							}
						}
						save.setText("确定"+"("+a+")");
						if(groupMaxMembers!=null&&!"".equals(groupMaxMembers)&&(a + 1)>Integer.parseInt(groupMaxMembers)) {
							int num = Integer.parseInt(groupMaxMembers)-1;
							Toast.makeText(GroupPickContactsActivityTwo.this, "最多再邀请"+num+"人",Toast.LENGTH_LONG).show();
						}
					}
				});

			}

			return view;
		}
	}

}
