/*
 * Lists nearby merchants from mall beans, showing a logo, brand name, category, an optional
 * distance, a rating and a floor discount. The list is supplied through setList after
 * construction, and getCount treats null as empty. The activity passed in is the context for
 * Glide, while the layout inflater uses the parent's context. Rows are recycled through a Holder
 * kept in the row's tag.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

/*附近商家的适配器*/
public class ShoppingsNearAdapter extends BaseAdapter {

    /**
     * Null until setList is called; getCount then reports zero rows.
     */
    private ArrayList<MallsBean> list;
    private BaseActivity context;

    public void setList(ArrayList<MallsBean> list) {
        this.list = list;
    }

    public ShoppingsNearAdapter(BaseActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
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
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shoppings_near_item_layout, null);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.class_text = (TextView) convertView.findViewById(R.id.class_text);
            holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
            holder.discount_num_text = (TextView) convertView.findViewById(R.id.discount_num_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (list != null) {
            // trim is called on each shown string field, so the brand name, category, comment and
            // floor discount must not be null.
            holder.name_text.setText(list.get(i).getBrand_name().trim());
            holder.class_text.setText(list.get(i).getCatname().trim());
            String distance = "";
            // The distance part is left out when the district value is empty or "0". Otherwise it
            // is passed to MobileUtils.getKM and wrapped in a bracket ending in "km] ".
            if (!TextUtils.isEmpty(list.get(i).getDistrict()) && !list.get(i).getDistrict().equals("0")) {
                distance = "[距：" + MobileUtils.getKM(list.get(i).getDistrict()) + "km] ";
            }
            // With no distance, the text begins with the space before the rating bracket.
            holder.distance_text.setText(distance + " [评：" + list.get(i).getComment().trim() + "分]");
            holder.discount_num_text.setText(list.get(i).getFloor_discount().trim());
            // Loads are tied to the activity given to the constructor; the logo path is appended
            // to a fixed host, and a 0.1-scale thumbnail loads first.
            Glide.with(context).load("http://www.shop.example" + list.get(i).getBrand_logo()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).into(holder.item_img);
        }
        return convertView;
    }

    private class Holder {
        private TextView class_text, distance_text, name_text, discount_num_text;
        private ImageView item_img;
    }
}
