/*
 * Binds brand beans to single-text rows, reusing each row's TextView through a Holder kept in the
 * row's tag. The TextView is tagged with its bean so a click handler can read the brand back from
 * the view. The list can be replaced with setTwoList, and getCount reads the field on each call,
 * so the next refresh shows the new rows. Row 0 takes a highlight colour chosen by the type
 * string, and every other row is black.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;

import java.util.ArrayList;

public class ClassTwoAdaper extends BaseAdapter {

    private Context context;
    private ArrayList<BrandClassInfoBean> TwoList;
    private String type;

    public ClassTwoAdaper(Context context, ArrayList<BrandClassInfoBean> TwoList,String type) {
        this.context = context;
        this.TwoList = TwoList;
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called until a list is set.
        return TwoList == null ? 0 : TwoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<BrandClassInfoBean> getTwoList() {
        return TwoList;
    }

    public void setTwoList(ArrayList<BrandClassInfoBean> twoList) {
        TwoList = twoList;
    }

    class Holder {
        TextView class_name;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.buy_class_twoitem_layout, null);
            holder.class_name = (TextView) convertView
                    .findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each entry is dereferenced directly, so every element of the list must be a bean.
        final BrandClassInfoBean bean = TwoList.get(position);
        holder.class_name.setTag(bean);
        holder.class_name.setText(bean.getBrand_name());
        // Colour is set on every branch because rows are recycled; without the else, a reused view
        // that once showed row 0 would keep the highlight colour at a later position.
        if(position==0){
            if(type.equals("shop")){
                holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
            }else {
                holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_food));
            }
        }else {
            holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
        }
        return convertView;
    }
}
