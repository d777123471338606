package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.BrandsBean;

import java.util.ArrayList;

/**
 * 酒店品牌-右边品牌选项适配器
 * 
 */
public class BrandRightAdapter extends BaseAdapter {
	private ArrayList<BrandsBean> list;

	public BrandRightAdapter(ArrayList<BrandsBean> list) {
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
		BrandsBean b = list.get(position);
		holder.class_name.setText(b.getBrand_name());
		// 第一行（全部）用酒店主色
		if (position == 0) {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_hotel));
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
		return convertView;
	}

	class Holder {
		TextView class_name;
	}
}
