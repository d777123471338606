/*
 * Backs a ListView of saved shopping malls held as MallsBean objects, inflating rows once and
 * reusing them through a Holder kept in the view's tag. The list comes in through the constructor
 * and getCount reads its size directly, so it must not be null. Each bind fills the brand name,
 * category, a bracketed distance and rating line and the lowest discount, then loads the brand
 * logo through Glide from the server host. Row body and delete area share one click listener and
 * carry the mall bean as their tag.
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
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class MineCollectShoppingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MallsBean> mallsList;
    private View.OnClickListener onClickListener;

    public MineCollectShoppingAdapter(Context context, View.OnClickListener onClickListener, ArrayList<MallsBean> mallsList) {
        this.context = context;
        this.mallsList = mallsList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows; the list itself must be non-null.
        return mallsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position; the mall itself is read from the clicked view's tag.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_collect_class_shopping_item_layout, null);
            holder.item_img = convertView.findViewById(R.id.item_img);
            holder.name_text = convertView.findViewById(R.id.name_text);
            holder.distance_text = convertView.findViewById(R.id.distance_text);
            holder.discount_num_text = convertView.findViewById(R.id.discount_num_text);
            holder.delete_rl = convertView.findViewById(R.id.delete_rl);
            holder.item_rl = convertView.findViewById(R.id.item_rl);
            holder.class_text = convertView.findViewById(R.id.class_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every text field is trimmed before display, so each of these getters must return
        // non-null text or the trim call throws.
        if (mallsList != null) {
            holder.name_text.setText(mallsList.get(position).getBrand_name().trim());
            holder.class_text.setText(mallsList.get(position).getCatname().trim());
            // For a comment of 4.5 the line ends with [评：4.5分], and the distance part comes from
            // MobileUtils.getKM applied to the trimmed district.
            holder.distance_text.setText("[距：" + MobileUtils.getKM(mallsList.get(position).getDistrict().trim()) + "km] [评："
                    + mallsList.get(position).getComment().trim() + "分]");
            holder.discount_num_text.setText(mallsList.get(position).getFloor_discount().trim());
            // The logo loads a tenth-size thumbnail first and centre-crops into the image view,
            // with img_no shown while loading and on failure.
            Glide.with(context).load("http://www.app-host.example" + mallsList.get(position).getBrand_logo())
                    .centerCrop()
                    .placeholder(R.mipmap.img_no).error(R.mipmap.img_no)
                    .thumbnail(0.1f)
                    .into(holder.item_img);
        }

        // Tags and listeners are set on every bind, outside the null check, so a recycled row
        // always points at the mall now in that position.
        holder.delete_rl.setTag(mallsList.get(position));
        holder.delete_rl.setOnClickListener(onClickListener);
        holder.item_rl.setTag(mallsList.get(position));
        holder.item_rl.setOnClickListener(onClickListener);

        return convertView;
    }

    private class Holder {
        private ImageView item_img;
        private TextView name_text, discount_num_text, class_text, distance_text;
        private RelativeLayout delete_rl, item_rl;
    }
}
