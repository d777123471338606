package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商圈分类-右边商圈选项适配器，每项为 id/name
 * 
 */
public class ClassifyRightAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private String type = "";

	public ClassifyRightAdapter(ArrayList<HashMap<String, String>> list, String type) {
		this.list = list;
		this.type = type;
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
		HashMap<String, String> map = list.get(position);
		// 第一行（全部）按来源用各板块的主色，其余黑色
		if (position == 0) {
			if ("hotel".equals(type)) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_hotel));
			} else if ("food".equals(type)) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_food));
			} else if ("shopping".equals(type)) {
				holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
			}
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
		holder.class_name.setText(map.get("name"));
		return convertView;
	}

	class Holder {
		TextView class_name;
	}
}
