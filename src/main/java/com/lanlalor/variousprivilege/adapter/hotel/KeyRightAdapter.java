package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 关键词-右边关键词选项适配器，flag 区分板块颜色（hotel、food、shop）
 * 
 */
public class KeyRightAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private String flag = "hotel";

	public KeyRightAdapter(ArrayList<String> list) {
		this.list = list;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_class_twoitem_layout, null);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 第一行按板块用主色，其余黑色
		if (position == 0) {
			if ("food".equals(flag)) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_food));
			} else if ("shop".equals(flag)) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
			} else {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_hotel));
			}
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
		holder.class_name.setText(list.get(position));
		return convertView;
	}

	class Holder {
		TextView class_name;
	}
}
