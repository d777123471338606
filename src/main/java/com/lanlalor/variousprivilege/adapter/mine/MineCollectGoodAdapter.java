/*
 * Binds saved products, held as ProdInfoBean objects, into ListView rows, reusing inflated rows
 * through a Holder kept in each view's tag. The product list is fixed at construction and is read
 * directly by getCount and getView, so it must not be null. Every row shows the member price, the
 * market price under an original-price label and the discount in brackets, then loads the product
 * image from the server host through Glide, with one placeholder used for both loading and
 * failure. The row body and its delete area share one click listener.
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
import com.lanlalor.variousprivilege.bean.ProdInfoBean;

import java.util.ArrayList;

public class MineCollectGoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProdInfoBean> List;
    private View.OnClickListener onClickListener;

    public MineCollectGoodAdapter(Context context, View.OnClickListener onClickListener, ArrayList<ProdInfoBean> List) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.List = List;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; an empty list simply yields no
        // rows.
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; the product object reaches handlers through the clicked
        // view's tag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflation and findViewById run only for a fresh row; a recycled convertView already
        // carries its Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_collect_class_good_item_layout, null);
            holder.item_img = convertView.findViewById(R.id.item_img);
            holder.name_text = convertView.findViewById(R.id.name_text);
            holder.class_text = convertView.findViewById(R.id.class_text);
            holder.price_text = convertView.findViewById(R.id.price_text);
            holder.discount_text = convertView.findViewById(R.id.discount_text);
            holder.before_text = convertView.findViewById(R.id.before_text);
            holder.delete_rl = convertView.findViewById(R.id.delete_rl);
            holder.item_rl = convertView.findViewById(R.id.item_rl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The row and its delete area share the listener; their tag holds the product so the
        // listener knows which one to open or remove.
        holder.delete_rl.setTag(List.get(position));
        holder.delete_rl.setOnClickListener(onClickListener);
        holder.item_rl.setTag(List.get(position));
        holder.item_rl.setOnClickListener(onClickListener);

        // The same bean fetched for the tags above is read once into a local here for the text
        // fields.
        ProdInfoBean prodBean = List.get(position);
        holder.name_text.setText(prodBean.getSiName());
        holder.class_text.setText(prodBean.getSiName());
        // The member price string is shown as the bean returns it, with no currency sign added.
        holder.price_text.setText(prodBean.getMemberPrice());
        holder.discount_text.setText("原价：￥" + prodBean.getMarketPrice());
        // A discount of 8 is shown as [8折]; the value is inserted as returned, without formatting.
        holder.before_text.setText("[" + prodBean.getDiscount() + "折]");
        // The image path is appended to the host with no empty check; placeholder and error both
        // use img_no, so a loading row and a failed one look the same.
        Glide.with(context).load("http://www.app-host.example" + prodBean.getImg())
                .centerCrop()
                .placeholder(R.mipmap.img_no).error(R.mipmap.img_no)
                .into(holder.item_img);
        return convertView;
    }

    private class Holder {
        private ImageView item_img;
        private TextView name_text, class_text, price_text, discount_text, before_text;
        private RelativeLayout delete_rl, item_rl;
    }
}
