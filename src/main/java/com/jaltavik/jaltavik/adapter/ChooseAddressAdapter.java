/*
 * Lists shipping addresses in a ListView and drives an edit mode shared with the hosting screen.
 * Row text comes from lists, while list holds per-row flags: boo puts rows into edit mode and
 * checked marks the chosen default. The screen's administration, success and choose_address_add
 * TextViews are passed in and toggled by listeners that getView installs on every call. temp
 * records which row's checkbox is checked, so a new check can clear the old one. Changes reach the
 * subclass through setDefault, through getId after a delete, and through setSuccess when editing
 * ends.
 */
package com.jaltavik.jaltavik.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.AddAddressActivity;
import com.jaltavik.jaltavik.bean.ChooseAddressAdministrationBean;
import com.jaltavik.jaltavik.bean.ChooseAddressBean;

import java.util.List;

/**
 * 选择收货地址的适配器
 */

public abstract class ChooseAddressAdapter extends BaseAdapter {
    Activity context;
    /**
     * These views belong to the hosting screen; every getView call replaces their click listeners,
     * so the handlers in use capture the position of the row bound last.
     */
    TextView administration, success,choose_address_add;
    List<ChooseAddressAdministrationBean> list;
    /**
     * Index of the row whose checkbox is checked, or -1 for none; it doubles as a view id because
     * each checkbox's id is set to its position.
     */
    private int temp = -1;//控制下标
    /**
     * The rows actually shown; getCount and all row text come from here, while list is indexed by
     * the same positions for its flags.
     */
    List<ChooseAddressBean.DatasBean.RowsBean> lists;
    /**
     * A field rather than a local, so click handlers that read it see the holder from the most
     * recent getView call.
     */
    private ViewHolder viewHolder;

