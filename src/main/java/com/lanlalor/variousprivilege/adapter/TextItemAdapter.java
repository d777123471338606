/*
 * Shared base for single-text lists. getView inflates the given layout, finds the TextView by id
 * and fills it from the subclass's getText. setColor and isSelected then style the row. The
 * protected list and index fields are what subclasses read and change.
 */
package com.lanlalor.variousprivilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 每行只有一个文字的列表适配器：layout 里 textId 的 TextView 显示 getText，
 * 默认第 index 行选中（-1 表示没有选中），background 不为 0 时作为文字的背景
 */
public abstract class TextItemAdapter<T> extends BaseAdapter {
	protected ArrayList<T> list;
	protected int index = -1;// 选中的索引
	private int layout, textId, background;

	protected TextItemAdapter(ArrayList<T> list, int layout, int textId, int background) {
		this.list = list;
		this.layout = layout;
		this.textId = textId;
		this.background = background;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
			holder.text = (TextView) convertView.findViewById(textId);
			// The background is the same for every row, so it is applied only when a view is
			// inflated, not on reuse.
			if (background != 0) {
				holder.text.setBackgroundResource(background);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Text, colour and selection are set on every bind, so a recycled view does not keep
		// another row's state.
		holder.text.setText(getText(list.get(position)));
		setColor(holder.text, position);
		holder.text.setSelected(isSelected(position));
		return convertView;
	}

	/**
	 * 第 position 行是否选中
	 */
	protected boolean isSelected(int position) {
		// With index -1 no position matches, so no row is selected.
		return position == index;
	}

	/**
	 * 一项显示的文字
	 */
	protected abstract String getText(T item);

	/**
	 * 按行设文字颜色，默认不设
	 */
	protected void setColor(TextView text, int position) {
	}

	class Holder {
		TextView text;
	}
}
