/*
 * Shows hotel reviews. Each row has a rating label derived from the star value, the raw star
 * value, the time and the content. The list is given through setList, and getCount returns 0 until
 * then. getItem returns the typed bean so callers need no cast.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;

import java.util.ArrayList;

/**
 * 酒店点评适配器
 */
public class HotelReviewAdapter extends BaseAdapter { 
	private ArrayList<FoodCommentsBean> list;
	
	public ArrayList<FoodCommentsBean> getList() {
		return list;
	}

	/**
	 * Replaces the reference only. The list shows the new data after it is redrawn.
	 */
	public void setList(ArrayList<FoodCommentsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FoodCommentsBean getItem(int position) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_review_item_layout, null);
			holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
			holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FoodCommentsBean c = list.get(position);
		// The star must be a non-null string. "5" gives 好评, "2" to "4" give 中评 and "1" gives 差评.
		// Any other value, such as "0" or "4.5", sets no label, so a recycled row keeps its
		// previous one.
		if(c.getStar().equals("5")){
			holder.type_text.setText("好评");
          }else if(c.getStar().equals("2") || c.getStar().equals("3") || c.getStar().equals("4")){
        	  holder.type_text.setText("中评");
          }else if(c.getStar().equals("1")){
        	  holder.type_text.setText("差评");
          }
		// The star string is shown as given, even when no label was chosen for it.
		holder.score_text.setText(c.getStar());
		holder.time_text.setText(c.getAdd_time());
		holder.content_text.setText(c.getContent());
		return convertView;
	}

	private class Holder { 
		private TextView type_text, score_text, time_text, content_text;
	}
}
