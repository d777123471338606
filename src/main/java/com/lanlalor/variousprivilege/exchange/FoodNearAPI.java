/*
 * Parses the JSON text of a nearby-restaurants response into a ResultBean from three optional
 * sections of "data". "filter" becomes a fixed-key string map, "rests" becomes a list of
 * RestsBean, and "city" becomes a map of all its fields. Sections are handled in that order and
 * each sets only its own bean field. Malformed text makes the constructor throw, and the catch
 * returns the still-empty bean.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.RestsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodNearAPI {

	public static ResultBean getFoodNear(String callBackContent) {

		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_object = new JSONObject(callBackContent);
			// A missing "data" object leaves data_json null, and the empty result is returned.
			JSONObject data_json = root_object.optJSONObject("data");
			if (data_json == null) {
				return resultBean;
			}
			if (data_json.has("filter")) {
				JSONObject filter_json = data_json.optJSONObject("filter");
				if (filter_json != null) {
					// The map always gets these eight single-letter keys, with "" for any key
					// missing from "filter", so callers can look each one up without checking
					// whether it exists.
					HashMap<String, String> food_filter_map = new HashMap<String, String>();
					food_filter_map.put("o", filter_json.optString("o", ""));
					food_filter_map.put("r", filter_json.optString("r", ""));
					food_filter_map.put("z", filter_json.optString("z", ""));
					food_filter_map.put("cs", filter_json.optString("cs", ""));
					food_filter_map.put("b", filter_json.optString("b", ""));
					food_filter_map.put("d", filter_json.optString("d", ""));
					food_filter_map.put("w", filter_json.optString("w", ""));
					food_filter_map.put("m", filter_json.optString("m", ""));
					resultBean.setFood_filter_map(food_filter_map);
				}
			}
			if (data_json.has("rests")) {
				JSONArray rests_json_array = data_json.optJSONArray("rests");
				// An empty "rests" array stores no list, so the restaurant list is only set when
				// at least one restaurant came back.
				if (rests_json_array != null && (rests_json_array.length() > 0)) {
					ArrayList<RestsBean> rests_arrayl_list = new ArrayList<RestsBean>();
					for (int i = 0; i < rests_json_array.length(); i++) {
						JSONObject rests_json_object = rests_json_array.optJSONObject(i);
						RestsBean restsBean = new RestsBean();
						// Every field is copied through optString, so a missing field becomes ""
						// and a numeric field such as 35 arrives as "35".
						restsBean.setBid(rests_json_object.optString("bid", ""));
						restsBean.setFullname(rests_json_object.optString("fullname", ""));
						restsBean.setYdtel(rests_json_object.optString("ydtel", ""));
						restsBean.setMainpro(rests_json_object.optString("mainpro", ""));
						restsBean.setSpecdesc(rests_json_object.optString("specdesc", ""));
						restsBean.setProvince(rests_json_object.optString("province", ""));
						restsBean.setCity(rests_json_object.optString("city", ""));
						restsBean.setDistrict(rests_json_object.optString("distance", ""));
						restsBean.setAddress(rests_json_object.optString("address", ""));
						restsBean.setZoneid(rests_json_object.optString("zoneid", ""));
						restsBean.setFloor_price(rests_json_object.optString("floor_price", ""));
						restsBean.setFloor_discount(rests_json_object.optString("floor_discount", ""));
						restsBean.setMap_point(rests_json_object.optString("map_point", ""));
						restsBean.setImg(rests_json_object.optString("img", ""));
						restsBean.setCuisineids(rests_json_object.optString("cuisineids", ""));
						restsBean.setComment(rests_json_object.optString("comment", ""));
						rests_arrayl_list.add(restsBean);
					}
					resultBean.setRests_arrayList(rests_arrayl_list);
				}

			}
			if (data_json.has("city")) {
				JSONObject city_json = data_json.optJSONObject("city");
				if (city_json != null) {
					HashMap<String, String> city_map = new HashMap<String, String>();
					// All keys of "city" are copied, so the map holds whatever fields the server
					// sends; the map is stored only when "city" is an object.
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
