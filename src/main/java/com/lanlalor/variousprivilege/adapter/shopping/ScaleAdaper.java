package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.BrandsBean;

import java.util.ArrayList;

/*全部商品-商品分类的适配器，选中项高亮*/
public class ScaleAdaper extends BaseAdapter {
	private Context context;
	private ArrayList<BrandsBean> list;
	private int index = 0;// 选中的索引，默认“全部”

	public ScaleAdaper(Context context, ArrayList<BrandsBean> list) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.price_item, null);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			holder.item_text.setBackgroundResource(R.drawable.btn_shopping_distance_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.item_text.setText(list.get(i).getBrand_name());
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
