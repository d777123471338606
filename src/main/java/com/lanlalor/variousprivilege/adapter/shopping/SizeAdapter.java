package com.lanlalor.variousprivilege.adapter.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/*商品规格参数的适配器，选中项高亮，-1表示没有选中*/
public class SizeAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private int index = -1;// 选中的索引

	public SizeAdapter(ArrayList<String> list) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_item, null);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			holder.item_text.setBackgroundResource(R.drawable.btn_shopping_distance_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.item_text.setText(list.get(i));
		if (i == index) {
			holder.item_text.setSelected(true);
		} else {
			holder.item_text.setSelected(false);
		}
		return convertView;
	}

	class Holder {
		TextView item_text;
	}
}
