/*
 * Parses the JSON text of a single food-order response into a ResultBean, filling a
 * FoodOrderDetailsBean from "data.order" and a city map from "data.city". The two parts are
 * independent: either can be present without the other, and each is set only when its value is a
 * JSON object. A missing "data" key skips both parts and returns the empty bean.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodOrderDetailsBean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodOrderDetailsAPI {

	/**
	 * Malformed text throws JSONException in the constructor; the catch prints it and the empty
	 * bean is returned.
	 */
	public static ResultBean getFoodOrderDetails(String callBackContent) {
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_json = new JSONObject(callBackContent);
			if (root_json.has("data")) {
				// data_json may be null when "data" is not an object; the order and city reads
				// below both check for that.
				JSONObject data_json = root_json.optJSONObject("data");
				if (data_json != null && data_json.optJSONObject("order") != null) {
					// Only entered when "order" is an object, so order_json is not null.
					JSONObject order_json = data_json.optJSONObject("order");
					// All order fields are read as strings, with "" for a missing key. The one
					// exception is isCanComment, which is read as a boolean and defaults to false
					// when absent.
					FoodOrderDetailsBean orderDetailsBean=new FoodOrderDetailsBean();
					orderDetailsBean.setOrder_id(order_json.optString("order_id",""));
					orderDetailsBean.setOrder_sn(order_json.optString("order_sn", ""));
					orderDetailsBean.setGoods_amount(order_json.optString("goods_amount", ""));
					orderDetailsBean.setBeing_time(order_json.optString("being_time", ""));
					orderDetailsBean.setStatus(order_json.optString("status", ""));
					orderDetailsBean.setPay_status(order_json.optString("pay_status", ""));
					orderDetailsBean.setFullname(order_json.optString("fullname", ""));
					orderDetailsBean.setAddress(order_json.optString("address", ""));
					orderDetailsBean.setDing_type(order_json.optString("ding_type", ""));
					orderDetailsBean.setMobile(order_json.optString("mobile", ""));
					orderDetailsBean.setDiscount(order_json.optString("discount", ""));
					orderDetailsBean.setIntegral(order_json.optString("integral", ""));
					orderDetailsBean.setConsignee(order_json.optString("consignee", ""));
					orderDetailsBean.setGoods_number(order_json.optString("goods_number", ""));
					orderDetailsBean.setTable_type(order_json.optString("table_type", ""));
					orderDetailsBean.setTnumber(order_json.optString("tnumber", ""));
					orderDetailsBean.setPnumber(order_json.optString("pnumber", ""));
					orderDetailsBean.setBid(order_json.optString("bid", ""));
					orderDetailsBean.setYdtel(order_json.optString("ydtel", ""));
					orderDetailsBean.setMap_point(order_json.optString("map_point", ""));
					orderDetailsBean.setIsCanComment(order_json.optBoolean("isCanComment",false));
					resultBean.setFoodOrderDetailsBean(orderDetailsBean);
				}
				// city_json stays null when data_json is null.
				JSONObject city_json = data_json == null ? null : data_json.optJSONObject("city");
				if (city_json != null) {
					HashMap<String, String> city_map = new HashMap<String, String>();
					// Every key of "city" is copied with its value as a string, so the map's keys
					// follow the server response rather than a fixed set.
					Iterator<String> it = city_json.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = city_json.optString(key, "");
						city_map.put(key, value);
					}
					resultBean.setCityMap(city_map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
