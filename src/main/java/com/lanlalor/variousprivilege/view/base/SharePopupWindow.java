/*
 * Configures the shared popup with the share layout and sends the three share buttons to the
 * caller's listener. It also keeps the title view, so setBackColor can recolor it together with
 * the inherited cancel button.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 分享的底部弹窗：QQ、微信、新浪微博交给调用者的监听器处理，取消只关闭弹窗。
 * setBackColor按板块（酒店、美食、购物）换标题栏和取消按钮的颜色。
 */
public class SharePopupWindow extends BottomPopupWindow {
	private TextView title_text;

	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.share_popupwindow_layout, itemsOnClick, R.id.qq_btn, R.id.wechat_btn, R.id.sina_btn);
		// Looked up after super returns, because the base constructor inflates mMenuView.
		title_text = (TextView) mMenuView.findViewById(R.id.share_title_text);
	}

	/**
	 * 按板块换颜色："hotel"酒店蓝，"food"美食橙，"shopping"购物紫；其它值保持不变
	 */
	public void setBackColor(String type) {
		// The constant comes first, so a null type matches nothing and the colors stay as they
		// are.
		if ("hotel".equals(type)) {
			title_text.setBackgroundResource(R.color.hotel);
			cancel_btn.setBackgroundResource(R.drawable.bg_hotel_corners);
		} else if ("food".equals(type)) {
			title_text.setBackgroundResource(R.color.food);
			cancel_btn.setBackgroundResource(R.drawable.bg_food_corners);
		} else if ("shopping".equals(type)) {
			title_text.setBackgroundResource(R.color.text_purple);
			cancel_btn.setBackgroundResource(R.drawable.bg_purple_corners);
		}
	}
}
