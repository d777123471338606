/*
 * Parses search-keyword responses into a ResultBean with two methods of the same shape:
 * getKeywords reads "data.keywords" and getHotwords reads "data.hotkeys". Both also copy
 * "data.city" into a key-to-string map. Each stores its words through setDistance_arrayList, so
 * callers read keywords from the bean's distance list. The two methods share no state and can be
 * called in any order.
 */
package com.lanlalor.variousprivilege.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordsAPI {

	/**
	 * Keywords are stored only when the array is non-empty. A missing "data" key, a non-object
	 * "data" or an empty array leaves the list unset, and malformed text is caught as
	 * JSONException, giving an empty bean.
	 */
	public static ResultBean getKeywords(String callBackContent) {
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_object = new JSONObject(callBackContent);
			if (root_object.has("data")) {
				ArrayList<String> key_list = new ArrayList<String>();
				JSONObject data_json = root_object.optJSONObject("data");
				if (data_json != null) {
					if (data_json.has("keywords")) {
						JSONArray keywords_array = data_json
								.optJSONArray("keywords");
						if (keywords_array != null
								&& keywords_array.length() > 0) {
							for (int i = 0; i < keywords_array.length(); i++) {
								// optString turns each element into text, so a non-string keyword
								// such as 123 becomes "123".
								key_list.add(keywords_array.optString(i, ""));
							}
							resultBean.setDistance_arrayList(key_list);
						}
					}
					if (data_json.has("city")) {
						JSONObject city_json = data_json.optJSONObject("city");
						if (city_json != null) {
							HashMap<String, String> map = new HashMap<String, String>();
							// Every key of "city" is copied as a string, so the map follows the
							// server's fields; it is stored only when "city" is an object.
							Iterator<String> it = city_json.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = city_json.optString(key, "");
								map.put(key, value);
							}
							resultBean.setCityMap(map);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	/**
	 * 获取热门搜索
	 */
	public static ResultBean getHotwords(String callBackContent) {
		// Follows the same steps as getKeywords but reads the "hotkeys" array. The words land in
		// the same distance-list field, so a bean filled by either method looks alike to callers.
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_object = new JSONObject(callBackContent);
			if (root_object.has("data")) {
				ArrayList<String> key_list = new ArrayList<String>();
				JSONObject data_json = root_object.optJSONObject("data");
				if (data_json != null) {
					if (data_json.has("hotkeys")) {
						JSONArray keywords_array = data_json
								.optJSONArray("hotkeys");
						if (keywords_array != null
								&& keywords_array.length() > 0) {
							for (int i = 0; i < keywords_array.length(); i++) {
								key_list.add(keywords_array.optString(i, ""));
							}
							resultBean.setDistance_arrayList(key_list);
						}
					}
					if (data_json.has("city")) {
						JSONObject city_json = data_json.optJSONObject("city");
						if (city_json != null) {
							HashMap<String, String> map = new HashMap<String, String>();
							// As in getKeywords, every key of "city" is copied, and nothing is
							// stored unless "city" is an object.
							Iterator<String> it = city_json.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = city_json.optString(key, "");
								map.put(key, value);
							}
							resultBean.setCityMap(map);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
