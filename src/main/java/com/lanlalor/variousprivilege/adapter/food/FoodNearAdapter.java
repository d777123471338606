/*
 * Binds nearby restaurants to list rows showing a name, the cuisine ids, a line with distance and
 * rating, and a remote image. The list comes from setlist. getView reuses a row passed in as
 * convertView by reading the Holder stored in its tag, and inflates a new row only when none is
 * given. The distance part of the text line is left out when the restaurant has no usable district
 * value.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class FoodNearAdapter extends BaseAdapter {
    private ArrayList<RestsBean> arrayList = null;
    private Context mContext;

    /**
     * The context is kept for inflating rows and for Glide image loads.
     */
    public FoodNearAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Sets the list without notifying observers, so the caller must refresh the list view
     * afterwards.
     */
    public void setlist(ArrayList<RestsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reaches the unguarded arrayList.size()
        // below.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A recycled row already holds its views in its tag, which saves repeating the
        // findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.food_near_item_layout, null);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.class_text = (TextView) convertView.findViewById(R.id.class_text);
            holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Binding runs only when the list has entries; with an empty list the row is returned
        // unbound.
        if (arrayList.size() > 0) {
            holder.class_text.setText(arrayList.get(position).getCuisineids());
            holder.name_text.setText("" + arrayList.get(position).getFullname());

            String distance = "";

            // The district field is read as the distance. Empty or "0" leaves the segment out, so
            // "0" gives text that starts straight with the rating bracket.
            if (!TextUtils.isEmpty(arrayList.get(position).getDistrict())
                    && !
                    arrayList.get(position).getDistrict().equals("0")) {
                // The trailing space separates the distance bracket from the rating bracket
                // appended below.
                distance = distance + "[距：" + MobileUtils.getKM(arrayList.get(position).getDistrict()) + "km] ";
            }

            holder.distance_text.setText(distance + "[评:" + arrayList.get(position).getComment() + "分]");

            // Glide is called only for a non-null, non-empty path, and the path is appended to a
            // fixed host prefix.
            if (arrayList.get(position).getImg() != null
                    && arrayList.get(position).getImg().length() > 0) {
                Glide.with(mContext)
                        .load("http://www.vendor.example" + arrayList.get(position).getImg())
                        .centerCrop()
                        .placeholder(R.mipmap.img_no)
                        .error(R.mipmap.img_no)
                        .into(holder.item_img);
            }
        }
        return convertView;
    }

    /**
     * Holds the four row views so a recycled row can be bound without looking them up again.
     */
    class Holder {
        private ImageView item_img;
        private TextView name_text;
        private TextView class_text;
        private TextView distance_text;

    }

}
