/*
 * Lists table types as rows, each with a selection marker and a label. The table list comes in
 * through the constructor and is read by position. getView builds a fresh row on every call and
 * marks it selected when the bean's is_choose flag is true.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodTablesBean;

import java.util.ArrayList;

public class FoodTableTypeItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FoodTablesBean> foodTablesBeansList;

	public FoodTableTypeItemAdapter(Context context, ArrayList<FoodTablesBean> foodTablesBeansList) {

		this.context = context;
		this.foodTablesBeansList = foodTablesBeansList;

	}

	@Override
	public int getCount() {

		return foodTablesBeansList == null ? 0 : foodTablesBeansList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		// always inflates a fresh item view
		if (holder == null) {

			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.food_table_type_item_layout, null);
			holder.one_checkBox = (TextView) convertView.findViewById(R.id.one_checkBox);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			// Stores the row position on the marker view so the position can be read back from
			// that view later.
			holder.one_checkBox.setTag(position);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();// 获得一个条目的 缓存条目的控件

		}

		if (foodTablesBeansList.size() > 0) {

			String content = foodTablesBeansList.get(position).getType();
			// The label keeps the text before the first "a" or "b" and appends that letter's
			// suffix literal, so "4a" becomes "4" plus the "a" suffix. "a" is tested first, so a
			// type holding both letters gets the "a" suffix, and a type with neither letter is
			// shown unchanged.
			if(content.contains("a")){
				content = content.substring(0, content.indexOf("a"))+"散座";
			}else if(content.contains("b")){
				content = content.substring(0, content.indexOf("b"))+"包间";
			}
			
			holder.content_text.setText(content);
			
			// Both branches set the flag, so a reused marker always matches its bean.
			if (foodTablesBeansList.get(position).isIs_choose()) {
				holder.one_checkBox.setSelected(true);
			} else {
				holder.one_checkBox.setSelected(false);
			}

		}

		return convertView;
	}

	private class Holder {

		private TextView one_checkBox, content_text;

	}
}
