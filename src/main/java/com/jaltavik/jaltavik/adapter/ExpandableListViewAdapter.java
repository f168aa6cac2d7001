/*
 * Drives a two-level shopping cart list: each group is a shop row, and its goods come from the
 * children map under that shop's id. Every group and child view is inflated anew and restored from
 * the beans' choosed flags, counts and prices. Checkbox taps go to CheckInterface, and plus, minus
 * and delete go to ModifyCountInterface, so both must be set through their setters before the list
 * is tapped, since the listeners call them without a null check. Taps on a shop name or goods
 * image open the shop or goods page by id.
 */
package com.jaltavik.jaltavik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsDetailsActivity;
import com.jaltavik.jaltavik.activity.IntoGoodShopActivity;
import com.jaltavik.jaltavik.bean.GetShoppingCartBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;
import java.util.Map;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GetShoppingCartBean.DatasBean.RowsBean> groups;
    /**
     * Goods lists keyed by shop id; every group's shop id needs an entry, because getChildrenCount
     * and getChild call methods on the looked-up list directly.
     */
    private Map<String, List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>> children;
    private ExpandableListViewAdapter.CheckInterface checkInterface;
    private ExpandableListViewAdapter.ModifyCountInterface modifyCountInterface;
    /**
     * Overwritten by each getChildView call, so it only holds the most recently bound goods;
     * listeners use a per-row copy instead.
     */
    private GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean goodsInfo;
    public void setCheckInterface(ExpandableListViewAdapter.CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ExpandableListViewAdapter.ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Stores the given list and map references as they are, so changes the caller makes to them
     * show up on the next refresh.
     */
    public ExpandableListViewAdapter(List<GetShoppingCartBean.DatasBean.RowsBean> groups, Map<String, List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found through the group's shop id, not its position, so the map's order
        // does not matter.
        String groupId = groups.get(groupPosition).getShopId();

        return children.get(groupId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> childs = children.get(groups.get(groupPosition).getShopId());

        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when goods or shops are removed, so they are
        // reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh layout is inflated each time, so no state carries
        // over from a reused view.
        View v = View.inflate(context, R.layout.shopping_car_adapter, null);
        TextView sca_shopping_name = (TextView) v.findViewById(R.id.sca_shopping_name);
        final CheckBox sca_grey_cb = (CheckBox) v.findViewById(R.id.sca_grey_cb);
        sca_shopping_name.setText(groups.get(groupPosition).getShopName());
        // The listener is attached before setChecked runs below; an OnClickListener fires only on
        // a user tap, so restoring the saved state never calls checkGroup.
        sca_grey_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the callback, so the receiver already sees the new
                // choosed value for this shop.
                groups.get(groupPosition).setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());
            }
        });
        sca_grey_cb.setChecked(groups.get(groupPosition).isChoosed());

        sca_shopping_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntoGoodShopActivity.class);
                intent.putExtra("shopId", groups.get(groupPosition).getShopId());
                context.startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.shopping_erji_adapter, null);
        final TextView seja_num = (TextView) view.findViewById(R.id.seja_num);
        TextView seja_price = (TextView) view.findViewById(R.id.seja_price);
        ImageView seja_image = (ImageView) view.findViewById(R.id.seja_image);
        final ImageView seja_delete = (ImageView) view.findViewById(R.id.seja_delete);
        ImageView seja_add = (ImageView) view.findViewById(R.id.seja_add);
        final CheckBox seja_cb = (CheckBox) view.findViewById(R.id.seja_cb);
        ImageView seja_blackrubbish = (ImageView) view.findViewById(R.id.seja_blackrubbish);
        final TextView seja_shopname = (TextView) view.findViewById(R.id.seja_shopname);
        final TextView seja_shopattributes = (TextView) view.findViewById(R.id.seja_shopattributes);
        View seja_view = view.findViewById(R.id.seja_view);
        View seja_view1 = view.findViewById(R.id.seja_view1);
        goodsInfo = (GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean) getChild(groupPosition, childPosition);
        // 监听里使用本行对应的商品，而不是最后绑定的那个
        final GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean childGoods = goodsInfo;
        seja_num.setText(goodsInfo.getGoodsNum() + "");
        seja_price.setText("¥ " + goodsInfo.getPrice());
        seja_shopname.setText(goodsInfo.getGoodsName());
        seja_shopattributes.setText(goodsInfo.getAttributes());
        ImageLoadUtil.imageLoad_Glide(seja_image, UrlUtil.IMAGEPATH + goodsInfo.getBreviaryImg());

        seja_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childGoods.setChoosed(((CheckBox) v).isChecked());
                // Echoes the box's own state; the bean was set first, so checkChild sees the goods
                // already marked.
                seja_cb.setChecked(((CheckBox) v).isChecked());
                checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
            }
        });
        // Set after the listener for the same reason as the group box: restoring state does not
        // call checkChild.
        seja_cb.setChecked(goodsInfo.isChoosed());

        // 以下三个监听用于更改数量以及删除
        seja_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus and minus pass this row's count view and checked state along with the
                // positions, leaving the count change itself to the callback.
                modifyCountInterface.doIncrease(groupPosition, childPosition, seja_num, seja_cb.isChecked());
            }
        });
        seja_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, seja_num, seja_cb.isChecked());
            }
        });
        seja_blackrubbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a confirmation: the negative button only closes the dialog, and
                // only the positive button calls childDelete with the positions this row was bound
                // with.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("确定要删除这件商品吗？");
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyCountInterface.childDelete(groupPosition, childPosition);
                    }
                });
                alert.show();
            }
        });
        //点击图片，进入对应商品的详情
        seja_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // Uses the per-row copy, so the image opens this row's goods even after goodsInfo
                // has moved on to a later row.
                intent.putExtra("goodsId", childGoods.getGoodsId());
                context.startActivity(intent);
            }
        });

        // The last goods of a shop shows seja_view and the others show seja_view1; INVISIBLE keeps
        // the hidden view's space, so switching between them does not shift the row's layout.
        if (isLastChild) {
            seja_view.setVisibility(View.VISIBLE);
            seja_view1.setVisibility(View.INVISIBLE);

        } else {
            seja_view.setVisibility(View.INVISIBLE);
            seja_view1.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every goods row is selectable, so the list reports clicks on children.
        return true;
    }

    /**
     * 选择框接口
     */
    public interface CheckInterface {
        /**
         * 组元素的选中与反选
         *
         * @param isChecked true为选中
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子元素的选中与反选
         *
         * @param isChecked true为选中
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 删除加减接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param isChecked 子元素选中状态
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param isChecked 子元素选中状态
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删除子item
         */
        void childDelete(int groupPosition, int childPosition);
    }

}
