/*
 * Right keyword column shared across sections. Items are shown as-is, and the flag set through
 * setFlag picks the first-row color.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.ClassItemAdapter;

import java.util.ArrayList;

/**
 * 关键词-右边关键词选项适配器，flag 区分板块颜色（hotel、food、shop）
 * 
 */
public class KeyRightAdapter extends ClassItemAdapter<String> {
	/**
	 * Defaults to "hotel". Any value other than "food" or "shop", including null, also yields the
	 * hotel color.
	 */
	private String flag = "hotel";

	public KeyRightAdapter(ArrayList<String> list) {
		super(list, R.layout.buy_class_twoitem_layout);
	}

	public void setFlag(String flag) {
		// Only stores the flag; the new color comes back from the next getFirstColor call.
		this.flag = flag;
	}

	@Override
	protected String getText(String item) {
		return item;
	}

	// 第一行按板块用主色
	@Override
	protected int getFirstColor() {
		if ("food".equals(flag)) {
			return R.color.text_food;
		} else if ("shop".equals(flag)) {
			return R.color.text_purple;
		}
		return R.color.text_hotel;
	}
}
