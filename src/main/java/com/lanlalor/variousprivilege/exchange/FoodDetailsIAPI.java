/*
 * Turns the JSON text of a restaurant detail response into one ResultBean by reading optional
 * sections of the top-level "data" object in a fixed order. "rest" becomes a string map, "meals"
 * becomes a list of FoodMealsBean, "city" becomes a key-to-string map, and "imgs" becomes a list
 * of one-entry maps. Each section is stored on the bean only when it is present in the expected
 * shape, so callers must treat every part of the result as possibly unset. A JSONException ends
 * parsing early: sections already stored stay on the bean, later ones stay unset, and the bean is
 * still returned.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodMealsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetailsIAPI {

	/**
	 * Malformed text makes the JSONObject constructor throw JSONException, which is caught, so an
	 * empty bean comes back rather than an exception.
	 */
	public static ResultBean getFoodDetails(String callBackContent) {
		ResultBean bean = new ResultBean();
		try {
			JSONObject root_json = new JSONObject(callBackContent);
			// If "data" is missing or not an object, data_json is null and the empty bean is
			// returned.
			JSONObject data_json = root_json.optJSONObject("data");
			if (data_json == null) {
				return bean;
			}
			if (data_json.has("rest")) {
				JSONObject rest_json = data_json.optJSONObject("rest");
				if (rest_json != null) {
					// The map always gets the same 19 keys whatever "rest" contains; a field
					// missing from "rest" maps to "" rather than being absent, so callers can look
					// up any of these keys directly.
					HashMap<String, String> result_map = new HashMap<String, String>();
					result_map.put("fullname",
							rest_json.optString("fullname", ""));
					result_map.put("ydtel", rest_json.optString("ydtel", ""));
					result_map.put("province",
							rest_json.optString("province", ""));
					result_map.put("city", rest_json.optString("city", ""));
					result_map.put("district",
							rest_json.optString("district", ""));
					result_map.put("address", rest_json.optString("address", ""));
					result_map.put("zoneid", rest_json.optString("zoneid", ""));
					result_map.put("map_point",
							rest_json.optString("map_point", ""));
					result_map.put("cuisineids",
							rest_json.optString("cuisineids", ""));
					result_map.put("floor_price",
							rest_json.optString("floor_price", ""));
					result_map.put("floor_discount",
							rest_json.optString("floor_discount", ""));
					result_map.put("img", rest_json.optString("img", ""));
					result_map.put("yytime", rest_json.optString("yytime", ""));
					result_map.put("per_consu",
							rest_json.optString("per_consu", ""));
					result_map.put("intro", rest_json.optString("intro", ""));
					result_map
							.put("mapcode", rest_json.optString("mapcode", ""));
					result_map.put("bid", rest_json.optString("bid", ""));
					result_map.put("cuisines",
							rest_json.optString("cuisines", ""));
					result_map.put("comment", rest_json.optString("comment", ""));
					bean.setResultMap(result_map);
				}
			}
			ArrayList<FoodMealsBean> food_meals_list = new ArrayList<FoodMealsBean>();
			if (data_json.has("meals")) {
				JSONArray meals_array = data_json.optJSONArray("meals");
				// An empty "meals" array stores no list at all, so the meal list is only set when
				// at least one meal came back.
				if (meals_array != null && (meals_array.length() > 0)) {
					for (int i = 0; i < meals_array.length(); i++) {
						FoodMealsBean foodMealsBean = new FoodMealsBean();
						// getJSONObject throws JSONException for an element that is not an object;
						// the catch then skips the remaining meals and the "city" and "imgs"
						// sections, and no meal list is stored.
						JSONObject meals_json = meals_array.getJSONObject(i);
						foodMealsBean.setCatid(meals_json.optString("catid", ""));
						foodMealsBean.setMealid(meals_json.optString("mealid", ""));
						foodMealsBean.setMealname(meals_json.optString("mealname",
								""));
						foodMealsBean.setImg(meals_json.optString("img", ""));
						foodMealsBean.setPrice(meals_json.optString("price", ""));
						foodMealsBean.setIntro(meals_json.optString("intro", ""));
						foodMealsBean.setMonth_sell(meals_json.optString(
								"month_sell", ""));
						food_meals_list.add(foodMealsBean);
					}
					bean.setFoodMeals_arrayList(food_meals_list);
				}
			}
			
			if (data_json.has("city")) {
				JSONObject city_json = data_json.optJSONObject("city");
				if (city_json != null) {
					HashMap<String, String> city_map = new HashMap<String, String>();
					// Copies every key of "city" as it stands, so the map mirrors whatever fields
					// the server sends; numbers become their text form through optString, e.g. 21
					// becomes "21".
					Iterator<String> it = city_json.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = city_json.optString(key, "");
						city_map.put(key, value);
					}
					bean.setCityMap(city_map);
				}
				
			}
			if(data_json.has("imgs")){
				JSONArray imgs_array=data_json.optJSONArray("imgs");
				if(imgs_array != null){
					ArrayList<HashMap<String,String>> result_list=new ArrayList<HashMap<String,String>>();
					if(imgs_array.length() >0)
					{
						for(int i=0; i < imgs_array.length(); i++){
							// A non-object element throws here and abandons the image list. Only
							// the "uri" field of each element is kept, as a one-entry map per
							// image, in array order.
							JSONObject json=imgs_array.getJSONObject(i);
							HashMap<String,String> map=new HashMap<String,String>();
							map.put("uri", json.optString("uri",""));
							result_list.add(map);
						}
						bean.setResultList(result_list);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;

	}
}
