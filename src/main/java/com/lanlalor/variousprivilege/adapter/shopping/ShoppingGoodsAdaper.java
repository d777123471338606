/*
 * Product list adapter over ProdInfoBean. getView inflates a row or recycles one, caches its four
 * text views and image in a Holder tag, and then writes the name, member price, market price, an
 * optional discount tag and the image loaded with Glide. The list passed to the constructor is
 * used directly, and a null list shows no rows.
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

/*商品列表的适配器*/
public class ShoppingGoodsAdaper extends BaseAdapter {
	/**
	 * Used both for inflation and for Glide.
	 */
	private Context context;
	private ArrayList<ProdInfoBean> list;

	public ShoppingGoodsAdaper(Context context, ArrayList<ProdInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the bean at i.
		return list.get(i);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shoppings_goods_item_layout, null);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
			holder.discount_text = (TextView) convertView.findViewById(R.id.discount_text);
			holder.before_text = (TextView) convertView.findViewById(R.id.before_text);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ProdInfoBean prodBean = list.get(i);
		holder.name_text.setText(prodBean.getSiName());
		holder.price_text.setText("￥" + prodBean.getMemberPrice());
		// The view called discount_text receives the original-price line, and before_text receives
		// the discount tag.
		holder.discount_text.setText("原价：￥" + prodBean.getMarketPrice());
		// 没有折扣时不显示
		if (TextUtils.isEmpty(prodBean.getDiscount())) {
			// Clearing with "" stops a recycled row from showing the previous product's discount.
			// A discount of "8.5" shows "[8.5折]".
			holder.before_text.setText("");
		} else {
			holder.before_text.setText("[" + prodBean.getDiscount() + "折]");
		}
		// Same placeholder and error image as the other adapters, but with no thumbnail pass.
		Glide.with(context).load("http://www.shop.example" + prodBean.getImg()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).into(holder.item_img);
		return convertView;
	}

	class Holder {
		TextView name_text, price_text, discount_text, before_text;
		ImageView item_img;
	}
}
