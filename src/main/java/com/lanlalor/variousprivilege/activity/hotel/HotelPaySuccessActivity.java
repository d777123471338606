/*
 * Reuses the booking-success screen for a paid hotel order. Before calling the parent's onCreate,
 * it rewrites its own intent, packing the separate order extras into the "map" extra and setting
 * an empty "map_point". It then requests the hotel details by id. When that reply carries a
 * map_point, it calls the inherited recommend with it. The back-to-shop button goes to the hotel
 * details page instead.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.Utils;

import org.json.JSONException;

import java.util.Date;
import java.util.HashMap;

/**
 * 文件描述：酒店在线支付成功界面，下面推荐酒店附近的餐饮和购物。
 * 界面同预定成功界面；订单各项单独传入，酒店坐标要先从酒店详情取。
 */
public class HotelPaySuccessActivity extends HotelBookSuccessActivity {

	// 酒店id
	private String bid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 把传入的各项整理成预定成功界面读的 map
		Intent it = getIntent();
		bid = it.getStringExtra("id");
		String prepay = it.getStringExtra("prepay");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fullname", it.getStringExtra("fullname"));
		// Anything other than an explicit "0", including a missing value, is stored as online
		// payment "1".
		map.put("prepay", "0".equals(prepay) ? "0" : "1");
		map.put("integral", it.getStringExtra("integral"));
		map.put("return_money", it.getStringExtra("return_money"));
		map.put("goods_number", it.getStringExtra("goods_number"));
		map.put("days", getDays(it.getStringExtra("start"), it.getStringExtra("end")));
		map.put("goods_amount", it.getStringExtra("goods_amount"));
		map.put("actualPay", it.getStringExtra("actualPay"));
		it.putExtra("map", map);
		// 坐标还没有：取到酒店详情后再推荐
		it.putExtra("map_point", "");
		// Runs only after the intent is rewritten, so the parent sees the assembled map and the
		// empty map_point.
		super.onCreate(savedInstanceState);

		if (!"0".equals(prepay)) {
			// For prepay "0" the parent's label is left as it is.
			pay_state_text.setText("支付成功");
		}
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
		// Divides the millisecond gap by one day and rounds, so an end date three days after the
		// start gives "3" even when the gap is off by an hour.
		long days = Math.round((e.getTime() - s.getTime()) / (24 * 60 * 60 * 1000.0));
		return days + "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_shop_text) {
			// 回到酒店详情
			Intent it = new Intent(this, HotelDetailsActivity.class);
			it.putExtra("id", bid);
			it.putExtra("location", "");
			startActivity(it);
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().endsWith("/hotelJSON/show")) {
				hotelApi.parseDetails(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null && result.getAction().endsWith("/hotelJSON/show")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null && bean.getCode().equals("0")) {
				HashMap<String, String> hotelMap = bean.getResultMap();
				// A reply with no map, or with no map_point, leaves the recommendations unloaded.
				String map_point = hotelMap == null ? null : hotelMap.get("map_point");
				if (!TextUtils.isEmpty(map_point)) {
					recommend(map_point);
				}
			}
		}
	}
}
