/*
 * Lists dish categories for a left-hand column, one name per row from FoodAllBean.getCatname. Each
 * bean's is_choose flag decides whether its row is drawn selected in the food colour or unselected
 * in black.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodAllBean;

import java.util.ArrayList;

/**
 * 全部菜品-左边菜品分类适配器，选中的分类由 is_choose 标记
 */
public class FoodAllOneClassAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FoodAllBean> all_List;

	public FoodAllOneClassAdapter(Context context, ArrayList<FoodAllBean> all_List) {
		super();
		this.context = context;
		this.all_List = all_List;
	}

	@Override
	public int getCount() {
		return all_List == null ? 0 : all_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers look the bean up in all_List themselves.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_class_item_layout, null);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FoodAllBean bean = all_List.get(position);
		holder.class_name.setText(bean.getCatname());
		// 选中的分类用美食主色显示
		if (bean.isIs_choose()) {
			holder.class_name.setSelected(true);
			holder.class_name.setTextColor(context.getResources().getColor(R.color.text_food));
		} else {
			holder.class_name.setSelected(false);
			holder.class_name.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		return convertView;
	}

	private class Holder {
		private TextView class_name;
	}

}
