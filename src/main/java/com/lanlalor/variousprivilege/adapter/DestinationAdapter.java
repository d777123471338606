/*
 * Lists city names and puts a section header above the first row of each group. letterCharList
 * runs parallel to data and gives, for each row, either -1 or an index into title. getView uses
 * that index to show or hide the header view.
 */
package com.lanlalor.variousprivilege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.List;

/**
 * 选择城市-城市列表适配器
 * 
 */
public class DestinationAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;// 城市名
	private List<Integer> letterCharList;// 每行对应的分组序号，-1表示不是分组的第一行
	private String[] title;// 分组标题（热门城市、A、B...）

	public DestinationAdapter(Context context, List<String> data, List<Integer> letterCharList, String[] title) {
		this.context = context;
		this.data = data;
		this.letterCharList = letterCharList;
		this.title = title;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.destination_item_layout, null);
			holder.letter_text = (TextView) convertView.findViewById(R.id.letter_text);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 分组的第一行显示分组标题
		int section = -1;
		// Rows beyond a missing or shorter letterCharList get no header.
		if (letterCharList != null && position < letterCharList.size()) {
			section = letterCharList.get(position);
		}
		// For example, letterCharList [0, -1, 1] with title {"H", "A"} gives row 0 the header "H",
		// row 1 none and row 2 "A". An index past title is hidden.
		if (section >= 0 && title != null && section < title.length) {
			holder.letter_text.setVisibility(View.VISIBLE);
			holder.letter_text.setText(title[section]);
		} else {
			// The header is hidden explicitly because a recycled row may still have it visible.
			holder.letter_text.setVisibility(View.GONE);
		}
		holder.name_text.setText(data.get(position));
		return convertView;
	}

	private class Holder {
		private TextView letter_text, name_text;
	}
}
