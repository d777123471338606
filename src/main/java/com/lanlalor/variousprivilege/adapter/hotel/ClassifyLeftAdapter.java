/*
 * Shows the region options of a category screen as a selectable list of names. Row 0 gets a color
 * chosen by type, and every other row is black. The row at index is marked selected, so its
 * selected-state drawable or color applies. Callers move the highlight with setIndex.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.Regions;

import java.util.ArrayList;

/**
 * 美食分类-左边分类选项适配器
 * 
 */
public class ClassifyLeftAdapter extends BaseAdapter {
	private ArrayList<Regions> regionsList;
	/**
	 * Picks the text color of row 0. getView calls equals on it, so it must not be null. A value
	 * other than "hotel", "food" or "shopping" sets no color for row 0, so that row keeps whatever
	 * color its recycled view had.
	 */
	private String type = "";

	/**
	 * Starts at 0, so the first row is selected until setIndex is called.
	 */
	private int index = 0;// 选中的索引

	public ClassifyLeftAdapter(ArrayList<Regions> regionsList, String type) {
		this.regionsList = regionsList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return regionsList == null ? 0 : regionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return regionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * Only stores the position. Rows already on screen change only after the list is redrawn, for
	 * example through notifyDataSetChanged.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_class_item_layout, null);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Regions r = regionsList.get(position);
		if (position == 0) {
			if (type.equals("hotel")) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_hotel));
			} else if (type.equals("food")) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_food));
			} else if (type.equals("shopping")) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
			}
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
		holder.class_name.setText(r.getRegion_name());
		// Both branches are needed because rows are recycled. Without the false branch, a reused
		// view could keep an old selection.
		if (position == index) {
			holder.class_name.setSelected(true);
		} else {
			holder.class_name.setSelected(false);
		}
		return convertView;
	}

	class Holder {
		TextView class_name;
	}
}