    public ChooseAddressAdapter(Activity context, List<ChooseAddressAdministrationBean> list, TextView administration, TextView success, List<ChooseAddressBean.DatasBean.RowsBean> lists,TextView choose_address_add) {
        this.context = context;
        this.list = list;
        this.lists = lists;
        this.administration = administration;
        this.success = success;
        this.choose_address_add=choose_address_add;
    }
    @Override
    public int getCount() {
        return lists.size();
    }
    /**
     * No item object or stable id is offered; row data has to be read from lists directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Usual ListView recycling: a new row is inflated and its views cached in the tag, or a
        // recycled row's cached holder is reused.
        if (convertView == null) {
            view = View.inflate(context, R.layout.chooseaddressadapter, null);
            viewHolder = new ViewHolder();
            viewHolder.choose_address_adapter_morenaddress = (TextView) view.findViewById(R.id.choose_address_adapter_morenaddress);
            viewHolder.choose_address_adapter_morenaddress1 = (TextView) view.findViewById(R.id.choose_address_adapter_morenaddress1);
            viewHolder.choose_address_adapter_delete = (TextView) view.findViewById(R.id.choose_address_adapter_delete);
            viewHolder.choose_address_adapter_edit = (TextView) view.findViewById(R.id.choose_address_adapter_edit);
            viewHolder.choose_address_adapter_view = view.findViewById(R.id.choose_address_adapter_view);
            viewHolder.choose_address_adapter_person = (TextView) view.findViewById(R.id.choose_address_adapter_person);
            viewHolder.choose_address_adapter_tel = (TextView) view.findViewById(R.id.choose_address_adapter_tel);
            viewHolder.choose_address_adapter_address = (TextView) view.findViewById(R.id.choose_address_adapter_address);
            viewHolder.choose_address_adapter_cb = (CheckBox) view.findViewById(R.id.choose_address_adapter_cb);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.choose_address_adapter_person.setText("收货人：" + lists.get(position).getName());
        viewHolder.choose_address_adapter_tel.setText(lists.get(position).getPhone());
        viewHolder.choose_address_adapter_address.setText("收货地址：" + lists.get(position).getAddress());
        // An isDefault of "0" shows the default label; the checkbox handler below sends that same
        // "0" to setDefault for the chosen row.
        if ("0".equals(lists.get(position).getIsDefault())) {
            viewHolder.choose_address_adapter_morenaddress1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.choose_address_adapter_morenaddress1.setVisibility(View.GONE);
        }
        //点击管理进入编辑状态,显示添加按钮和完成按钮
        administration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the add button, sets edit flags and refreshes, then swaps the
                // administration button for success.
                choose_address_add.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(position).setBoo(true);
                    notifyDataSetChanged();
                }
                administration.setVisibility(View.GONE);
                success.setVisibility(View.VISIBLE);

            }
        });

        //点击完成退出编辑状态,重新显示管理按钮
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode by hiding the add button and calling setSuccess; the flags in
                // list are not changed here.
                choose_address_add.setVisibility(View.GONE);
                setSuccess();
                success.setVisibility(View.GONE);
                administration.setVisibility(View.VISIBLE);
            }
        });
        //编辑地址
        viewHolder.choose_address_adapter_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑地址
                Intent intent = new Intent(context, AddAddressActivity.class);

                // Opens AddAddressActivity in "editor" mode with every field of this row; the
                // address extra joins province, city and area with single spaces, as in "P C A".
                intent.putExtra("type", "editor");
                intent.putExtra("addressId", lists.get(position).getId());
                intent.putExtra("name", lists.get(position).getName());
                intent.putExtra("phone", lists.get(position).getPhone());
                intent.putExtra("address",lists.get(position).getProvinceName()+ " " + lists.get(position).getCityName()+ " " + lists.get(position).getAreaName());
                intent.putExtra("details", lists.get(position).getDetails());
                intent.putExtra("provinceId", lists.get(position).getProvinceId());
                intent.putExtra("provinceName", lists.get(position).getProvinceName());
                intent.putExtra("cityId", lists.get(position).getCityId());
                intent.putExtra("cityName", lists.get(position).getCityName());
                intent.putExtra("areaId", lists.get(position).getAreaId());
                intent.putExtra("areaName", lists.get(position).getAreaName());

                context.startActivity(intent);
            }
        });
        //点击选择框  设为 默认地址
        viewHolder.choose_address_adapter_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every checked flag, sets this row's flag, then reports the row's id with
                // "0" to setDefault.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                    notifyDataSetChanged();
                }
                list.get(position).setChecked(true);
                String addressId = lists.get(position).getId();
                notifyDataSetChanged();
                setDefault(addressId, "0");


            }
        });
        viewHolder.choose_address_adapter_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addressId = lists.get(position).getId();

                // The row is removed locally first and temp is shifted to follow it: with temp 3,
                // deleting row 1 makes it 2, deleting row 3 makes it -1, and deleting row 5 leaves
                // it at 3. Only lists loses the row; list keeps its entry.
                lists.remove(position);
                if (temp == position) {
                    temp = -1;
                } else if (temp > position) {
                    temp--;
                }
                viewHolder.choose_address_adapter_morenaddress1.setVisibility(View.GONE);
                notifyDataSetChanged();

                //回调被删除地址的id
                getId(addressId);
            }
        });


        // Any single flag in edit mode makes this row show its edit controls. They are set back to
        // GONE first, so a recycled view does not keep them from an earlier binding.
        viewHolder.choose_address_adapter_delete.setVisibility(View.GONE);
        viewHolder.choose_address_adapter_edit.setVisibility(View.GONE);
        viewHolder.choose_address_adapter_morenaddress.setVisibility(View.GONE);
        viewHolder.choose_address_adapter_view.setVisibility(View.GONE);
        viewHolder.choose_address_adapter_cb.setVisibility(View.GONE);
        // With an empty list, no row shows edit controls.
        for (int i = 0; i < list.size(); i++) {
            //判断是否是被编辑状态 在这id里面响应的控件设置gone和visible
            //默认地址textview和选择按钮控件设置 visiable
            if (list.get(i).isBoo()) {
                viewHolder.choose_address_adapter_delete.setVisibility(View.VISIBLE);
                viewHolder.choose_address_adapter_morenaddress1.setVisibility(View.GONE);
                viewHolder.choose_address_adapter_edit.setVisibility(View.VISIBLE);
                viewHolder.choose_address_adapter_morenaddress.setVisibility(View.VISIBLE);
                viewHolder.choose_address_adapter_view.setVisibility(View.VISIBLE);
                viewHolder.choose_address_adapter_cb.setVisibility(View.VISIBLE);
            }
        }
        // Ties the checkbox id to its position so the change listener can find the previously
        // checked checkbox through the activity's findViewById.
        viewHolder.choose_address_adapter_cb.setId(position);
        viewHolder.choose_address_adapter_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking does not reset temp; only a new check moves it. If the earlier
                // checkbox is off screen, findViewById returns null and nothing is unchecked.
                if (isChecked) {
                    if (temp != -1) {
                        CheckBox tempCheckBox = (CheckBox) context.findViewById(temp);
                        if (tempCheckBox != null)
                            tempCheckBox.setChecked(false);
                    }
                    temp = buttonView.getId();
                }

            }
        });


        //当页面刷新的时候 把是默认的id和控件 放到面上显示。
        if (position == temp) {
            viewHolder.choose_address_adapter_cb.setChecked(true);
            viewHolder.choose_address_adapter_morenaddress.setText("默认地址");
            viewHolder.choose_address_adapter_morenaddress.setTextColor(context.getResources().getColor(R.color.my_red));
        } else {
            viewHolder.choose_address_adapter_cb.setChecked(false);
            viewHolder.choose_address_adapter_morenaddress.setText("设为默认");
            viewHolder.choose_address_adapter_morenaddress.setTextColor(context.getResources().getColor(R.color.playground_tabs_normal));
        }

        return view;
    }


    /**
     * Hook receiving the chosen address id and the isDefault value to store for it.
     */
    public abstract void setDefault(String addressId, String isDefault);

    /**
     * Hook receiving the id of an address just removed from lists.
     */
    public abstract void getId(String addressId);

    /**
     * Hook run when the success button ends edit mode.
     */
    public abstract void setSuccess();

    /**
     * Row views cached in each row's tag by getView.
     */
    class ViewHolder {
        TextView choose_address_adapter_delete,
                choose_address_adapter_morenaddress,
                choose_address_adapter_edit,
                choose_address_adapter_person,
                choose_address_adapter_tel,
                choose_address_adapter_morenaddress1,
                choose_address_adapter_address;
        CheckBox choose_address_adapter_cb;
        View choose_address_adapter_view;
    }
}
