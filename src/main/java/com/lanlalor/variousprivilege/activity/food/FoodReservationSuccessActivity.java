/*
 * Shows a booking confirmation with the name and time passed in the intent, plus a two-tab list of
 * nearby hotels and shopping malls around the intent's map_point. Hotels are requested on create.
 * Tapping a tab sends a new search, swaps the adapter on the single list view and moves a
 * half-width cursor under that tab. Each search response is first parsed in onParseDataRun by its
 * action URL, then onAfterUIRun copies up to five results into the list behind the matching
 * adapter. Both lists and adapters live for the whole activity, so a late response still refreshes
 * its own adapter even after the user has switched tabs.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodHotelStarAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodShoppingNearAdapter;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 预定成功
 */
public class FoodReservationSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView home_text, address_text, time_text, look_order_text;// 回到首页，提交成功，时间
	private RelativeLayout home_rl, hotel_rl, shop_rl;
	private int screenWidth;
	private NonScrollListView listview;// 显示酒店和购物
	private FoodHotelStarAdapter adapter;
	private FoodShoppingNearAdapter shoppingsNearAdapter;
	private ImageView mark_img;
	private int offset = 0;// 动画图片偏移量
	private int bmpW = 0;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	private ArrayList<Hotel> hotelList;
	private ArrayList<MallsBean> mallsList;
	/**
	 * Read from the intent; when it holds a comma, its first two parts become location for both
	 * searches.
	 */
	private String map_point;// 中心点坐标
	/**
	 * Always 1 here; passed to both searches and never advanced in this class.
	 */
	private int page = 1;
	private String location;
	private String radius = "3000";
	private HotelAPI hotelApi;
	private ShoppingSearchAPI searchAPI;
	/**
	 * Received in the intent and only passed on to FoodOrderActivity.
	 */
	private ResultBean resultBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_reservation_success_layout);
		setTitleBarType(R.color.food);
		home_rl = (RelativeLayout) findViewById(R.id.home_rl);
		address_text = (TextView) findViewById(R.id.address_text);
		time_text = (TextView) findViewById(R.id.time_text);
		home_text = (TextView) findViewById(R.id.home_text);
		look_order_text = (TextView) findViewById(R.id.look_order_text);
		hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
		shop_rl = (RelativeLayout) findViewById(R.id.shop_rl);
		listview = (NonScrollListView) findViewById(R.id.listview);
		mark_img = (ImageView) findViewById(R.id.mark_img);

		String time = getIntent().getStringExtra("time");
		String name = getIntent().getStringExtra("name");
		map_point = getIntent().getStringExtra("map_point");
		System.out.println("=========map_point=2======" + map_point);

		resultBean = (ResultBean) getIntent().getSerializableExtra("resultBean");

		address_text.setText(name);
		time_text.setText(time);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img
				.getLayoutParams();
		// The cursor is half the screen wide, one slot per tab; e.g. a 1080 px screen gives bmpW
		// 540 and offset (540 - 540) / 2 = 0.
		mar_lp.width = screenWidth / 2;
		mark_img.setLayoutParams(mar_lp);
		bmpW = mar_lp.width;
		offset = (screenWidth / 2 - bmpW) / 2;

		hotelList = new ArrayList<Hotel>();
		mallsList = new ArrayList<MallsBean>();
		adapter = new FoodHotelStarAdapter(this);
		adapter.setList(hotelList);
		shoppingsNearAdapter = new FoodShoppingNearAdapter(this);
		shoppingsNearAdapter.setList(mallsList);
		// The hotel adapter is shown first, matching the starting currIndex of 0.
		listview.setAdapter(adapter);

		hotelApi = new HotelAPI(exchangeBase, this);
		searchAPI = new ShoppingSearchAPI(exchangeBase, this);

		home_rl.setOnClickListener(this);
		home_text.setOnClickListener(this);
		look_order_text.setOnClickListener(this);
		hotel_rl.setOnClickListener(this);
		shop_rl.setOnClickListener(this);
		// Hotels load right away; with no map_point only a toast is shown and both lists stay
		// empty.
		if (!TextUtils.isEmpty(map_point)) {
			if (map_point.contains(",")) {
				String[] loca = map_point.split(",");
				// Only the first two comma-separated parts are used, e.g. "a,b,c" becomes "a-b".
				// Without a comma, location keeps its previous value (null on first use) and the
				// search is still sent.
				location = loca[0] + "-" + loca[1];
			}
			// Only location, radius and page carry values; every other argument is passed as an
			// empty string.
			hotelApi.getSearch(location, radius, "", "", "", "", "", "", "",
					"", "", page);
		} else {
			ToastUtils.showTextToast(this, "无位置信息！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_rl:

			// Every tap on the shop tab searches again, then swaps the list to the malls adapter,
			// which shows whatever mallsList held until the new response arrives.
			if (!TextUtils.isEmpty(map_point)) {
				if (map_point.contains(",")) {
					String[] loca = map_point.split(",");
					location = loca[0] + "-" + loca[1];
				}
				searchAPI.getSearch(location, radius, "", "", "", "", "", "",
						"", page);

			} else {
				ToastUtils.showTextToast(this, "无位置信息！");
			}
			currIndex = 1;
			animation();
			listview.setAdapter(shoppingsNearAdapter);
			shoppingsNearAdapter.notifyDataSetChanged();
			break;

		case R.id.home_text:
			finish();
			break;

		case R.id.look_order_text://查看订单
			// Hands the booking result on to the order screen, then finishes so Back does not
			// return here.
			startActivity(new Intent(this, FoodOrderActivity.class).putExtra("resultBean", resultBean));
			finish();
			break;

		case R.id.hotel_rl:
			if (!TextUtils.isEmpty(map_point)) {
				if (map_point.contains(",")) {
					String[] loca = map_point.split(",");
					location = loca[0] + "-" + loca[1];
				}
				hotelApi.getSearch(location, radius, "", "", "", "", "", "", "",
						"", "", page);
			} else {
				ToastUtils.showTextToast(this, "无位置信息！");
			}
			currIndex = 0;
			animation();
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;

		case R.id.home_rl:
			// Unlike home_text, this leaves this activity on the back stack.
			startActivity(new Intent(this, MainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 动画
	 */
	private void animation() {
		// Width of one tab; with offset 0 this equals bmpW, so tab 1 sits half a screen to the
		// right.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		// From and to X are equal, so the cursor jumps to currIndex * one instead of sliding; e.g.
		// on a 1080 px screen the shop tab gives 1 * 540 = 540.
		Animation animation = new TranslateAnimation(currIndex * one, currIndex
				* one, 0, 0);
		// The cursor colour also marks the tab: the hotel colour for 0 and the purple text colour
		// for 1.
		if (currIndex == 0) {
			mark_img.setBackgroundColor(getResources().getColor(R.color.hotel));
		} else if (currIndex == 1) {
			mark_img.setBackgroundColor(getResources().getColor(
					R.color.text_purple));
		}
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mark_img.startAnimation(animation);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Picks the parser by the request's action URL; any other action is ignored here, and
			// a JSONException is printed, not rethrown.
			if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {
				hotelApi.parseSearch(result);
			} else if (result.getAction().equals(
					"http://www.shop-service.example/index.php/shoppingJSON/search")) {
				searchAPI.parseSearch(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			// The parsed result is read back through getParseBeanClass, and only the first five
			// hotels or malls are kept.
			if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {
				hotelList.clear();
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					ArrayList<Hotel> list = bean.getHotelList();
					if (list != null && list.size() > 0) {
						// E.g. if 8 hotels come back, the loop copies indices 0 to 4; if 3 come
						// back, all 3 are added.
						if (list.size() <= 5) {
							hotelList.addAll(list);
						} else {
							for (int i = 0; i < 5; i++) {
								hotelList.add(list.get(i));
							}
						}
					}
				}
				// Notify runs even for an empty result or a null bean so the cleared list is redrawn.
				adapter.notifyDataSetChanged();

			} else if (result.getAction().equals(
					"http://www.shop-service.example/index.php/shoppingJSON/search")) {
				// Clearing first means each response replaces the malls shown instead of adding to
				// them.
				mallsList.clear();
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					ArrayList<MallsBean> list = bean.getMallsList();
					if (list != null && list.size() > 0) {
						if (list.size() <= 5) {
							mallsList.addAll(list);
						} else {
							for (int i = 0; i < 5; i++) {
								mallsList.add(list.get(i));
							}
						}
					}
				}
				// Runs even when nothing was added, so an empty response also clears the malls
				// tab.
				shoppingsNearAdapter.notifyDataSetChanged();
			}

		}
	}

}
