/*
 * Shows one row per order bean, with the order name, total amount, goods count, time, and a status
 * label whose text and background depend on the status code. Rows are recycled through a Holder
 * kept in the row's tag. The inflater takes the parent's context, so the constructor needs only
 * the list. getItem returns the bean itself rather than the position.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.OrderBean;

import java.util.ArrayList;

public class ShoppingOrderAdapter extends BaseAdapter {

    private ArrayList<OrderBean> List;

    public ShoppingOrderAdapter(ArrayList<OrderBean> list) {
        List = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return List == null ? 0 : List.size();
    }

    public Object getItem(int i) {
        // Returns the order bean, so a click handler can use it without a separate lookup.
        return List.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ShoppingOrderAdapter.Holder holder;
        if (convertView == null) {
            holder = new ShoppingOrderAdapter.Holder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shopping_order_item_layout, null);
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
            holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
            holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            holder.class_text = (TextView) convertView.findViewById(R.id.class_text);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingOrderAdapter.Holder) convertView.getTag();
        }
        OrderBean o = List.get(i);
        holder.name_text.setText(o.getFullname());
        holder.money_text.setText("￥" + o.getGoods_amount());
        holder.class_text.setText("共计" + o.getGoods_number() + "件商品");
        holder.time_text.setText("订单时间: " + o.getAdd_time());
        // Codes "0", "1", "-1", "9", "2" and "3" each map to a label and a background; "2" and "3"
        // use literal text, the others string resources. Any other code sets neither the label nor
        // the background. A null status throws, because equals is called on it.
        if (o.getStatus().equals("0")) {
            holder.state_text.setText(R.string.order_status6);
            holder.state_text.setBackgroundResource(R.drawable.bg_red_corners);
        } else if (o.getStatus().equals("1")) {
            holder.state_text.setText(R.string.order_status7);
            holder.state_text.setBackgroundResource(R.drawable.bg_food_corners);
        } else if (o.getStatus().equals("-1")) {
            holder.state_text.setText(R.string.order_status2);
            holder.state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
        } else if (o.getStatus().equals("9")) {
            holder.state_text.setText(R.string.order_status5);
            holder.state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
        } else if (o.getStatus().equals("2")) {
            holder.state_text.setText("换货中");
            holder.state_text.setBackgroundResource(R.drawable.bg_food_corners);
        } else if (o.getStatus().equals("3")) {
            holder.state_text.setText("退款中");
            holder.state_text.setBackgroundResource(R.drawable.bg_food_corners);
        }

        return convertView;
    }

    /**
     * Holds the five TextViews, looked up once when a row is inflated.
     */
    private class Holder {
        private TextView state_text, name_text, money_text, time_text, class_text;
    }
}
