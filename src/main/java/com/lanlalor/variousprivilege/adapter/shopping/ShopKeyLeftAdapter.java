package com.lanlalor.variousprivilege.adapter.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/*商店关键词-左边分类的适配器*/
public class ShopKeyLeftAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private int index = 0;// 选中的索引

	public ShopKeyLeftAdapter(ArrayList<String> list) {
		this.list = list;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_class_item_layout, null);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.class_name.setText(list.get(i));
		// 第一行（全部）用购物主色
		if (i == 0) {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_purple));
		} else {
			holder.class_name.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
		}
		if (i == index) {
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
