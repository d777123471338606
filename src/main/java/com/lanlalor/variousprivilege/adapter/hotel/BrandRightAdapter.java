/*
 * Right brand column of the hotel brand filter. It shows each BrandsBean's brand name in the
 * two-item row layout and returns the hotel color from getFirstColor.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.ClassItemAdapter;
import com.lanlalor.variousprivilege.bean.BrandsBean;

import java.util.ArrayList;

/**
 * 酒店品牌-右边品牌选项适配器，第一行（全部）用酒店主色
 * 
 */
public class BrandRightAdapter extends ClassItemAdapter<BrandsBean> {

	public BrandRightAdapter(ArrayList<BrandsBean> list) {
		super(list, R.layout.buy_class_twoitem_layout);
	}

	@Override
	protected String getText(BrandsBean b) {
		// The label is the raw brand name, with no fallback for null.
		return b.getBrand_name();
	}

	@Override
	protected int getFirstColor() {
		return R.color.text_hotel;
	}
}
