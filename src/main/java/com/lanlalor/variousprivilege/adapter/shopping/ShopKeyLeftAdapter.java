/*
 * Left category column for shop keywords. Items are shown as-is in the single-column row layout,
 * the first row is preselected, and getFirstColor returns the purple color resource.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.ClassItemAdapter;

import java.util.ArrayList;

/*商店关键词-左边分类的适配器，第一行（全部）用购物主色*/
public class ShopKeyLeftAdapter extends ClassItemAdapter<String> {

	public ShopKeyLeftAdapter(ArrayList<String> list) {
		super(list, R.layout.buy_class_item_layout);
		index = 0;
	}

	public void setIndex(int index) {
		// Only stores the position; no refresh is triggered here.
		this.index = index;
	}

	@Override
	protected String getText(String item) {
		return item;
	}

	@Override
	protected int getFirstColor() {
		return R.color.text_purple;
	}
}
