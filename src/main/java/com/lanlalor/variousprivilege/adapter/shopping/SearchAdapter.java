package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/*搜索历史的适配器*/
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public SearchAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item_layout, null);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name_text.setText(list.get(i));
		return convertView;
	}

	class Holder {
		TextView name_text;
	}
}
