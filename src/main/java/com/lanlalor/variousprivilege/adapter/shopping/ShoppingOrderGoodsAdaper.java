/*
 * Shows the goods of an order, one row per product bean, with name, member price, market price, a
 * discount label and an image. Rows are recycled through a Holder kept in the row's tag. Each
 * row's review control gets the caller's click listener and the product bean as its tag, so the
 * caller can tell which product was picked. The discount label uses the bean's own discount when
 * one is present, and otherwise derives it from the two prices.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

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
import com.lanlalor.variousprivilege.bean.ProdInfoBean;

import java.util.ArrayList;

/*适配器*/
public class ShoppingOrderGoodsAdaper extends BaseAdapter {
    private Context context;
    private View.OnClickListener mOnClickListener;
    private ArrayList<ProdInfoBean> list;

    public ShoppingOrderGoodsAdaper(Context context, ArrayList<ProdInfoBean> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; the bean is reached through the review control's
        // tag.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppings_ordergoods_item_layout, null);
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
            holder.discount_text = (TextView) convertView.findViewById(R.id.discount_text);
            holder.before_text = (TextView) convertView.findViewById(R.id.before_text);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.go_review_text = (TextView) convertView.findViewById(R.id.go_review_text);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        ProdInfoBean prodBean = list.get(i);
        // The tag and listener are reset on every bind, so a recycled row reports its current
        // product, not the one it showed before.
        holder.go_review_text.setTag(prodBean);
        holder.go_review_text.setOnClickListener(mOnClickListener);
        holder.name_text.setText(prodBean.getSiName());
        holder.price_text.setText(prodBean.getMemberPrice());
        holder.discount_text.setText("原价：￥" + prodBean.getMarketPrice());
        // With no discount given, it is derived from integer prices as member*10/market, e.g. 80
        // and 100 give 800/100 = 8, shown as "[8折]". The result is truncated, prices may have
        // decimals, and a market price of 0 leaves the discount blank.
        if (TextUtils.isEmpty(prodBean.getDiscount())) {
            // Reached only when no discount is given; parseDouble throws NumberFormatException on
            // a non-numeric price and NullPointerException on null.
            double marketPrice = Double.parseDouble(prodBean.getMarketPrice());
            if (marketPrice == 0) {
                holder.before_text.setText("");
            } else {
                // For example, a member price of 85.5 and a market price of 100 give 855 / 100 =
                // 8.55, which the cast turns into 8.
                int Discout = (int) (Double.parseDouble(prodBean.getMemberPrice()) * 10 / marketPrice);
                holder.before_text.setText("[" + Discout + "折]");
            }
        } else {
            holder.before_text.setText("[" + prodBean.getDiscount() + "折]");
        }

        // The image path is appended to a fixed host, with the same drawable used as placeholder
        // and error image.
        Glide.with(context).load("http://www.shop.example" + prodBean.getImg()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).into(holder.item_img);
        return convertView;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    class Holder {
        TextView name_text, price_text, discount_text, before_text, go_review_text, class_text;
        ImageView item_img;
    }
}
