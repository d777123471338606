/*
 * Price chips for the hotel filter. A chip counts as selected when its position equals the
 * inherited index or its text equals the stored price.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.TextItemAdapter;

import java.util.ArrayList;

/**
 * 酒店筛选-价格适配器
 * 
 */
public class PriceAdapter extends TextItemAdapter<String> {
	/**
	 * Kept non-null, so isSelected can call equals without a check.
	 */
	private String price = "";// 选中的价格

	public PriceAdapter(ArrayList<String> list) {
		super(list, R.layout.price_item, R.id.item_text, R.drawable.btn_price_select);
	}

	/**
	 * 按价格选中，同时清除按索引的选中
	 */
	public void setPrice(String price) {
		this.price = TextUtils.isEmpty(price) ? "" : price;
		// -1 matches no position.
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
	protected String getText(String item) {
		return item;
	}

	@Override
	protected boolean isSelected(int position) {
		// With price "200-300" and list ["100-200","200-300"], only position 1 is selected. After
		// setIndex(0), price is "", so only position 0 is selected.
		return position == index || price.equals(list.get(position));
	}
}
