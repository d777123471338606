/*
 * Reuses HotelNearAddressAdapter with the food text colour and no initial list. setList only swaps
 * the inherited list field and does not trigger a redraw.
 */
package com.lanlalor.variousprivilege.adapter.food;

import java.util.ArrayList;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.HotelNearAddressAdapter;

/**
 * 附近美食-当前区域（区域 > 城市 > 区县 > 商圈）横向显示
 */
public class FoodNearAddressAdapter extends HotelNearAddressAdapter {

	public FoodNearAddressAdapter() {
		super(null, R.color.text_food);
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
