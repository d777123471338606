/*
 * Lists point records, each an IntegralBean, in a ListView, with one row per record showing the
 * point amount, a dated line and a description. Inflated rows are reused through a Holder held in
 * the view tag. The list arrives through the constructor, and a null list shows as empty.
 */
package com.lanlalor.variousprivilege.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.IntegralBean;
import com.lanlalor.variousprivilege.bean.OnRecyclerItemListener;

import java.util.ArrayList;

public class MineIntegralAdapter extends BaseAdapter {
    private Context mContext;
    private OnRecyclerItemListener mOnRecyclerItemListener;
    private ArrayList<IntegralBean> integralBeanArrayList;

    public MineIntegralAdapter(ArrayList<IntegralBean> integralBeanArrayList) {
        this.integralBeanArrayList = integralBeanArrayList;
    }

    @Override
    public int getCount() {
        return integralBeanArrayList == null ? 0 : integralBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself; the position must be below getCount, so this is never reached
        // while the list is null.
        return integralBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflation takes its context from the parent, so the adapter needs none of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_integral_item_layout, null);
            holder.time_text = convertView.findViewById(R.id.time_text);
            holder.integral_num_text = convertView.findViewById(R.id.integral_num_text);
            holder.status_text = convertView.findViewById(R.id.status_text);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        IntegralBean i = integralBeanArrayList.get(position);
        holder.integral_num_text.setText(i.getPoint());
        // The time text follows the 日期： label exactly as the bean returns it, with no date
        // formatting.
        holder.time_text.setText("日期：" + i.getTime());
        holder.status_text.setText(i.getDesc());

        return convertView;
    }

    private class Holder {
        private TextView integral_num_text, time_text, status_text;
    }
}
