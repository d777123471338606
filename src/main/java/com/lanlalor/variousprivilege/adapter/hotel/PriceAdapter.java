package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 酒店筛选-价格适配器
 * 
 */
public class PriceAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private int index = -1;// 选中的索引
	private String price = "";// 选中的价格

	public PriceAdapter(ArrayList<String> list) {
		this.list = list;
	}

	/**
	 * 按价格选中，同时清除按索引的选中
	 */
	public void setPrice(String price) {
		this.price = TextUtils.isEmpty(price) ? "" : price;
		this.index = -1;
	}

	/**
	 * 按索引选中，同时清除按价格的选中
	 */
	public void setIndex(int index) {
		this.index = index;
		this.price = "";
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_item, null);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			holder.item_text.setBackgroundResource(R.drawable.btn_price_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (position == index || price.equals(list.get(position))) {
			holder.item_text.setSelected(true);
		} else {
			holder.item_text.setSelected(false);
		}
		holder.item_text.setText(list.get(position));
		return convertView;
	}

	class Holder {
		TextView item_text;
	}
}
