/*
 * Shows a grid of filter options, such as distances or sort labels. A row is highlighted either by
 * position or by matching its string. setIndex and setDistance exclude each other: each one clears
 * the value the other sets. Entries that parse as integers are shown as kilometres through
 * MobileUtils.getKM plus "km". Other entries are shown as they are.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

/**
 * 酒店筛选-排序适配器
 * 
 */
public class DistanceAdapter extends BaseAdapter {
	private ArrayList<String> list;
	/**
	 * Is -1 when no row is chosen by position, which matches no row.
	 */
	private int index = -1;// 选中的索引
	private String distance = "";
	private String comefrom = "hotel";

	public DistanceAdapter(ArrayList<String> list, String comefrom) {
		this.list = list;
		this.comefrom = comefrom;
	}
	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		// Stores "" in place of null so that the equals call in getView never gets null. It also
		// resets index, so only the string match selects a row.
		this.distance = TextUtils.isEmpty(distance) ? "" : distance;
		this.index = -1;
	}

	public void setIndex(int index) {
		this.index = index;
		this.distance = "";
	}

	public int getIndex() {
		return index;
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
			// The background is chosen only when a row is inflated, and recycled rows keep it.
			// comefrom must not be null, and any other value leaves the layout's default
			// background.
			if (comefrom.equals("food")) {
				holder.item_text.setBackgroundResource(R.drawable.btn_distance_select);
			} else if (comefrom.equals("hotel")) {
				holder.item_text.setBackgroundResource(R.drawable.btn_price_select);
			} else if (comefrom.equals("shopping")) {
				holder.item_text.setBackgroundResource(R.drawable.btn_shopping_distance_select);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// For example, setDistance("1000") sets index to -1, so only the row whose entry equals
		// "1000" is selected.
		if (position == index || distance.equals(list.get(position))) {
			holder.item_text.setSelected(true);
		} else {
			holder.item_text.setSelected(false);
		}
		// "1000" parses and is shown as getKM("1000") + "km". Values like "1.5" or " 1000" fail to
		// parse and are shown as written.
		if (isNumber(list.get(position))) {
			holder.item_text.setText(MobileUtils.getKM(list.get(position)) + "km");
		} else {
			holder.item_text.setText(list.get(position));
		}
		return convertView;
	}
	
	/**
	 * Integer.parseInt throws for null, empty or non-integer text, and the catch turns any of
	 * these into false.
	 */
	private boolean isNumber(String str) {
		boolean result = false;
		try {
			Integer.parseInt(str);
			result = true;
		} catch(Exception e) { }
		return result;
	}

	class Holder {
		TextView item_text;
	}
}
