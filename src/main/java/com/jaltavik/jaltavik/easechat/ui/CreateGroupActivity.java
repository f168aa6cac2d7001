/*
 * Collects a group name, an optional member cap and a set of picked contacts, then creates a chat
 * group through the Hyphenate group manager and opens the group list. The add icon, or the
 * trailing add cell in the grid, launches the contact picker with request code 0. onActivityResult
 * stores the returned ids in both newmembers and list and shows them through GridAdapter. The
 * create button validates members, name and cap on the main thread, then runs the blocking
 * createGroup call on a new thread behind a progress dialog. The "more" label hands list to a
 * members screen.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView create_group_add;
    private ImageView create_group_back;
    private EaseExpandGridView create_group_gridview;
    private EditText create_group_edittext;
    private TextView create_group_textview;
    private TextView create_group_more;
    private EditText create_group_countpeople;
    /**
     * Stays null until the picker first returns RESULT_OK; the create button treats null as
     * "nothing picked", while an empty array passes that check.
     */
    private String[] newmembers=null;
    private Dialog mDialog;              //菊花进度条
    private CheckBox memberCheckbox;     //群里邀请
    /**
     * Mirrors newmembers and is what the grid adapter, the picker's "exist" extra and the members
     * screen all read; onActivityResult clears and refills it so all three see the same ids.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        create_group_back=(ImageView)findViewById(R.id.create_group_back);
        create_group_add=(ImageView) findViewById(R.id.create_group_add);
        create_group_gridview=(EaseExpandGridView)findViewById(R.id.create_group_gridview);
        create_group_edittext=(EditText)findViewById(R.id.create_group_edittext);
        create_group_textview=(TextView) findViewById(R.id.create_group_textview);
        memberCheckbox=(CheckBox)findViewById(R.id.cb_member_inviter);
        create_group_more=(TextView)findViewById(R.id.create_group_more);
        create_group_countpeople=(EditText)findViewById(R.id.create_group_countpeople);

        create_group_back.setOnClickListener(this);
        create_group_add.setOnClickListener(this);
        create_group_textview.setOnClickListener(this);
        create_group_more.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.create_group_back:
                finish();
                break;
            // Sends the current name text, the cap text and list under the extras groupName, exist
            // and groupMaxMembers; the answer arrives in onActivityResult under request code 0.
            case R.id.create_group_add:
                //选取群成员图标
                startActivityForResult(
                        new Intent(this, GroupPickContactsActivityTwo.class).
                        putExtra("groupName",create_group_edittext.getText().toString()).putStringArrayListExtra("exist",list).putExtra("groupMaxMembers",create_group_countpeople.getText().toString())
                        ,0);
                break;
            case R.id.create_group_more:
                Intent intent=new Intent(this,ViewGroupMembers.class);
                intent.putStringArrayListExtra("listId",list);
                startActivity(intent);
                break;
            // Checks run in order: a null newmembers first, then a blank trimmed name, then the
            // cap. Each failure shows a toast and breaks out of the switch before any thread
            // starts.
            case R.id.create_group_textview:
               //创建群聊
                if (newmembers==null){
                    Toast.makeText(this, "请选择群成员", Toast.LENGTH_LONG).show();
                }else if("".equals(create_group_edittext.getText().toString().trim())){
                    Toast.makeText(this, "群名称不能为空", Toast.LENGTH_LONG).show();
                }else{
                    //创建式样
                    EMGroupManager.EMGroupOptions option=new EMGroupManager.EMGroupOptions();
                    // Ticked gives a private group where members can invite; unticked gives
                    // private owner-only invite, because isChecked() is false inside the else
                    // branch.
                    if (memberCheckbox.isChecked()){
                        option.style=memberCheckbox.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite:EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    }else{
                        option.style=memberCheckbox.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval:EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                    }
                    //创建群的人数
                    if ("".equals(create_group_countpeople.getText().toString())){
                        // An empty cap field means 2000, the largest cap the form accepts.
                        option.maxUsers = 2000;
                    }else{
                        // A typed cap above 2000 clears the field, shows a toast and breaks;
                        // parseInt throws NumberFormatException on text that is not a whole
                        // number.
                        if (Integer.parseInt(create_group_countpeople.getText().toString())>2000){
                            create_group_countpeople.setText("");
                            Toast.makeText(this, "群组人数的上限为2000", Toast.LENGTH_LONG).show();
                            break;
                        }else{
                            option.maxUsers = Integer.parseInt(create_group_countpeople.getText().toString());
                        }
                    }
                    // The cap must hold the picked members plus the creator. With 3 picked, a cap
                    // of 3 fails because 3 < 3+1, while a cap of 4 passes. An empty field skips
                    // this check and keeps 2000.
                    if (!"".equals(create_group_countpeople.getText().toString())&&Integer.parseInt(create_group_countpeople.getText().toString())<newmembers.length+1){
                        Toast.makeText(this, "群成员的人数超过上限", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The dialog stays up until the worker thread either finishes or fails; both
                    // of those paths dismiss it.
                    mDialog = ProgressDialogUtil.create(this,"群组拼命创建中，请稍等...");
                    mDialog.show();
                    //创建群聊
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure text is read before the call so the error runnable can
                            // show it; it is effectively final, which the anonymous class needs.
                            String st1 = getResources().getString(R.string.Failed_to_create_groups);
                            if (create_group_edittext.getText().toString() != null) {
                                // The creator's saved nickname, or an empty string if none was
                                // saved, goes into both the group description and the invite
                                // reason; the description also embeds the raw cap field text.
                                String nickName= SharedPreferencesUtil.getString(CreateGroupActivity.this,"nickName","");
                                // Copies newmembers element by element into a new array of the
                                // same length, which becomes the member list passed to
                                // createGroup.
                                String [] strings=new String [newmembers.length];
                                for (int i=0;i<newmembers.length;i++){
                                    strings[i]=newmembers[i];
                                }
                                try {
                                    // createGroup blocks, which is why it runs off the main
                                    // thread. If it throws a HyphenateException, the form stays
                                    // open and says the group was not created.
                                    EMClient.getInstance().groupManager().createGroup(create_group_edittext.getText().toString(), nickName + "邀请你加入" + create_group_countpeople.getText().toString() + "群聊", strings, nickName + "邀请你加入群聊", option);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.dismiss();
                                            Toast.makeText(CreateGroupActivity.this, st1, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    return;
                                }
                                //进入群组界面
                                Intent intent=new Intent(CreateGroupActivity.this,GroupsActivity.class);
                                // Reached only when createGroup returned without throwing: the
                                // group list opens, the dialog closes and this screen finishes,
                                // all called from the worker thread.
                                startActivity(intent);
                                mDialog.dismiss();
                                finish();
                            }
                        }
                    }).start();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; a cancelled picker leaves the earlier
        // selection untouched.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // A new result replaces the old selection rather than merging with it, so list is
                // emptied before the new ids are appended.
                if (newmembers != null) {
                    newmembers = null;
                    list.clear();
                }
                newmembers = data.getStringArrayExtra("newmembers");
                // An empty array hides the grid and brings back the standalone add icon; otherwise
                // the grid takes the icon's place.
                if (newmembers.length == 0) {
                    create_group_gridview.setVisibility(View.GONE);
                    create_group_add.setVisibility(View.VISIBLE);
                } else {
                    create_group_gridview.setVisibility(View.VISIBLE);
                    create_group_add.setVisibility(View.GONE);
                    for (int i=0;i<newmembers.length;i++){
                        list.add(newmembers[i]);
                    }
                    // A fresh adapter is built on each result, reading the same list instance that
                    // was just refilled.
                    GridAdapter gridAdapter=new GridAdapter(this,R.layout.creategroupadapter,list);
                    create_group_gridview.setAdapter(gridAdapter);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // On returning to this screen with at least one picked member, the create button's
        // background switches to the groupbackground drawable.
        if (newmembers!=null&&newmembers.length!=0){
            create_group_textview.setBackgroundResource(R.mipmap.groupbackground);
        }
        super.onRestart();
    }

    /**
     * Shows the picked members as avatar cells followed by one add cell that relaunches the
     * picker. It reads the activity's list and can reveal the activity's "more" label.
     */
    public class GridAdapter extends ArrayAdapter<String> {
        private int res;
        public boolean isInDeleteMode;
        /**
         * Holds the same list passed to super, so size checks here match the adapter's own item
         * count.
         */
        private ArrayList<String> objects;

        public GridAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.objects=objects;
            res = textViewResourceId;
            isInDeleteMode = false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates a cell and caches its child views only when no recycled view is given;
            // recycled views reuse the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last position is always the add cell. With 3 members, getCount is 4: positions 0
            // to 2 are members and 3 is the add cell. With 9 or more members, getCount is 10, so
            // positions 0 to 8 show the first nine members and position 9 is the add cell.
            if (position == getCount() - 1) {
                holder.textView.setText("");
                holder.imageView.setImageResource(R.mipmap.addgrouppeople);

                // Launches the picker exactly as the add icon does, so its result goes through the
                // same onActivityResult path.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            startActivityForResult(new Intent(CreateGroupActivity.this, GroupPickContactsActivityTwo.class).putExtra("groupName",create_group_edittext.getText().toString()).putStringArrayListExtra("exist",list).putExtra("groupMaxMembers",create_group_countpeople.getText().toString()), 0);
                                                        }
                                                    }
                );

            } else {
                String username = getItem(position);
                // Resets visibility on every bind because the cell may be a recycled view.
                convertView.setVisibility(View.VISIBLE);
                // Fills the avatar and name for this username through EaseUserUtils.
                EaseUserUtils.setUserMessage(getContext(),username,holder.imageView,holder.textView);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Beyond counting, this also makes the "more" label visible once there are 9 or more
            // members. No code here hides it again.
            if (objects.size()>=9){
                create_group_more.setVisibility(View.VISIBLE);
                return 10;
            }else{
                return super.getCount() + 1;
            }
        }
    }


    /**
     * Holds the child views looked up once when a cell is inflated, so rebinding skips
     * findViewById.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView badgeDeleteView;
    }
}
