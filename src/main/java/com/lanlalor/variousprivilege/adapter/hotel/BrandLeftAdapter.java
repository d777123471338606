package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 酒店品牌-左边星级选项适配器，空字符串表示全部星级
 * 
 */
public class BrandLeftAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private int index = 0;// 选中的索引

	public BrandLeftAdapter(ArrayList<String> list) {
		this.list = list;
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
		String star = list.get(position);
		holder.class_name.setText(TextUtils.isEmpty(star) ? "全部" : star);
		// 第一行（全部）用酒店主色
		if (position == 0) {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_hotel));
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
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
