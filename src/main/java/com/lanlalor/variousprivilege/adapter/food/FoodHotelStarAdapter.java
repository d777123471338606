/*
 * Fills a list with hotel rows, each showing a name, a star rating bar, a line with distance and
 * comment score, a floor price and a remote image loaded with Glide. The hotels come from setList,
 * and the BaseActivity passed to the constructor is the context given to Glide. Each getView call
 * inflates a new row and binds every field from the hotel at that position.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class FoodHotelStarAdapter extends BaseAdapter {
    private ArrayList<Hotel> arrayList = null;
    private BaseActivity context = null;

    public void setList(ArrayList<Hotel> arrayList) {
        this.arrayList = arrayList;
    }

    public FoodHotelStarAdapter(BaseActivity context) {
        super();
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached for it.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Hotel, so callers look the hotel up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Holder holder = null;
        // 每次都重新创建条目视图
        if (true) {
            {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item_star_layout, null);
                holder.item_img = (ImageView) convertView
                        .findViewById(R.id.item_img);
                holder.name_text = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.allEvaBar = (RatingBar) convertView
                        .findViewById(R.id.allEvaBar);
                holder.distance_text = (TextView) convertView
                        .findViewById(R.id.distance_text);
                holder.money_text = (TextView) convertView
                        .findViewById(R.id.money_text);
                // Disabling the bar makes it display only, so a touch cannot change the stars
                // shown.
                holder.allEvaBar.setEnabled(false);
                convertView.setTag(holder);
            }
        } else {
            holder = (Holder) convertView.getTag();

        }
        holder.name_text.setText(arrayList.get(position).getFullname());
        // When star_level is empty, the step is skipped and the freshly inflated bar keeps its
        // layout default. A non-integer such as "4.5" makes parseInt throw.
        if (!TextUtils.isEmpty(arrayList.get(position).getStar_level())) {
            // Progress is set rather than rating, so how a value like "4" maps to stars depends on
            // the bar's max and star count in the layout.
            holder.allEvaBar.setProgress(Integer.parseInt(arrayList.get(position).getStar_level()));
        }
        // The distance goes through MobileUtils.getKM and is joined with the comment score in one
        // bracketed line; getDistance must suit getKM.
        holder.distance_text
                .setText("[距："
                        + MobileUtils.getKM(arrayList.get(position).getDistance())
                        + "km] [评：" + arrayList.get(position).getComment() + "分]");
        // The floor price is shown exactly as stored, with no formatting added.
        holder.money_text.setText(arrayList.get(position).getFloor_price());
        // The image path is appended to a fixed host prefix, and img_no is shown while loading and
        // on failure. thumbnail(0.1f) first shows a version at one tenth of the size.
        Glide.with(context)
                .load("http://www.vendor.example" + arrayList.get(position).getImg())
                .centerCrop()
                .placeholder(R.mipmap.img_no)
                .error(R.mipmap.img_no)
                .thumbnail(0.1f)
                .into(holder.item_img);
        return convertView;
    }

    private class Holder {
        private ImageView item_img;
        private TextView name_text;
        private RatingBar allEvaBar;
        private TextView distance_text;
        private TextView money_text;
    }

}
