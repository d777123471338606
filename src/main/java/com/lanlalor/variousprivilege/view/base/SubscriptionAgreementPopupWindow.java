package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 认购协议弹窗：下单前显示服务器返回的认购协议，"同意并下单"（sure_text）交给调用者的监听器处理，取消只关闭弹窗。
 */
public class SubscriptionAgreementPopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView content_text, sure_text, cancel_btn;

	public SubscriptionAgreementPopupWindow(Activity context, View.OnClickListener itemsOnClick, String agreement) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.subscription_agreement_popupwindow_layout, null);
		content_text = (TextView) mMenuView.findViewById(R.id.agreement_text);
		sure_text = (TextView) mMenuView.findViewById(R.id.sure_text);
		cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
		content_text.setText(agreement);
		sure_text.setOnClickListener(itemsOnClick);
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
		// 点击协议框以外的遮罩时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout);
				Rect rect = new Rect(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
				if (event.getAction() == MotionEvent.ACTION_UP
						&& !rect.contains((int) event.getX(), (int) event.getY())) {
					dismiss();
				}
				return true;
			}
		});
	}
}
