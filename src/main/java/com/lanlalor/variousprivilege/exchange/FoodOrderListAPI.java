/*
 * Parses the JSON text of an order-list response into a ResultBean. Each element of "data.list"
 * becomes a FoodOrderBean with nine string fields, and "data.city" becomes a key-to-string map.
 * There is no early return, so both blocks check data_json for null on their own, and without a
 * "data" object neither part is set.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodOrderListAPI {

	public static ResultBean getShowOrders(String callBackContent) {
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_json = new JSONObject(callBackContent);
			JSONObject data_json = root_json.optJSONObject("data");
			// The list is stored only when "list" is a non-empty array; an empty array or a
			// missing key leaves the order list unset.
			if ((data_json != null) && data_json.has("list")) {
				ArrayList<FoodOrderBean> order_list = new ArrayList<FoodOrderBean>();
				JSONArray list_array = data_json.optJSONArray("list");
				if (list_array != null && (list_array.length() > 0)) {
					for (int i = 0; i < list_array.length(); i++) {
						FoodOrderBean orderBean = new FoodOrderBean();
						JSONObject list_json =list_array.optJSONObject(i);
						// Only the summary fields are copied, each through optString, so a missing
						// field becomes "".
						orderBean.setOrder_id(list_json.optString("order_id", ""));
						orderBean.setOrder_sn(list_json.optString("order_sn", ""));
						orderBean.setGoods_amount(list_json.optString("goods_amount", ""));
						orderBean.setAddress(list_json.optString("address", ""));
						orderBean.setBeing_time(list_json.optString("being_time", ""));
						orderBean.setStatus(list_json.optString("status", ""));
						orderBean.setPay_status(list_json.optString("pay_status", ""));
						orderBean.setFullname(list_json.optString("fullname", ""));
						orderBean.setDing_type(list_json.optString("ding_type", ""));
						order_list.add(orderBean);
					}
					resultBean.setOrder_list(order_list);
				}
			}
			// Checked separately from the list, so a city map is still produced when "list" is
			// absent or empty.
			if ((data_json != null) && data_json.has("city")) {
				JSONObject city_json = data_json.optJSONObject("city");
				if (city_json != null) {
					HashMap<String, String> city_map = new HashMap<String, String>();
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
