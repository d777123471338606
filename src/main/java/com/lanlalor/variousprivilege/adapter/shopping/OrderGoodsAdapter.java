/*
 * Rows of an order's goods list built from ShoppingCartBean. getView reuses a row's cached Holder
 * when it can, then fills in the name, the joined spec values, the member price, the quantity and
 * an image. The list passed to the constructor is shown directly, so changes the caller makes to
 * it appear once the list view is refreshed.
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
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.ShoppingCartBean;

import java.util.ArrayList;

/*订单商品清单的适配器*/
public class OrderGoodsAdapter extends BaseAdapter {
	/**
	 * A null list means no rows.
	 */
	private ArrayList<ShoppingCartBean> list;

	public OrderGoodsAdapter(ArrayList<ShoppingCartBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the bean itself, so click handlers can read it from the AdapterView.
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its four text views and image are cached in a Holder stored as
		// the tag. Later binds of that view skip the lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_goods_item_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.class_text = (TextView) convertView.findViewById(R.id.class_text);
			holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
			holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShoppingCartBean bean = list.get(i);
		holder.name_text.setText(bean.getSiName());
		// 规格参数，只拼接有值的
		String parameter = "";
		// Each spec value is added only when non-empty, followed by a space, except the third.
		if (!TextUtils.isEmpty(bean.getParameter1())) {
			parameter += bean.getParameter1() + " ";
		}
		if (!TextUtils.isEmpty(bean.getParameter2())) {
			parameter += bean.getParameter2() + " ";
		}
		if (!TextUtils.isEmpty(bean.getParameter3())) {
			parameter += bean.getParameter3();
		}
		// Specs "Red", "" and "XL" give "Red XL". Specs "Red", "" and "" give "Red " before trim
		// and "Red" after it.
		holder.class_text.setText(parameter.trim());
		// The member price string is shown after the yuan sign unformatted; a null price prints as
		// "￥ null".
		holder.price_text.setText("￥ " + bean.getMemberPrice());
		// A null or empty amount shows "x1".
		holder.num_text.setText("x" + (TextUtils.isEmpty(bean.getAmount()) ? "1" : bean.getAmount()));
		// 没有图片时（如立即购买）直接显示默认图
		if (TextUtils.isEmpty(bean.getLogo())) {
			// Setting the default image directly also replaces whatever image a recycled row was
			// showing.
			holder.item_img.setImageResource(R.mipmap.img_no);
		} else {
			// Uses the parent's context, since this adapter holds none of its own.
			Glide.with(parent.getContext()).load("http://www.shop.example" + bean.getLogo()).centerCrop()
					.placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).into(holder.item_img);
		}
		return convertView;
	}

	class Holder {
		TextView name_text, class_text, price_text, num_text;
		ImageView item_img;
	}
}
