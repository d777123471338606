/*
 * Lists saved hotels in a ListView, filling each row from a Hotel bean and reusing inflated rows
 * through a Holder. It keeps no Context of its own; inflation and Glide both take the context from
 * the parent ViewGroup. The star level fills a RatingBar, distance and rating are joined into one
 * bracketed line built only from the parts that are present, and the floor price is shown as
 * given. Row body and delete area share the constructor's click listener and both carry the Hotel
 * as their tag.
 */
package com.lanlalor.variousprivilege.adapter.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class MineCollectHotelAdapter extends BaseAdapter {
    private ArrayList<Hotel> list;
    private View.OnClickListener clickListener;

    public MineCollectHotelAdapter(ArrayList<Hotel> list, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no row is ever requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Hotel itself; the position must lie within getCount.
        return list.get(position);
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_collect_class_hotel_item_layout, null);
            holder.item_img = convertView.findViewById(R.id.item_img);
            holder.name_text = convertView.findViewById(R.id.name_text);
            holder.allEvaBar = convertView.findViewById(R.id.allEvaBar);
            holder.money_text = convertView.findViewById(R.id.money_text);
            holder.distance_text = convertView.findViewById(R.id.distance_text);
            holder.delete_rl = convertView.findViewById(R.id.delete_rl);
            holder.item_rl = convertView.findViewById(R.id.item_rl);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Hotel h = list.get(position);
        holder.name_text.setText(h.getFullname());
        // The star level is parsed as a whole number for setProgress, so text 4 sets progress 4,
        // while text that is not an integer throws NumberFormatException.
        if (!TextUtils.isEmpty(h.getStar_level())) {
            holder.allEvaBar.setProgress(Integer.parseInt(h.getStar_level()));
        }
        // Each part is added only when its field is non-empty: with both set the text holds the
        // distance bracket then [评：4.5分] for a comment of 4.5, with only the comment it holds just
        // that bracket, and with neither it stays empty.
        String distance = "";
        if (!TextUtils.isEmpty(h.getDistance())) {
            distance = "[距：" + MobileUtils.getKM(h.getDistance()) + "km] ";
        }
        if (!TextUtils.isEmpty(h.getComment())) {
            distance += "[评：" + h.getComment() + "分]";
        }
        holder.distance_text.setText(distance);
        holder.money_text.setText(h.getFloor_price());
        // thumbnail(0.1f) shows a copy at a tenth of full size first, override(300, 300) decodes
        // the image at 300 by 300 pixels, and crossFade animates the swap from the placeholder.
        Glide.with(parent.getContext()).load("http://www.app-host.example" + h.getImg())
                .centerCrop()
                .placeholder(R.mipmap.img_no).error(R.mipmap.img_no)
                .thumbnail(0.1f)
                .override(300, 300)
                .crossFade()
                .into(holder.item_img);

        // Tags are reset on every bind so a recycled row reports the hotel it now shows, not the
        // one it held before.
        holder.item_rl.setTag(h);
        holder.item_rl.setOnClickListener(clickListener);
        holder.delete_rl.setTag(h);
        holder.delete_rl.setOnClickListener(clickListener);
        return convertView;
    }

    private class Holder {
        private ImageView item_img;
        private TextView name_text, money_text, distance_text;
        private RatingBar allEvaBar;
        private RelativeLayout delete_rl, item_rl;
    }

}
