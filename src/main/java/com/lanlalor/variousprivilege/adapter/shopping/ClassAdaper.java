/*
 * Binds first-level category beans to single-text rows, reusing each row's TextView through a
 * Holder kept in the row's tag. Each TextView carries its bean, or null, as a tag, so a click
 * handler can read the chosen category from the view. Row 0 gets a highlight colour chosen by the
 * type string, and every other row is black. The row whose position equals index is marked
 * selected. setIndex does not notify the list, so the new selection appears only after getView
 * runs again.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;

import java.util.ArrayList;

public class ClassAdaper extends BaseAdapter {

    private Context context;
    private ArrayList<GoodClassOneBean> OneList;
    private String type;
    /**
     * Position of the selected row; -1 matches no position, so no row starts selected.
     */
    private int index = -1;

    public ClassAdaper(Context context, ArrayList<GoodClassOneBean> OneList, String type) {
        this.context = context;
        this.OneList = OneList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return OneList == null ? 0 : OneList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    class Holder {
        TextView class_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_class_item_layout, null);
            holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null entry renders as the "all" label with no tag; the colour is set by position below.
        if (OneList.get(position) == null) {
            holder.class_name.setTag(null);
            holder.class_name.setText("全部");
        }
        else {
            GoodClassOneBean goods = OneList.get(position);
            holder.class_name.setTag(goods);
            holder.class_name.setText(goods.getCatname());
        }
    
        if(position==0){
            // type must not be null here, because equals is called on it; "shop" picks purple and
            // any other value picks the food colour.
            if(type.equals("shop")){
                holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
            }else {
                holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_food));
            }
        }else{
            holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
        }
        // Both branches set the state so a recycled row doesn't carry over the selection of the
        // position it showed before.
        if (position == index) {
            holder.class_name.setSelected(true);
        }else{
            holder.class_name.setSelected(false);
        }
        return convertView;
    }
}
