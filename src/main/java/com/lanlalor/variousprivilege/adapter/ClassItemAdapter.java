/*
 * Binds each row's class_name text through TextItemAdapter with no background. Row 0 takes the
 * subclass's colour and every other row is black.
 */
package com.lanlalor.variousprivilege.adapter;

import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 分类选项适配器（每行一个 class_name）：第一行（全部）用板块主色，其余黑色
 */
public abstract class ClassItemAdapter<T> extends TextItemAdapter<T> {

	protected ClassItemAdapter(ArrayList<T> list, int layout) {
		super(list, layout, R.id.class_name, 0);
	}

	/**
	 * 第一行的颜色，0 表示不改
	 */
	protected abstract int getFirstColor();

	@Override
	protected void setColor(TextView text, int position) {
		if (position == 0) {
			int color = getFirstColor();
			// When the colour is 0, row 0 keeps whatever colour its recycled view last had.
			if (color != 0) {
				text.setTextColor(text.getResources().getColor(color));
			}
		} else {
			text.setTextColor(text.getResources().getColor(R.color.text_black));
		}
	}
}
