/*
 * Spec value chips for a product. Strings are shown as-is in price_item with the shopping select
 * drawable.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.TextItemAdapter;

import java.util.ArrayList;

/*商品规格参数的适配器，选中项高亮，-1表示没有选中*/
public class SizeAdapter extends TextItemAdapter<String> {

	public SizeAdapter(ArrayList<String> list) {
		super(list, R.layout.price_item, R.id.item_text, R.drawable.btn_shopping_distance_select);
	}

	public void setIndex(int index) {
		// Only stores the inherited index; no redraw happens here.
		this.index = index;
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
