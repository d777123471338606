package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingsNearAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.Utils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 文件描述：酒店在线支付成功界面，下面推荐酒店附近的餐饮和购物
 */
public class HotelPaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView hotel_name_text, order_price_text, actual_pay_text, pay_state_text, back_shop_text,
			check_order_text, pay_tip_text, home_text;
	private TextView room_num_text, stay_day_text, user_integral_text, return_money_text;
	private TextView shopping_text, food_text;
	private RadioButton shopping_btn, food_btn;
	private LinearLayout integral_ll, return_ll;
	private ListView recommend_listview;

	private ArrayList<RestsBean> arrayList;
	private FoodNearAdapter adapter;
	private ArrayList<MallsBean> mallsList;
	private ShoppingsNearAdapter sadapter;
	private HotelAPI hotelApi;

	// 酒店id
	private String bid;
	private int page = 1;
	private String radius = "3000";
	// 取到酒店坐标后再推荐附近的餐饮和购物
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String location = (String) msg.obj;
			hotelApi.getSearchALLlist(location, radius, "", "", "", "", "", "", "", "", page + "", "5");
			hotelApi.getShoppingSearch(location, radius, "", "", "", "", "", "", page, 5);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_paysuccess_layout);
		View view = View.inflate(this, R.layout.hotel_paysuccess_head, null);

		recommend_listview = (ListView) findViewById(R.id.recommend_listview);
		home_text = (TextView) findViewById(R.id.home_text);

		hotel_name_text = (TextView) view.findViewById(R.id.hotel_name_text);
		order_price_text = (TextView) view.findViewById(R.id.order_price_text);
		actual_pay_text = (TextView) view.findViewById(R.id.actual_pay_text);
		pay_state_text = (TextView) view.findViewById(R.id.pay_state_text);
		back_shop_text = (TextView) view.findViewById(R.id.back_shop_text);
		check_order_text = (TextView) view.findViewById(R.id.check_order_text);
		food_text = (TextView) view.findViewById(R.id.food_text);
		shopping_text = (TextView) view.findViewById(R.id.shopping_text);
		food_btn = (RadioButton) view.findViewById(R.id.food_btn);
		shopping_btn = (RadioButton) view.findViewById(R.id.shopping_btn);
		pay_tip_text = (TextView) view.findViewById(R.id.pay_tip_text);
		room_num_text = (TextView) view.findViewById(R.id.room_num_text);
		stay_day_text = (TextView) view.findViewById(R.id.stay_day_text);
		user_integral_text = (TextView) view.findViewById(R.id.user_integral_text);
		return_money_text = (TextView) view.findViewById(R.id.return_money_text);
		integral_ll = (LinearLayout) view.findViewById(R.id.integral_ll);
		return_ll = (LinearLayout) view.findViewById(R.id.return_ll);

		Intent it = getIntent();
		bid = it.getStringExtra("id");
		String prepay = it.getStringExtra("prepay");
		String start = it.getStringExtra("start");
		String end = it.getStringExtra("end");

		hotel_name_text.setText(it.getStringExtra("fullname"));
		if ("0".equals(prepay)) {
			pay_state_text.setText("[到店支付]");
			pay_tip_text.setVisibility(View.GONE);
			integral_ll.setVisibility(View.GONE);
			return_ll.setVisibility(View.GONE);
		} else {
			pay_state_text.setText("支付成功");
			pay_tip_text.setVisibility(View.VISIBLE);
			integral_ll.setVisibility(View.VISIBLE);
			return_ll.setVisibility(View.VISIBLE);
			user_integral_text.setText(it.getStringExtra("integral"));
			return_money_text.setText(it.getStringExtra("return_money"));
		}
		room_num_text.setText(it.getStringExtra("goods_number"));
		stay_day_text.setText(getDays(start, end));
		order_price_text.setText(it.getStringExtra("goods_amount"));
		actual_pay_text.setText(it.getStringExtra("actualPay"));

		recommend_listview.addHeaderView(view);

		arrayList = new ArrayList<RestsBean>();
		adapter = new FoodNearAdapter(this);
		adapter.setlist(arrayList);
		recommend_listview.setAdapter(adapter);

		mallsList = new ArrayList<MallsBean>();
		sadapter = new ShoppingsNearAdapter(this);
		sadapter.setList(mallsList);

		home_text.setOnClickListener(this);
		back_shop_text.setOnClickListener(this);
		check_order_text.setOnClickListener(this);
		food_text.setOnClickListener(this);
		shopping_text.setOnClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		// 先取酒店坐标，再推荐附近的餐饮和购物
		if (!TextUtils.isEmpty(bid)) {
			hotelApi.getDetails(bid, "");
		}
	}

	/**
	 * 入住天数 = 离店日期 - 入住日期（yyyy-MM-dd）
	 */
	private String getDays(String start, String end) {
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
			return "";
		}
		Date s = Utils.str2data(start);
		Date e = Utils.str2data(end);
		if (s == null || e == null) {
			return "";
		}
		long days = Math.round((e.getTime() - s.getTime()) / (24 * 60 * 60 * 1000.0));
		return days + "";
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.food_text:
			if (!food_btn.isChecked()) {
				food_btn.setChecked(true);
				recommend_listview.setAdapter(adapter);
			}
			break;
		case R.id.shopping_text:
			if (!shopping_btn.isChecked()) {
				shopping_btn.setChecked(true);
				recommend_listview.setAdapter(sadapter);
			}
			break;
		case R.id.home_text:
			it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("flag", 0);
			startActivity(it);
			break;
		case R.id.back_shop_text:
			it = new Intent(this, HotelDetailsActivity.class);
			it.putExtra("id", bid);
			it.putExtra("location", "");
			startActivity(it);
			finish();
			break;
		case R.id.check_order_text:
			it = new Intent(this, HotelOrderActivity.class);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().endsWith("/hotelJSON/show")) {
				hotelApi.parseDetails(result);
			} else if (result.getAction().endsWith("/cateringJSON/search")) {
				hotelApi.parseSearchALLlist(result);
			} else if (result.getAction().endsWith("/shoppingJSON/search")) {
				hotelApi.parseShoppingSearch(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result == null) {
			return;
		}
		if (result.getAction().endsWith("/hotelJSON/show")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null && bean.getCode().equals("0")) {
				HashMap<String, String> hotelMap = bean.getResultMap();
				String map_point = hotelMap == null ? null : hotelMap.get("map_point");
				if (!TextUtils.isEmpty(map_point)) {
					String[] loc = map_point.split(",");
					if (loc.length == 2) {
						Message msg = new Message();
						msg.obj = loc[0] + "-" + loc[1];
						handler.sendMessage(msg);
					}
				}
			}
		} else if (result.getAction().endsWith("/cateringJSON/search")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					arrayList.clear();
					if (bean.getRests_arrayList() != null) {
						arrayList.addAll(bean.getRests_arrayList());
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		} else if (result.getAction().endsWith("/shoppingJSON/search")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					mallsList.clear();
					if (bean.getMallsList() != null) {
						mallsList.addAll(bean.getMallsList());
					}
					sadapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}
}
