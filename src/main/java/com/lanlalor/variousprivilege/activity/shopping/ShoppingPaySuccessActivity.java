/*
 * Shows a payment-success summary above a two-tab recommendation list. onCreate copies add_time,
 * goods_amount and actualPay from the intent into the order text views, sizes the tab marker to
 * half the screen and starts the list on the food adapter. The hotel and shop tabs swap the list's
 * adapter, set currIndex and call animation, which moves and recolours the marker. The home and
 * view-order entries start another screen and finish this one.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodHotelStarAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.HotelNearRecommendAdapter;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

/**
 * 
 * func 商品支付成功界面
 * 
 */
public class ShoppingPaySuccessActivity extends BaseActivity implements
		View.OnClickListener {

	// 首页
	private RelativeLayout home_rl;
	// 首页Text
	private TextView home_text;
	// 查看订单Text
	private TextView look_order_text;
	// 猜你喜欢LayoutText
	private RelativeLayout shop_rl, hotel_rl;
	// 导航进度
	private ImageView mark_img;
	// 列表
	private NonScrollListView listview;
	// 美食的adapter
	private FoodHotelStarAdapter adapter;
	// 酒店的adapter
	private HotelNearRecommendAdapter nearAdapter;

	// 导航进度移动
	private int offset = 0, bmpW = 0, currIndex = 0;
	

	/**
	 * Width in pixels from the display metrics; the marker size and its offsets are derived from
	 * it.
	 */
	private int screenWidth;

	private TextView order_date_text, order_all_pay_text,
			actual_need_pay_text;
	private String goods_amount = "0";
	private String actualPay="";
	private String add_time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_pay_success_layout);
		setTitleBarType(R.color.text_purple);

		// 首页
		home_rl = (RelativeLayout) findViewById(R.id.home_rl);
		// 首页Text
		home_text = (TextView) findViewById(R.id.home_text);
		order_date_text = (TextView) findViewById(R.id.order_date_text);
		order_all_pay_text = (TextView) findViewById(R.id.order_all_pay_text);
		actual_need_pay_text = (TextView) findViewById(R.id.actual_need_pay_text);
		look_order_text = (TextView) findViewById(R.id.look_order_text);
		hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
		shop_rl = (RelativeLayout) findViewById(R.id.shop_rl);
		listview = (NonScrollListView) findViewById(R.id.listview);
		mark_img = (ImageView) findViewById(R.id.mark_img);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		

		RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img
				.getLayoutParams();
		// The marker spans one of the two tabs. With a 1080 px screen, bmpW becomes 540 and offset
		// is (540 - 540) / 2 = 0.
		mar_lp.width = screenWidth / 2;
		mark_img.setLayoutParams(mar_lp);
		bmpW = mar_lp.width;
		// 入场动画偏移量
		offset = (screenWidth / 2 - bmpW) / 2;

		adapter = new FoodHotelStarAdapter(this);
		listview.setAdapter(adapter);

		nearAdapter = new HotelNearRecommendAdapter();

		home_rl.setOnClickListener(this);// 首页
		home_text.setOnClickListener(this);
		look_order_text.setOnClickListener(this);// 查看订单
		hotel_rl.setOnClickListener(this);// 酒店导航
		shop_rl.setOnClickListener(this);// 商店导航
		
		//添加时间
		add_time = getIntent().getExtras().getString("add_time");

		goods_amount = getIntent().getExtras().getString("goods_amount");
		actualPay = getIntent().getExtras().getString("actualPay");
		// Amounts are shown as the strings received, each followed by 元; no parsing or number
		// formatting happens.
		order_all_pay_text.setText(goods_amount + "元");
		
		actual_need_pay_text.setText(actualPay + "元");
		
		order_date_text.setText(add_time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_text:

			finish();

			break;
		// 商店导航
		case R.id.shop_rl:

			// Both tab cases reset the hotel adapter's flag before swapping the list's adapter,
			// then set currIndex so animation knows where the marker goes.
			nearAdapter.setFlag(0);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Index 1 places the marker over the right-hand half.
			currIndex = 1;
			animation();

			break;
		// 首页
		case R.id.home_text:

			Intent h = new Intent(this, MainActivity.class);
			startActivity(h);
			finish();
			break;

		case R.id.look_order_text:
			
			Intent o = new Intent(this, ShoppingOrderActivity.class);
			startActivity(o);
			finish();
			
			break;
		case R.id.hotel_rl:

			nearAdapter.setFlag(0);
			listview.setAdapter(nearAdapter);
			nearAdapter.notifyDataSetChanged();

			currIndex = 0;
			animation();

			break;

		case R.id.home_rl:
			Intent m = new Intent(this, MainActivity.class);
			startActivity(m);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 底部标签跳转动画
	 */
	private void animation() {

		// Start and end X are equal, so the marker jumps to currIndex * (bmpW + 2 * offset)
		// instead of sliding. With the 1080 px example that is 0 for hotel and 540 for shop, and
		// setFillAfter keeps it there after the 300 ms run.
		Animation animation = new TranslateAnimation(currIndex
				* ((bmpW + offset * 2)), currIndex * ((bmpW + offset * 2)), 0,
				0);
		// Colour follows the tab: hotel colour at index 0, food colour at index 1; any other value
		// keeps the current colour.
		if (currIndex == 0) {
			mark_img.setBackgroundColor(getResources().getColor(R.color.hotel));
		} else if (currIndex == 1) {
			mark_img.setBackgroundColor(getResources().getColor(R.color.food));
		} 
		animation.setFillAfter(true);
		animation.setDuration(300);
		mark_img.startAnimation(animation);

	}

}
