/*
 * Reuses the hotel location-path adapter unchanged, except that the first item's heading uses the
 * purple color resource, passed through the protected constructor.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import java.util.ArrayList;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.HotelNearAddressAdapter;

/*附近商家-当前区域（区域 > 城市 > 区县 > 商圈）横向显示*/
public class ShoppingNearAddressAdapter extends HotelNearAddressAdapter {

	public ShoppingNearAddressAdapter(ArrayList<String> list) {
		super(list, R.color.text_purple);
	}
}
