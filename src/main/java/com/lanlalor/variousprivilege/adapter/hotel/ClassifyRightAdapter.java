/*
 * Right business-district column. Each entry is a map whose "name" value is the label, and the
 * type passed to the constructor decides which section color getFirstColor returns.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.ClassItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商圈分类-右边商圈选项适配器，每项为 id/name
 * 
 */
public class ClassifyRightAdapter extends ClassItemAdapter<HashMap<String, String>> {
	/**
	 * Compared only against "hotel", "food" and "shopping".
	 */
	private String type = "";

	public ClassifyRightAdapter(ArrayList<HashMap<String, String>> list, String type) {
		super(list, R.layout.buy_class_twoitem_layout);
		this.type = type;
	}

	@Override
	protected String getText(HashMap<String, String> map) {
		return map.get("name");
	}

	// 第一行（全部）按来源用各板块的主色
	@Override
	protected int getFirstColor() {
		if ("hotel".equals(type)) {
			return R.color.text_hotel;
		} else if ("food".equals(type)) {
			return R.color.text_food;
		} else if ("shopping".equals(type)) {
			return R.color.text_purple;
		}
		// Any other type, including null, returns 0 and not a color resource.
		return 0;
	}
}
