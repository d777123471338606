/*
 * Always reports five rows and inflates a new row for every call. The layout depends on flag: 0
 * gives the food layout and 1 the shopping layout. getItem returns null and every id is 0, so this
 * adapter holds no data of its own.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 首页-酒店搜索-推荐美食和购物
 * 
 */
public class HotelNearRecommendAdapter extends BaseAdapter {
	
	/**
	 * Read on every getView call, so a change applies to all rows drawn afterwards.
	 */
	private int flag = 0;//0：美食 1：购物

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The incoming convertView is replaced rather than reused, so a row inflated under one
		// flag value is never rebound under the other.
		if(flag == 0){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_near_item_layout, null);
			ImageView item_img = (ImageView) convertView.findViewById(R.id.item_img);
			TextView name_text = (TextView) convertView.findViewById(R.id.name_text);
			TextView class_text= (TextView) convertView.findViewById(R.id.class_text);
			TextView distance_text = (TextView) convertView.findViewById(R.id.distance_text);
		}else if(flag == 1){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppings_near_item_layout, null);
		}
		return convertView;
	}
	
	/**
	 * Only stores the value. The list shows the new layout once it is redrawn.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

}
