/*
 * Feeds a ListView with saved restaurants held as RestsBean objects, inflating a row layout only
 * when no recycled view is offered and caching its child views in a Holder. The list arrives
 * through setList rather than the constructor, so the adapter reports no rows until it is set.
 * Each row's body and delete area both get the single click listener given at construction, and
 * both carry the row's bean as their tag so that listener can read which entry was tapped.
 */
package com.lanlalor.variousprivilege.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class MineCollectFoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RestsBean> list;
    private View.OnClickListener onClickListener;

    /**
     * Replaces the backing list without notifying the ListView, so the caller has to call
     * notifyDataSetChanged afterward for the rows to be redrawn.
     */
    public void setList(ArrayList<RestsBean> list) {
        this.list = list;
    }

    public MineCollectFoodAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setList runs.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean; handlers reach the bean through the tags set on the
        // row's views.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // Holder stored in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_collect_class_food_item_layout, null);
            holder.item_img = convertView.findViewById(R.id.item_img);
            holder.name_text = convertView.findViewById(R.id.name_text);
            holder.class_text = convertView.findViewById(R.id.class_text);
            holder.distance_text = convertView.findViewById(R.id.distance_text);
            holder.delete_rl = convertView.findViewById(R.id.delete_rl);
            holder.item_rl = convertView.findViewById(R.id.item_rl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.delete_rl.setOnClickListener(onClickListener);
        holder.item_rl.setOnClickListener(onClickListener);
        if (list != null && list.size() > 0) {
            holder.name_text.setText(list.get(position).getFullname().trim());
            holder.class_text.setText(list.get(position).getCuisineids().trim());
            // Builds a bracketed distance and rating line; a comment of 4.5 ends the text with
            // [评：4.5分], while the district value goes through MobileUtils.getKM first.
            holder.distance_text.setText("[距：" + MobileUtils.getKM(list.get(position).getDistrict()) + "km]" + "[评：" + list.get(position).getComment() + "分]");
            // A null or empty image path skips the Glide request entirely.
            if (list.get(position).getImg() != null && !(list.get(position).getImg().equals("")))
                Glide.with(context).load("http://www.app-host.example" + list.get(position).getImg())
                        .centerCrop()
                        .placeholder(R.mipmap.img_no).error(R.mipmap.img_no)
                        .into(holder.item_img);
            // Tags are rewritten on each bind so a recycled view points at the bean it now shows.
            holder.delete_rl.setTag(list.get(position));
            holder.item_rl.setTag(list.get(position));
        }
        return convertView;
    }

    private class Holder {
        private ImageView item_img;
        private TextView name_text, class_text, distance_text;
        private RelativeLayout delete_rl, item_rl;
    }
}
