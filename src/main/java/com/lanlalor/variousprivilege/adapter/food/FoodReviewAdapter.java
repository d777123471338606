/*
 * Shows food reviews from a list given through setList. Each row turns the star string into a
 * good, medium or bad label and a score, plus the time and content.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;

import java.util.ArrayList;

/**
 * 美食点评适配器
 */
public class FoodReviewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FoodCommentsBean> list;

	/**
	 * No list until setList is called, so getCount reports 0 until then.
	 */
	public FoodReviewAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<FoodCommentsBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.food_review_item_layout, null);
			holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
			holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FoodCommentsBean c = list.get(position);
		// 5星好评，2-4星中评，1星差评
		String star = c.getStar() == null ? "" : c.getStar();
		// For example, "3" gives "中评" and "3分". Values such as "0" or "4.5" give a blank label.
		if (star.equals("5")) {
			holder.type_text.setText("好评");
		} else if (star.equals("2") || star.equals("3") || star.equals("4")) {
			holder.type_text.setText("中评");
		} else if (star.equals("1")) {
			holder.type_text.setText("差评");
		} else {
			holder.type_text.setText("");
		}
		holder.score_text.setText(star + "分");
		holder.time_text.setText(c.getAdd_time());
		holder.content_text.setText(c.getContent());
		return convertView;
	}

	private class Holder {
		private TextView type_text, score_text, time_text, content_text;
	}

}
