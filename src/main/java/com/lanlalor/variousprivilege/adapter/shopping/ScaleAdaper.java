/*
 * Product category chips for the all-goods screen. Each BrandsBean's brand name is shown in
 * price_item with the shopping select drawable, and the inherited index marks the chosen chip.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.TextItemAdapter;
import com.lanlalor.variousprivilege.bean.BrandsBean;

import java.util.ArrayList;

/*全部商品-商品分类的适配器，选中项高亮*/
public class ScaleAdaper extends TextItemAdapter<BrandsBean> {

	public ScaleAdaper(Context context, ArrayList<BrandsBean> list) {
		super(list, R.layout.price_item, R.id.item_text, R.drawable.btn_shopping_distance_select);
		index = 0;// 默认“全部”
	}

	public void setIndex(int index) {
		// Only stores the position; nothing here redraws the list.
		this.index = index;
	}

	@Override
	protected String getText(BrandsBean item) {
		return item.getBrand_name();
	}
}
