/*
 * Lists review beans, showing a category label derived from the star value, the star value itself,
 * the time and the content. Nothing is passed to the constructor. The list arrives through
 * setList, and getCount treats null as empty, so nothing shows until a list is set. Rows are
 * recycled through a Holder kept in the row's tag.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;

import java.util.ArrayList;

public class ShoppingReviewAdapter extends BaseAdapter {

    private ArrayList<FoodCommentsBean> list;

    public ArrayList<FoodCommentsBean> getList() {
        return list;
    }

    public void setList(ArrayList<FoodCommentsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FoodCommentsBean getItem(int i) {
        // Returns the review bean itself, so callers get the comment directly rather than a
        // position.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shopping_review_item_layout, null);
            holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
            holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        FoodCommentsBean c = list.get(i);
        // A star value of "5" is labelled a good review, "2" to "4" neutral, and "1" bad. Any
        // other value leaves the label unchanged. A null star throws, because equals is called on
        // it.
        if (c.getStar().equals("5")) {
            holder.type_text.setText("好评");
        } else if (c.getStar().equals("2") || c.getStar().equals("3") || c.getStar().equals("4")) {
            holder.type_text.setText("中评");
        } else if (c.getStar().equals("1")) {
            holder.type_text.setText("差评");
        }

        // The raw star string is shown as the score, whichever label was chosen.
        holder.score_text.setText(c.getStar());
        holder.time_text.setText(c.getAdd_time());
        holder.content_text.setText(c.getContent());
        return convertView;
    }

    private class Holder {
        private TextView type_text, score_text, time_text, content_text;
    }
}
