/*
 * Shows the user's delivery addresses, each an AddressInfoBean, in a ListView whose rows are
 * inflated once and reused through a Holder. Each row has three tap targets: edit, delete and the
 * left selection area. All three are routed to the one listener passed in and carry the address
 * bean as their tag, and the delete view also carries the row position under the
 * address_del_position key so the listener can remove that entry by index. The default address is
 * marked by selecting the left area and showing the chosen label.
 */
package com.lanlalor.variousprivilege.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.AddressInfoBean;

import java.util.ArrayList;

public class MineGoodsAddressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddressInfoBean> list;
    private View.OnClickListener onClickListener;

    public MineGoodsAddressAdapter(Context context, View.OnClickListener onClickListener, ArrayList<AddressInfoBean> list) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position; handlers take the address from the view tags instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_goods_address_item_layout, null);
            holder.name_text = convertView.findViewById(R.id.name_text);
            holder.phone_text = convertView.findViewById(R.id.phone_text);
            holder.address_text = convertView.findViewById(R.id.address_text);
            holder.address_details_text = convertView.findViewById(R.id.address_details_text);
            holder.edit_text = convertView.findViewById(R.id.edit_text);
            holder.delete_text = convertView.findViewById(R.id.delete_text);
            holder.left_rl = convertView.findViewById(R.id.left_rl);
            holder.choose_item_text = convertView.findViewById(R.id.choose_item_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Listeners and tags are set on every bind rather than only at inflation, because a
        // recycled row must point at the address now in its position.
        holder.edit_text.setOnClickListener(onClickListener);
        holder.delete_text.setOnClickListener(onClickListener);
        holder.left_rl.setOnClickListener(onClickListener);

        AddressInfoBean bean = list.get(position);
        holder.edit_text.setTag(bean);
        holder.delete_text.setTag(bean);
        // The keyed tag sits beside the plain tag, so the delete handler can read both the bean
        // and its index without one overwriting the other.
        holder.delete_text.setTag(R.id.address_del_position, position);
        holder.left_rl.setTag(bean);
        holder.name_text.setText(bean.getAddressee());
        holder.phone_text.setText(bean.getMobile());
        holder.address_text.setText(bean.getRegion());
        holder.address_details_text.setText(bean.getDetailed_location());
        // Only the exact string 1 marks the default, and any other value such as 0 takes the else
        // branch. Both branches set selection and visibility, so a recycled row never keeps the
        // default mark of an earlier address.
        if (bean.getIsDefault().equals("1")) {
            holder.left_rl.setSelected(true);
            holder.choose_item_text.setVisibility(View.VISIBLE);
        } else {
            holder.left_rl.setSelected(false);
            holder.choose_item_text.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class Holder {
        private TextView name_text, phone_text, address_text, address_details_text, edit_text, delete_text, choose_item_text;
        private RelativeLayout left_rl;
    }
}
