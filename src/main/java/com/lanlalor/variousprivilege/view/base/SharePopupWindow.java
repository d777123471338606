package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 分享的底部弹窗：QQ、微信、新浪微博交给调用者的监听器处理，取消只关闭弹窗。
 * setBackColor按板块（酒店、美食、购物）换标题栏和取消按钮的颜色。
 */
public class SharePopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView title_text, qq_btn, wechat_btn, sina_btn, cancel_btn;

	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_popupwindow_layout, null);
		title_text = (TextView) mMenuView.findViewById(R.id.share_title_text);
		qq_btn = (TextView) mMenuView.findViewById(R.id.qq_btn);
		wechat_btn = (TextView) mMenuView.findViewById(R.id.wechat_btn);
		sina_btn = (TextView) mMenuView.findViewById(R.id.sina_btn);
		cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
		qq_btn.setOnClickListener(itemsOnClick);
		wechat_btn.setOnClickListener(itemsOnClick);
		sina_btn.setOnClickListener(itemsOnClick);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击按钮区以上的遮罩时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * 按板块换颜色："hotel"酒店蓝，"food"美食橙，"shopping"购物紫；其它值保持不变
	 */
	public void setBackColor(String type) {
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
