/*
 * Left star-level column of the hotel brand filter, built on ClassItemAdapter with the
 * single-column row layout. The first row starts as the index, and getFirstColor returns the hotel
 * color.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.ClassItemAdapter;

import java.util.ArrayList;

/**
 * 酒店品牌-左边星级选项适配器，空字符串表示全部星级，第一行（全部）用酒店主色
 * 
 */
public class BrandLeftAdapter extends ClassItemAdapter<String> {

	public BrandLeftAdapter(ArrayList<String> list) {
		super(list, R.layout.buy_class_item_layout);
		// Preselects the first row.
		index = 0;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	protected String getText(String star) {
		// A null or empty star is labelled 全部.
		return TextUtils.isEmpty(star) ? "全部" : star;
	}

	@Override
	protected int getFirstColor() {
		return R.color.text_hotel;
	}
}
